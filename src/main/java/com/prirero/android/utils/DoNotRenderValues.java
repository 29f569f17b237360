package com.prirero.android.utils;

/**
 * Marker RenderValues instance meaning that no values are to be rendered.
 */
public class DoNotRenderValues extends RenderValues {

	/**
	 * This is the only instance, since the constructor is private.
	 */
	public static DoNotRenderValues INSTANCE = new DoNotRenderValues();

	private DoNotRenderValues() {
		// singleton
	}
}
