/*
 * A base entry that adds one public long timestamp, zero until set.
 */
package o;

public class TimedEntry extends BaseEntry {

    public long timestamp;
}
