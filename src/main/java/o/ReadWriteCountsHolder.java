/*
 * Groups two disposables with a processor that replays the latest read/write counts to new
 * subscribers.
 */
package o;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

public class ReadWriteCountsHolder {
    public Disposable first;
    public BehaviorProcessor<ReadWriteCounts> subject;
    public Disposable second;
}
