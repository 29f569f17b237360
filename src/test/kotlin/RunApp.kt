import android.os.Looper
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The start command (`mvn -Prun test`): the app under Robolectric with the backend stand-in. It
 * prints the view tree and writes a screenshot under -Drun.dir, then takes each step of -Dapp.steps
 * (`click:id_or_text;type:field_id=text;done:field_id;back;open:deep_link`, `id#2` for the second such view,
 * `{mail:pin}` for a field of the stand-in's last mail) and shows the screen after it: the activity the app
 * shows, the last one it started included.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {

    @Test
    fun run() {
        val dir = File(System.getProperty("run.dir") ?: "target/run")
        val steps = System.getProperty("app.steps").orEmpty().takeUnless { it.startsWith("\${") }.orEmpty()
            .split(';').map { it.trim() }.filter { it.isNotEmpty() }
        // A step's failure stays the run's failure: one that closing the app raises after it is added to it.
        AppStart.start().use { app ->
            show(app, dir, 0, "start")
            steps.forEachIndexed { i, step ->
                app.step(step)
                show(app, dir, i + 1, step)
            }
        }
    }

    private fun show(app: AppStart, dir: File, n: Int, label: String) {
        // As a person sees it a moment later: screen changes have run their animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.settle()
        val file = File(dir, "screen-$n.png")
        app.screenshot(file)
        println("== screen $n ($label): ${file.path}")
        print(app.viewTree())
    }
}
