package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * The app-reload broadcasts (their actions) after which a data source is loaded again.
 */
public class ReloadTriggers extends LinkedHashSet<String> implements Serializable {

    private static final long serialVersionUID = 4617829962215098412L;
}
