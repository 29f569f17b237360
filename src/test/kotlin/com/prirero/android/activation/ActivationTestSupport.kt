package com.prirero.android.activation

import android.content.Intent
import com.prirero.android.AppStart
import com.prirero.android.PrireRoActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The screens the app navigates to from now on, as "destination(activation code)" (the code the
 * sync screen is opened with), or "destination" where there is none.
 */
fun AppStart.navigations(): List<String> {
    val seen = mutableListOf<String>()
    (activity as PrireRoActivity).navController!!.addOnDestinationChangedListener { _, destination, arguments ->
        val name = activity.resources.getResourceEntryName(destination.id)
        seen += name + (arguments?.getString("activation_code_arg")?.let { "($it)" } ?: "")
    }
    return seen
}

/** Takes the steps, as the start command's -Dapp.steps gives them. */
fun AppStart.steps(steps: String) = steps.split(';').forEach { step(it) }

/** Lets the app work (background work included) until the condition holds, for at most 15 s; the condition then. */
fun AppStart.reached(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15_000
    while (!condition() && System.currentTimeMillis() < end) settle(1000)
    return condition()
}

/** Whether a shown view (of the activity or a dialog) has this id name or text. */
fun AppStart.shows(target: String): Boolean = find(target) != null

/** The last activity the app started outside itself (a mail app, a custom tab). */
fun startedOutside(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Accepts the two policies the stand-in's brand asks for. */
const val ACCEPT_POLICIES = "click:spp_checkbox;click:spp_checkbox#2"
