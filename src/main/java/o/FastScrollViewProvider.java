package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the views of a FastScroller: the handle, the bubble and the bubble's text. Grabbing and
 * releasing the handle is handed on to the behaviors the subclass provides.
 */
public abstract class FastScrollViewProvider {
    FastScroller scroller;
    private Behaviors.ViewBehavior handleBehavior;
    private Behaviors.ViewBehavior bubbleBehavior;

    public abstract View provideHandleView();

    public abstract View provideBubbleView(ViewGroup parent);

    public abstract TextView provideBubbleTextView();

    public abstract int getBubbleOffset();

    protected abstract Behaviors.ViewBehavior provideBubbleBehavior();

    protected abstract Behaviors.ViewBehavior provideHandleBehavior();

    void onDragStart() {
        if (handleBehavior() != null) {
            handleBehavior().onDragStart();
        }
        if (bubbleBehavior() != null) {
            bubbleBehavior().onDragStart();
        }
    }

    void onDragEnd() {
        if (handleBehavior() != null) {
            handleBehavior().onDragEnd();
        }
        if (bubbleBehavior() != null) {
            bubbleBehavior().onDragEnd();
        }
    }

    // Made once, on first use: the bubble's views exist by then.
    private Behaviors.ViewBehavior handleBehavior() {
        if (handleBehavior == null) {
            handleBehavior = provideHandleBehavior();
        }
        return handleBehavior;
    }

    private Behaviors.ViewBehavior bubbleBehavior() {
        if (bubbleBehavior == null) {
            bubbleBehavior = provideBubbleBehavior();
        }
        return bubbleBehavior;
    }
}
