/*
 * Opens a private SharedPreferences file by name inside CommonUtils.runWithDiskReadsAllowed, and
 * routes each typed getter through the same call, while all, edit and contains use the underlying
 * preferences directly.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.functions.Function0

/**
 * Wrapper for [SharedPreferences] that allows disk reads while the preferences are accessed.
 */
class PreferenceStore(context: Context, name: String) {
    /**
     * Evaluated once at construction, so the file is opened before any getter can run.
     */
    val preferences: SharedPreferences = CommonUtils.runWithDiskReadsAllowed(PreferencesInitializer(context, name))

    /**
     * Wraps the open call as a Function0 so that runWithDiskReadsAllowed can invoke it and hand
     * back its result.
     */
    private class PreferencesInitializer(private val context: Context, private val name: String) :
        Function0<SharedPreferences> {
        override fun invoke(): SharedPreferences {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    /**
     * Unlike the typed getters below, this read is not wrapped in runWithDiskReadsAllowed.
     */
    val all: Map<String, *>
        get() = preferences.getAll()

    fun getBoolean(key: String, defValue: Boolean): Boolean =
        CommonUtils.runWithDiskReadsAllowed { preferences.getBoolean(key, defValue) }

    fun getInt(key: String, defValue: Int): Int = CommonUtils.runWithDiskReadsAllowed { preferences.getInt(key, defValue) }

    fun getFloat(key: String, defValue: Float): Float =
        CommonUtils.runWithDiskReadsAllowed { preferences.getFloat(key, defValue) }

    fun getString(key: String, defValue: String?): String? =
        CommonUtils.runWithDiskReadsAllowed { preferences.getString(key, defValue) }

    /**
     * Changes made through the returned editor take effect only when the caller commits or applies
     * them.
     */
    fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    /**
     * Makes `key in store` work, checking the key directly without runWithDiskReadsAllowed.
     */
    operator fun contains(key: String): Boolean = key in preferences
}
