package o;

/**
 * What a fast-scroll view does when its handle is grabbed and released.
 */
public final class Behaviors {
    private Behaviors() {
    }

    public interface ViewBehavior {
        void onDragStart();

        void onDragEnd();
    }
}
