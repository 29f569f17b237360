/*
 * Lazily builds two Animatable effects through subclass factory methods, then starts or stops them
 * together. Subclasses supply the view, icon, text and view type. Each public final method first
 * fills a null field from its factory, secondary before primary. A factory that returns null is
 * called again on the next call, and that effect is skipped until then.
 */
package o;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class ViewHolderBase {
    /**
     * Public and never read here, so any code holding this object may replace it.
     */
    public ItemBinding editTextPreference;
    /**
     * Holds the result of createPrimary and stays null while that factory returns null, so
     * creation is tried again on each later call.
     */
    private Animatable primary;
    private Animatable secondary;

    public abstract View createView(ViewGroup viewGroup);

    public abstract View getIconView();

    public abstract TextView getTextView();

    public abstract int getItemViewType();

    /**
     * Starts both effects, secondary first, creating each on first use; an effect still null after
     * its factory call is not started.
     */
    public final void recycleIcons() {
        if (this.secondary == null) {
            this.secondary = createSecondary();
        }
        Animatable secondaryEffect = this.secondary;
        if (secondaryEffect != null) {
            if (secondaryEffect == null) {
                this.secondary = createSecondary();
            }
            Animatable secondaryEffect2 = this.secondary;
            if (secondaryEffect2 != null) {
                secondaryEffect2.start();
            }
        }
        if (this.primary == null) {
            this.primary = createPrimary();
        }
        Animatable primaryEffect = this.primary;
        if (primaryEffect != null) {
            if (primaryEffect == null) {
                this.primary = createPrimary();
            }
            Animatable primaryEffect2 = this.primary;
            if (primaryEffect2 != null) {
                primaryEffect2.start();
            }
        }
    }

    /**
     * Stops both effects in the same order as recycleIcons; because it also creates missing
     * effects, calling it before any start builds them only to stop them.
     */
    public final void recycle() {
        if (this.secondary == null) {
            this.secondary = createSecondary();
        }
        Animatable secondaryEffect = this.secondary;
        if (secondaryEffect != null) {
            if (secondaryEffect == null) {
                this.secondary = createSecondary();
            }
            Animatable secondaryEffect2 = this.secondary;
            if (secondaryEffect2 != null) {
                secondaryEffect2.stop();
            }
        }
        if (this.primary == null) {
            this.primary = createPrimary();
        }
        Animatable primaryEffect = this.primary;
        if (primaryEffect != null) {
            if (primaryEffect == null) {
                this.primary = createPrimary();
            }
            Animatable primaryEffect2 = this.primary;
            if (primaryEffect2 != null) {
                primaryEffect2.stop();
            }
        }
    }

    /**
     * May return null; callers treat null as no effect and ask again next time.
     */
    protected abstract Animatable createSecondary();

    protected abstract Animatable createPrimary();

    /**
     * Only makes sure both effects exist, secondary then primary, without starting or stopping
     * either.
     */
    public final void initPrimary() {
        if (this.secondary == null) {
            this.secondary = createSecondary();
        }
        Animatable secondaryEffect = this.secondary;
        if (secondaryEffect != null && secondaryEffect == null) {
            this.secondary = createSecondary();
        }
        if (this.primary == null) {
            this.primary = createPrimary();
        }
        Animatable primaryEffect = this.primary;
        if (primaryEffect != null && primaryEffect == null) {
            this.primary = createPrimary();
        }
    }

    /**
     * Does the same work as initPrimary, including creating the secondary effect before the
     * primary.
     */
    public final void initSecondary() {
        if (this.secondary == null) {
            this.secondary = createSecondary();
        }
        Animatable secondaryEffect = this.secondary;
        if (secondaryEffect != null && secondaryEffect == null) {
            this.secondary = createSecondary();
        }
        if (this.primary == null) {
            this.primary = createPrimary();
        }
        Animatable primaryEffect = this.primary;
        if (primaryEffect != null && primaryEffect == null) {
            this.primary = createPrimary();
        }
    }
}
