/*
 * Handle exposing a long-count request call and a cancel call.
 */
package app;

public interface Subscription
{
    void request(final long n);
    
    void cancel();
}
