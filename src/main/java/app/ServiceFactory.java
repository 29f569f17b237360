package app;

import androidx.constraintlayout.core.SolverVariable;

import java.util.Objects;

public final class ServiceFactory implements DependencyFactory<Service> {

    @Override
    public final Service get() {
        DefaultService service = new DefaultService();
        // Creating an object with new never yields null, so this check never throws.
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public static final class InstanceHolder {

        public ObjectPools.Pool<SolverRow> rowPool = new ObjectPools.SimplePool();

        public SolverVariable[] pool = new SolverVariable[32];

        public ObjectPools.Pool<SolverVariable> variablePool = new ObjectPools.SimplePool();

        /**
         * Created when InstanceHolder is first initialized.
         */
        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
