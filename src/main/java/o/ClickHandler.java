package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class ClickHandler implements View.OnClickListener {
	private EventRowAdapter listenerHolder;
	private int position;
	private EventRowInfo rowInfo;

	@Override
	public final void onClick(View view) {
		EventRowAdapter listenerHolder = this.listenerHolder;
		EventRowInfo rowInfo = this.rowInfo;
		// The click reports the row info stored at construction. The row is not looked up again by
		// position.
		listenerHolder.rowClickListener.onRowClick(view, rowInfo);
	}

	public ClickHandler(EventRowAdapter listenerHolder, int position, EventRowInfo rowInfo) {
		this.listenerHolder = listenerHolder;
		this.position = position;
		this.rowInfo = rowInfo;
	}
}
