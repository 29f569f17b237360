/*
 * Base of payload processing steps chained through parent links, with a shared EMPTY default.
 */
package app;

abstract class PayloadStep {
    final PayloadStep parent;

    abstract void process(PayloadContext context, byte[] data);

    static final PayloadStep EMPTY = new DefaultPayloadStep(null, 0, 0);

    PayloadStep(PayloadStep parent) {
        this.parent = parent;
    }
}
