/*
 * Analytics event named "usage_evt"; every instance returns one shared hash code derived from the
 * class's simple name.
 */
package o;

public class UsageEvent extends AnalyticsEvent {
    private static final int classHash = UsageEvent.class.getSimpleName().hashCode();

    public UsageEvent() {
        super("usage_evt");
    }

    @Override
    public int hashCode() {
        return classHash;
    }
}
