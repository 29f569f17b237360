package o;

import io.reactivex.processors.BehaviorProcessor;

/**
 * Plain holder. All fields are public and start null.
 */
public class JsonAlias {
    public findDeserializationType first;
    public BehaviorProcessor<JsonAutoDetect> subject;
    public findDeserializationType second;
}
