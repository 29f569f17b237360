/*
 * Generic type holder that adds nothing to its base class.
 */
package com.pspdfkit.framework;

import shared.GenericTypeBase;

public class TypedHolder<T> extends GenericTypeBase<T> {
}
