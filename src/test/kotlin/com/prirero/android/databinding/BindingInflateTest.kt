/*
 * Uses reflection over every field of R.layout. Each snake_case layout name becomes a PascalCase
 * class name ending in Binding. For each such class that loads from this package, its static
 * inflate is called into a fresh FrameLayout. Any throw is kept as a text line, and the test
 * expects none.
 */
package com.prirero.android.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tevapharm.tevameetings.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class BindingInflateTest {
    /** Each layout that has a binding class in the build inflates through it with every bound view found. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PrireRo)
        val inflater = LayoutInflater.from(context)
        // For example, the field item_event_row gives ItemEventRowBinding.
        val failures = R.layout::class.java.fields.mapNotNull { field ->
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
            // Layouts with no class of that name are skipped.
            val binding = runCatching { Class.forName("com.prirero.android.databinding.$name") }.getOrNull()
                ?: return@mapNotNull null
            // A <merge> layout's binding inflates straight into its parent and takes no attach flag.
            val merge = binding.methods.none { it.name == "inflate" && it.parameterCount == 3 }
            // invoke wraps a throw from inflate in InvocationTargetException, so the failure text
            // uses its cause when there is one.
            runCatching {
                // The merge form takes only the inflater and parent. The other form passes false
                // for attaching, so the view is built but not added.
                if (merge) binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(context))
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, FrameLayout(context), false)
            }
                .exceptionOrNull()?.let { "${field.name}: ${it.cause ?: it}" }
        }
        // Comparing against an empty list puts every failing layout and its cause in the assertion
        // message.
        assertEquals(emptyList<String>(), failures)
    }
}
