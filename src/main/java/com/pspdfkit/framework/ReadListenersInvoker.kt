/*
 * A function object that calls onRead on every listener the holder returns.
 */
package com.pspdfkit.framework

internal class ReadListenersInvoker(val holder: ReadListenerHolder) : () -> Unit {

    override fun invoke() {
        for (listener in ReadListenerHolder.getReadListeners(holder)) {
            listener.onRead()
        }
    }
}
