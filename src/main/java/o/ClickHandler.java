/*
 * Click listener that passes the clicked view and its stored row info to the adapter's listener.
 */
package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class ClickHandler implements View.OnClickListener {
	private EventListAdapter adapter;
	private int position;
	private EventRowInfo rowInfo;

	/**
	 * Only the view and row info are passed on; the stored position is not.
	 */
	@Override
	public final void onClick(View view) {
		this.adapter.listener.onEventClick(view, this.rowInfo);
	}

	public ClickHandler(EventListAdapter adapter, int position, EventRowInfo rowInfo) {
		this.adapter = adapter;
		this.position = position;
		this.rowInfo = rowInfo;
	}
}
