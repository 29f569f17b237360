package com.pspdfkit.framework;

import androidx.annotation.NonNull;

/**
 * Callback that can be used to filter objects.
 */
public interface AnnotationFilter<E extends Action> {
    /**
     * Called when an instance is being filtered.
     *
     * @param e Instance that is being filtered.
     * @return Return {@code true} if the instance should be accepted otherwise {@code false}.
     */
    boolean accepts(@NonNull E e);

    /**
     * Called when an instance is being filtered.
     *
     * @param e Instance that is being filtered.
     * @return Return {@code true} if the instance should be rejected otherwise {@code false}.
     */
    boolean rejects(@NonNull E e);
}
