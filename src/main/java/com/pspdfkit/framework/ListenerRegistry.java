/*
 * Holds one-shot listeners waiting on an AnnotationOverlay: notifyListeners calls each with the
 * overlay given at construction and then empties the list, so a listener added later waits for the
 * next notify; clearListeners drops pending listeners without calling them.
 */
package com.pspdfkit.framework;

import common.ShapeItem;

public class ListenerRegistry<T extends ShapeItem>
{
    private final ObservableList<AnnotationOverlay.Listener<T>> listeners;
    private final AnnotationOverlay<T> source;
    
    public ListenerRegistry(final AnnotationOverlay<T> source) {
        this.listeners = new ObservableList<AnnotationOverlay.Listener<T>>();
        this.source = source;
    }
    
    public void addListener(final AnnotationOverlay.Listener<T> listener) {
        this.listeners.add(listener);
    }
    
    // Notifies every pending listener once, then forgets them.
    public void notifyListeners() {
        for (final AnnotationOverlay.Listener<T> listener : this.listeners) {
            listener.onReady(this.source);
        }
        this.listeners.clear();
    }
    
    public void clearListeners() {
        this.listeners.clear();
    }
}
