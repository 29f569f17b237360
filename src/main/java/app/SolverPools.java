package app;

import androidx.constraintlayout.core.SolverVariable;

/**
 * The pools of a constraint solver (a copy of constraintlayout-core's Cache), once glued into
 * ServiceFactory.InstanceHolder.
 */
public final class SolverPools {

    public ObjectPools.Pool<SolverRow> rowPool = new ObjectPools.SimplePool();

    public SolverVariable[] pool = new SolverVariable[32];

    public ObjectPools.Pool<SolverVariable> variablePool = new ObjectPools.SimplePool();
}
