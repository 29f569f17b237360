package com.pspdfkit.framework;

import o.setInternalPageChangeListener;
import o.setPageTransformer;

/**
 * To be implemented by any object able to execute actions.
 *
 * @param <T> Type of action to be executed.
 */
public interface ActionExecutor<T extends setInternalPageChangeListener> {

    /**
     * Method for executing an action.
     *
     * @param action Action that we should execute.
     */
    boolean executeAction(T action, setPageTransformer uri);

}
