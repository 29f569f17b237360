package o;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Plain holder. All fields are public and start null.
 */
public class JsonAlias {
    public Disposable first;
    public BehaviorProcessor<JsonAutoDetect> subject;
    public Disposable second;
}
