/*
 * Checks how PrireRoUri turns a command string or map into a function object, and which intents
 * the native helper functions start. A plain FragmentActivity with an empty Fragment attached is
 * what every function executes on, and run reads the next started activity from Robolectric's
 * shadow. Intents that must resolve to an app get a handler registered through installAppFor
 * first. The last test subclasses AlertDialogFragment to record which button hook fires.
 */
package com.prirero.android.functions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.CalendarContract
import android.provider.ContactsContract
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.prirero.android.AppTestRunner
import com.prirero.android.fragments.AlertDialogFragment
import o.PrireRoUri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The native helper functions and the function table: a prirero:// command picks its function by name, and the
 * native helpers hand their params to the system apps.
 */
@RunWith(AppTestRunner::class)
class NativeHelperFunctionsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * commitNow attaches the fragment before any function executes on it.
     */
    private val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }

    /**
     * Returns null when the function started no activity.
     */
    private fun run(uri: String): Intent? {
        PrireRoUri.parse(uri).toPrireRoFunction().execute(fragment)
        return shadowOf(activity).nextStartedActivity
    }

    private fun installAppFor(intent: Intent) {
        // Registers a placeholder handler so the package manager resolves the intent to an app.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun commandsPickTheirFunctionByName() {
        assertTrue(PrireRoUri.parse("prirero://PresentNav?{}").toPrireRoFunction() is PresentNavFunction)
        assertTrue(PrireRoUri.fromMap(mapOf("method" to "runscript")).toPrireRoFunction() is RunScriptFunction)
        assertTrue(PrireRoUri.parse("https://events.example/a").toPrireRoFunction() is SystemFunction)
        assertTrue(PrireRoUri.parse("prirero://unknown?{}").toPrireRoFunction() is EmptyFunction)
    }

    @Test
    fun contactCalendarAndDialerGetTheParams() {
        val contact = run("prirero://nativeaddressbook?{\"fname\":\"Ada\",\"lname\":\"Lovelace\",\"phone\":\"123\"}")!!
        assertEquals(Intent.ACTION_INSERT, contact.action)
        // The contact helper joins fname and lname with a space into NAME: Ada and Lovelace give
        // Ada Lovelace.
        assertEquals("Ada Lovelace", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        // A calendar handler is registered before the calendar command runs.
        installAppFor(Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI))
        val calendar = run("prirero://nativecalendar?{\"title\":\"Keynote\",\"start_date\":1904976000,\"end_date\":1904979600}")!!
        assertEquals("Keynote", calendar.getStringExtra(CalendarContract.Events.TITLE))
        // start_date is in seconds and the extra in milliseconds: 1904976000 times 1000 gives
        // 1904976000000.
        assertEquals(1904976000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        installAppFor(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "123", null)))
        // The dial intent carries the phone number as a tel URI.
        assertEquals("tel:123", run("prirero://nativecall?{\"phone\":\"123\"}")!!.data.toString())
    }

    @Test
    fun otherSchemesOpenInTheSystemAndVibrateVibrates() {
        installAppFor(Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example/a")))
        // A non-prirero address is started with itself as the intent's data.
        assertEquals("https://events.example/a", run("https://events.example/a")!!.dataString)
        run("prirero://vibrate?{}")
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The shadow vibrator records the duration vibrate asked for, 1000 milliseconds.
        assertEquals(1000L, shadowOf(vibrator).milliseconds)
    }

    /** In an alert of three buttons, the neutral one runs the neutral hook and the positive one the positive hook. */
    @Test
    fun eachButtonOfAnAlertRunsItsOwnHook() {
        // Each pass builds a fresh alert, shows it, presses one button and returns what that
        // instance recorded, so the flatMap yields one entry per press in press order.
        val pressed = listOf(DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE).flatMap { which ->
            val alert = HookedAlert().apply { setButtons(listOf("Cancel", "OK", "Later").map { mapOf<String, Any>("title" to it) }) }
            alert.showNow(activity.supportFragmentManager, "alert")
            (alert.dialog as AlertDialog).getButton(which).performClick()
            // Idling the main looper lets work posted by the click run before pressed is read.
            shadowOf(Looper.getMainLooper()).idle()
            alert.pressed
        }
        assertEquals(listOf("neutral", "positive"), pressed)
    }

    /**
     * Only the positive and neutral hooks are overridden; each appends its own name.
     */
    class HookedAlert : AlertDialogFragment() {
        val pressed = mutableListOf<String>()
        override fun onPositiveButtonClick(dialog: DialogInterface) { pressed += "positive" }
        override fun onNeutralButtonClick(dialog: DialogInterface) { pressed += "neutral" }
    }
}
