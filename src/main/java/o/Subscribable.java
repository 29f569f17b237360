package o;

public interface Subscribable<T> {
    /**
     * Each call attaches one subscriber; the bound accepts subscribers of any supertype of T.
     */
    void subscribe(RxSubscriber<? super T> subscriber);
}
