/*
 * A task continuation that tells its PendingRequests owner that the request under key has
 * finished, passing it the completed task. It then returns that same task, so a chained step
 * receives it unchanged.
 */
package app;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class TaskContinuation implements Continuation {
    private final PendingRequests owner;
    private final String key;

    TaskContinuation(PendingRequests owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Runs before the return; if finishRequest throws, then() throws and the chained task
        // fails.
        this.owner.finishRequest(this.key, task);
        return task;
    }
}
