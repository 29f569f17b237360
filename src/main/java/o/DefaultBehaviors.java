package o;

/**
 * The fast scroller's own behaviors.
 */
public final class DefaultBehaviors {
    private DefaultBehaviors() {
    }

    /** Shows the bubble while the handle is held and hides it when it is let go. */
    public static final class BubbleBehavior implements Behaviors.ViewBehavior {
        private final VisibilityAnimation animation;

        public BubbleBehavior(VisibilityAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void onDragStart() {
            animation.show();
        }

        @Override
        public void onDragEnd() {
            animation.hide();
        }
    }
}
