package com.prirero.android.adapters.recyclerviews;

import android.text.TextUtils;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo;
import com.prirero.android.utils.RenderValues;

import common.RowInfoCalculator;

public class ConversationRowInfoCalculator extends RowInfoCalculator<ConversationRowInfo> {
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

        rowInfo.id = CouchTyper.readString(values.get("_id"));
        rowInfo.conversationId = CouchTyper.readString(values.get("conversation_id"));
        renderString(values, RecyclerModelAdapter.IMG);

        rowInfo.status = CouchTyper.readString(values.get("status"));

        rowInfo.body = CouchTyper.readString(values.get("body"));
        rowInfo.fpOwner = CouchTyper.readString(values.get("fp_owner"));
        rowInfo.dateNotification = CouchTyper.readString(values.get("date_notification"));
        rowInfo.systemNotification = CouchTyper.readString(values.get("system_notification"));
        rowInfo.type = CouchTyper.readString(values.get("type"));
        rowInfo.last = CouchTyper.readBoolean(values.get("last"), false);

        // The parsed number is written back into values so later rendering sees it as a number. A
        // missing timestamp leaves values untouched and gives 0 on the row.
        Number timestamp = CouchTyper.readNumber(values.get(TIMESTAMP_KEY));
        if (timestamp != null) {
            values.put(TIMESTAMP_KEY, timestamp);
        }

        rowInfo.timestamp = timestamp == null ? 0 : timestamp.longValue();

        String formattedTime = CouchTyper.readString(values.get(FORMATTED_TIME));
        // A precomputed creation_formatted_time wins. Only when it is null or empty is the "time"
        // template rendered.
        rowInfo.creationFormattedTime = CouchTyper.readString(TextUtils.isEmpty(formattedTime)
                ? renderString(values, "time") : formattedTime);

        return rowInfo;
	}
}
