/*
 * An analytics event named "nav_search_evt" whose options are turned off when it is constructed.
 */
package o;

public final class NavSearchEvent extends AnalyticsEvent {
    public NavSearchEvent() {
        super("nav_search_evt");
        EventOptions separators = new EventOptions();
        separators.enabled = false;
        super.setOptions(separators);
    }
}
