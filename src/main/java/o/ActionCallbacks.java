package o;

import com.prirero.android.lock.data.LockFieldType;

/**
 * execute starts an action for a request and context. complete receives its result together with
 * the same request and context.
 */
public interface ActionCallbacks {

    interface ViewCallbacks {
        void onActionStarted();

        void onActionFinished();

        void onActionCancelled();

        void showMessage(String message);

        void onActionFailed();

        void showFieldMessage(LockFieldType lockFieldType, String message);
    }

    interface StringCallback {
        void accept(String first, String second, String third);
    }

    void complete(ActionRequest<?> request, ActionContext context, ActionResult<?> result);

    void execute(ActionRequest<?> request, ActionContext context);
}
