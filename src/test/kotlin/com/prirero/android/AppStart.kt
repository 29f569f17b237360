package com.prirero.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import androidx.startup.InitializationProvider
import com.google.android.material.textfield.TextInputLayout
import core.ApiEndpoints
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import stubs.server.BackendStub
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start under Robolectric, shared by RunApp and the tests (run with AppTestRunner, which
 * provides the keystore stand-in): the backend stand-in, the Application from the manifest, the
 * launcher activity, then a person's input (click, type), the view tree and screenshots.
 */
class AppStart private constructor(val backend: BackendStub, launched: ActivityController<out Activity>) : AutoCloseable {

    /** The launcher activity, then each activity of the app it started that is still shown. */
    private val shown = mutableListOf<ActivityController<out Activity>>(launched)

    /** The activity the device shows: the last one the app started, else the launcher activity. */
    val controller: ActivityController<out Activity> get() = shown.last()

    val activity: Activity get() = controller.get()

    /** Runs the main looper, letting background work (database, network) finish, until the screen is still. */
    fun settle(timeoutMillis: Long = 15000, until: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        var last = ""
        var still = 0
        while (System.currentTimeMillis() < deadline && still < 10) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
            val tree = viewTree()
            if (tree == last) still++ else { still = 0; last = tree }
        }
    }

    /** The activity's window, then the shown dialogs' windows. */
    private fun roots(): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().distinct().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    /** The views with their class, id, text and bounds, one a line, indented by depth. */
    fun viewTree(): String = StringBuilder().also { out -> roots().forEach { dump(it, 0, out) } }.toString()

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        idName(view)?.let { out.append(" #").append(it) }
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append(" [").append(view.width).append('x').append(view.height).append("]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /**
     * The first shown view (the last shown dialog's first) whose id name, tag (a form field's key)
     * or text is the target; `target#n` is the n-th of them.
     */
    fun find(target: String): View? {
        val index = target.substringAfterLast('#', "").toIntOrNull()
        val name = if (index == null) target else target.substringBeforeLast('#')
        val n = index ?: 1
        return roots().reversed().asSequence().map { root -> mutableListOf<View>().also { find(root, name, it) } }
            .firstOrNull { it.size >= n }?.get(n - 1)
    }

    private fun find(view: View, target: String, found: MutableList<View>) {
        if (view.visibility != View.VISIBLE) return
        if (idName(view) == target || view.tag == target || (view is TextView && view.text.toString() == target)) found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), target, found)
    }

    /** The view, once the app shows it (background work may still be running), or null after 15 s. */
    private fun await(target: String): View? {
        val deadline = System.currentTimeMillis() + 15000
        var view = find(target)
        while (view == null && System.currentTimeMillis() < deadline) {
            settle(1000)
            view = find(target)
        }
        return view
    }

    /**
     * Steps as -Dapp.steps gives them: `click:id_or_text` (a view, else a toolbar's menu item),
     * `type:field_id=text;done:field_id`, `back` for the
     * back key (on the first screen with nothing to go back to, it moves the app to the background), and
     * `open:uri` for a link the person opens (the app's deep links, as from an e-mail or the identity
     * provider; it brings the app back from the background).
     * A field is an EditText or a TextInputLayout; `done` presses the keyboard's done key.
     * `{mail:field}` stands for that field of the last mail the stand-in sent (a PIN, a link).
     */
    fun step(step: String) {
        val (kind, arg) = fromMail(step).split(':', limit = 2).let { it[0].trim() to it.getOrElse(1) { "" }.trim() }
        // A person takes a moment before each step (clicks right after a screen opens are debounced).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        when (kind) {
            // As a tap: the view, or the first clickable view it lies in; else a shown toolbar's menu item
            // (the overflow opened, then the item tapped).
            "click" -> menuItem(arg)?.let { (bar, item) -> bar.menu.performIdentifierAction(item.itemId, 0) }
                ?: generateSequence(await(arg) ?: error("No view to click: $arg")) { it.parent as? View }
                    .first { it.isClickable }.performClick()
            "type" -> {
                val (field, text) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                val view = await(field) ?: error("No field: $field")
                ((view as? TextInputLayout)?.editText ?: view as EditText).setText(text)
            }
            "done" -> ((await(arg) ?: error("No field: $arg")) as EditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
            // On the first screen with nothing to go back to, the device (Android 12+) moves the app to the background.
            "back" -> if (shown.size == 1 && (activity as? ComponentActivity)?.onBackPressedDispatcher?.hasEnabledCallbacks() == false) controller.pause().stop()
                else (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: activity.onBackPressed()
            // A link goes to the launcher activity (back from the background first); the activities it started are left.
            "open" -> {
                while (shown.size > 1) shown.removeAt(shown.size - 1).pause().stop().destroy()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arg))
                if ((activity as? ComponentActivity)?.lifecycle?.currentState == Lifecycle.State.CREATED) controller.restart().newIntent(intent).resume()
                else controller.newIntent(intent)
            }
            else -> error("Unknown step: $step")
        }
        settle()
        follow()
        // A link may start an event's sync: a person waits while its spinner turns (up to 15 s).
        val deadline = System.currentTimeMillis() + 15000
        while (kind == "open" && spinning() && System.currentTimeMillis() < deadline) settle(1000)
    }

    /**
     * As the device shows it: an activity of the app that a step started is built and shown (the next
     * steps act on it); one that finished gives way to the one below. Intents for other apps stay.
     */
    private fun follow() {
        val started = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = started.peekNextStartedActivity() ?: break
            val type = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (type == null || !Activity::class.java.isAssignableFrom(type)) break
            started.nextStartedActivity
            shown += Robolectric.buildActivity(type.asSubclass(Activity::class.java), intent).setup()
            settle()
        }
        while (shown.size > 1 && activity.isFinishing) shown.removeAt(shown.size - 1).pause().stop().destroy()
    }

    private fun spinning(): Boolean = shownViews().any { it is ProgressBar && it.isIndeterminate && it.isShown }

    private fun shownViews(): Sequence<View> = roots().asSequence().flatMap { root ->
        generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten()
    }

    /** When no shown view is the target: a shown toolbar's visible menu item whose id name or title is the target. */
    private fun menuItem(target: String): Pair<Toolbar, MenuItem>? = if (find(target) != null) null else
        shownViews().filterIsInstance<Toolbar>().filter { it.isShown }.firstNotNullOfOrNull { bar ->
            (0 until bar.menu.size()).map(bar.menu::getItem).firstOrNull { item ->
                item.isVisible && (item.title?.toString() == target ||
                    runCatching { bar.resources.getResourceEntryName(item.itemId) }.getOrNull() == target)
            }?.let { bar to it }
        }

    private fun fromMail(step: String) = Regex("\\{mail:(\\w+)}").replace(step) {
        backend.store().outbox().lastOrNull()?.get(it.groupValues[1])?.toString().orEmpty()
    }

    /** Draws the window into a PNG file. */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Dialogs are drawn over the screen, centred as the window manager places them.
        roots().drop(1).forEach { dialog ->
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        shown.reversed().forEach { it.pause().stop().destroy() }
        // The next start is a new process on a fresh device: the event this run made active goes with it.
        val events = o.ServiceLocator.eventRepository()
        if (events.hasActiveEvent()) runBlocking { events.clearEvent(events.activeEvent) }
        backend.shutdown()
    }

    companion object {
        /** [stored] puts what an earlier run of the app left on the device (e.g. an activated event). */
        fun start(stored: (BackendStub) -> Unit = {}): AppStart {
            val backend = BackendStub.start()
            val app: Application = RuntimeEnvironment.getApplication()
            // Robolectric creates no manifest content providers: the androidx.startup one runs the initializers.
            Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
            stored(backend)
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("No launcher activity in the manifest")
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val start = AppStart(backend, Robolectric.buildActivity(activityClass, intent).setup())
            start.settle()
            return start
        }
    }
}
