package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class ClickHandler implements View.OnClickListener {
	private EventListAdapter listenerHolder;
	private int position;
	private EventRowInfo rowInfo;

	@Override
	public final void onClick(View view) {
		EventListAdapter listenerHolder = this.listenerHolder;
		EventRowInfo rowInfo = this.rowInfo;
		// The click reports the row info stored at construction. The row is not looked up again by
		// position.
		listenerHolder.listener.onEventClick(view, rowInfo);
	}

	public ClickHandler(EventListAdapter listenerHolder, int position, EventRowInfo rowInfo) {
		this.listenerHolder = listenerHolder;
		this.position = position;
		this.rowInfo = rowInfo;
	}
}
