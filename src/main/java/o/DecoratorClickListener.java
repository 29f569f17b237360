/*
 * Click listener that passes its decorator to Decorator.toggle on every click of the view.
 */
package o;

import android.view.View;

public final class DecoratorClickListener implements View.OnClickListener {
    private Decorator decorator;

    @Override
    public final void onClick(View v) {
        o.Decorator.toggle(this.decorator);
    }
    
    public DecoratorClickListener(o.Decorator decorator) {
        
        this.decorator = decorator;
    }
}
