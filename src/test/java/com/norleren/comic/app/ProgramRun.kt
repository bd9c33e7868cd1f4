package com.norleren.comic.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norleren.comic.R
import config.AppConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/**
 * Runs the program in its host here, Robolectric, against the stand-in server (README, "Run the app"):
 * it starts at the launcher and follows the app's own navigation to the main screen and through its
 * tabs; for each screen it prints what the screen shows and writes a PNG of it to target/screens.
 * The host's part only: it grants the storage permission (the user's answer), runs the main looper,
 * starts the activities the app asks for and taps the tabs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramRun {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("comic.api.baseUrl", server.baseUrl)
            AppConfig.setApiBaseUrl(server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("comic.api.baseUrl")
        }
    }

    private val screens = File("target/screens").apply { mkdirs() }
    private var shot = 0

    /** Runs the main looper while the app's background work (network, database) comes back. */
    private fun settle(activity: Activity) {
        var last = ""
        var stable = 0
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = texts(activity.window.decorView).joinToString("|")
            stable = if (now == last) stable + 1 else 0
            last = now
            if (stable >= 4) return
            Thread.sleep(100)
        }
    }

    /** The texts on screen (pages of a pager beside the current one are laid out off screen). */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints what [activity] shows and writes its picture. */
    private fun show(name: String, activity: Activity) {
        settle(activity)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val shown = texts(root)
        println("== screen ${++shot}: $name (${activity.javaClass.simpleName})")
        shown.forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, String.format("%02d-%s.png", shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   -> ${file.path}")
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entry = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        val splashController = Robolectric.buildActivity(Class.forName(entry) as Class<Activity>,
            launcher.setClassName(app.packageName, entry)).setup().visible()
        val splash = splashController.get()
        show("launcher", splash)

        // The splash's own delay, then the screen it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().visible().get()
        assertTrue(main is MainActivity)
        show("main-store", main)

        val bar = main.findViewById<ViewGroup>(R.id.main_home_navigation_2)
        val tabs = bar.findViewById<ViewGroup>(main.resources.getIdentifier(
            "bottom_navigation_bar_item_container", "id", main.packageName))
        assertEquals(3, tabs.childCount)
        for ((position, name) in listOf(0 to "main-bookshelf", 2 to "main-me", 1 to "main-store-again")) {
            tabs.getChildAt(position).performClick()
            show(name, main)
        }
    }
}
