/*
 * Click listener tied to one ClickHost at construction; each click calls ClickHost.handleClick
 * with that host, ignoring the view.
 */
package o;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    private ClickHost host;

    public HostClickListener(ClickHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ClickHost.handleClick(this.host);
    }
}
