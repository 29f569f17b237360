package com.pspdfkit.framework;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionSender;

/**
 * To be implemented by any object able to execute actions.
 *
 * @param <T> Type of action to be executed.
 */
public interface ActionExecutor<T extends Action> {

    /**
     * Method for executing an action.
     *
     * @param action Action that we should execute.
     */
    boolean executeAction(T action, ActionSender uri);

}
