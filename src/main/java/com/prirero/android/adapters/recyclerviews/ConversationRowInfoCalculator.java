/*
 * Builds a conversation message row from its render values, after the base class has done its own
 * pre-calculation. It copies message fields into the row, normalizes the timestamp and writes it
 * back into the values, and takes the display time from a preformatted value when one is present.
 * A row counts as an unread call only when its type is "callstart" and its status is "unread".
 */
package com.prirero.android.adapters.recyclerviews;

import android.text.TextUtils;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo;
import com.prirero.android.utils.RenderValues;

import o.BaseRowRenderer;

public class ConversationRowInfoCalculator extends BaseRowRenderer<ConversationRowInfo> {
	private static final String TIMESTAMP_KEY = "timestamp";
	public static final String FORMATTED_TIME = "creation_formatted_time";
	public static final String READ_STATUS = "status";

	@Override
	protected ConversationRowInfo createInfoObject() {
		return new ConversationRowInfo();
	}

	@Override
	public ConversationRowInfo preCalculateRow(RenderValues values) {
        ConversationRowInfo rowInfo = super.preCalculateRow(values);

        rowInfo.id = CouchTyper.toStringValue(values.get("_id"));
        rowInfo.conversationId = CouchTyper.toStringValue(values.get("conversation_id"));
        renderString(values, RecyclerModelAdapter.IMG);

        rowInfo.readState = CouchTyper.toStringValue(values.get("status"));

        rowInfo.text = CouchTyper.toStringValue(values.get("body"));
        rowInfo.senderPid = CouchTyper.toStringValue(values.get("fp_owner"));
        rowInfo.dateText = CouchTyper.toStringValue(values.get("date_notification"));
        rowInfo.systemText = CouchTyper.toStringValue(values.get("system_notification"));
        rowInfo.type = CouchTyper.toStringValue(values.get("type"));
        rowInfo.last = CouchTyper.toBoolean(values.get("last"), false);
        rowInfo.isUnreadCall = "callstart".equals(rowInfo.type) && "unread".equals(rowInfo.readState);

        // The normalized number is written back so later rendering from the same values sees a
        // numeric timestamp; a missing one leaves the row's timestamp at 0.
        Number timestamp = CouchTyper.toLong(values.get(TIMESTAMP_KEY));
        if (timestamp != null) {
            values.put(TIMESTAMP_KEY, timestamp);
        }

        rowInfo.timestamp = timestamp == null ? 0 : timestamp.longValue();

        String formattedTime = CouchTyper.toStringValue(values.get(FORMATTED_TIME));
        // A non-empty creation_formatted_time is used as is; otherwise the "time" entry is
        // rendered.
        rowInfo.time = CouchTyper.toStringValue(TextUtils.isEmpty(formattedTime)
                ? renderString(values, "time") : formattedTime);

        return rowInfo;
	}
}
