/*
 * Wraps a single blend mode, fixed at construction, with a getter and a toString that prints it.
 */
package com.pspdfkit.framework.jni;

public final class NativeGraphicsState {
    final NativeBlendMode mBlendMode;

    public NativeGraphicsState(NativeBlendMode mBlendMode) {
        this.mBlendMode = mBlendMode;
    }

    public final NativeBlendMode getBlendMode() {
        return this.mBlendMode;
    }

    @Override
    public final String toString() {
        return "NativeGraphicsState{mBlendMode=" + this.mBlendMode + "}";
    }
}
