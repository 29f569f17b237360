/*
 * Analytics event with the fixed name "export_contact_evt" and no extra data.
 */
package app;

import o.AnalyticsEvent;

public final class ExportContactEvent extends AnalyticsEvent {
	public ExportContactEvent() {
		super("export_contact_evt");
	}
}
