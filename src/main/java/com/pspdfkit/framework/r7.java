/*
 * Three boolean a(...) overloads, taking an action with its trigger event, an action target, or an
 * action name.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent;

import sdk.Action;
import sdk.ActionTarget;

public interface r7 {

    boolean a(Action action, AnnotationTriggerEvent event);

    boolean a(ActionTarget action);

    boolean a(String actionName);
}
