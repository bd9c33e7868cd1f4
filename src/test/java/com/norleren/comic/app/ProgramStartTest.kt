/*
 * Drives the app's start under Robolectric against a StubServer: the application's own
 * initialization, the launcher's timed hand-off and storage-permission dialog, and MainActivity's
 * pager of three tabs. It also covers the store tab's sections and the back key's exit dialog. The
 * server starts once for the class, and its address is published as a system property and through
 * AppConfig before any test builds an application or activity. Each test makes Rx io work run on
 * the calling thread and drains the main looper with idle() or idleFor(), so asynchronous results
 * have arrived before the assertions. Small helpers find the pager, the bottom-bar tabs and the
 * pager's fragments by resource id and fragment tag.
 */
package com.norleren.comic.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.AccountCenterFragment
import com.norleren.comic.app.component.bookrecommend.BookRecommendFragment
import com.norleren.comic.app.component.bookshelf.BookshelfFragment
import com.norleren.comic.app.component.splash.SplashActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.view.ExitDialog
import config.AppConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

/**
 * The program's start as a user meets it: the application (ComicApp) against the stand-in server,
 * the launcher (SplashActivity) with its storage-permission flow, and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    /**
     * One server serves every test of the class; it is lateinit because it only exists once
     * startServer has run.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The address in use is always read back from server.baseUrl rather than built from
            // the argument.
            server = StubServer.start(0)
            // Before the application is made: ComicApp's ConfigInitializer reads the address from here.
            System.setProperty("comic.api.baseUrl", server.baseUrl)
            // AppConfig is also given the address directly, so code that reads AppConfig rather
            // than the property reaches the same server.
            AppConfig.setApiBaseUrl(server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Clearing the property keeps a later test class from picking up the address of a
            // server that is already stopped.
            System.clearProperty("comic.api.baseUrl")
        }
    }

    /**
     * A getter rather than a stored value: Robolectric makes a new application for each test, so
     * the current one is fetched on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every Schedulers.io() subscription now runs synchronously on the caller, so repository
        // calls finish before the next line; tearDown's reset restores the normal schedulers for
        // other classes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    /**
     * Runs the main looper's tasks that are due now; delayed tasks need idleFor() to advance the
     * clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system's answer to the request: as Activity.dispatchRequestPermissionsResult delivers it. */
    private fun answer(activity: SplashActivity, result: Int) {
        // Activity ignores a new requestPermissions call while this flag is set, so it is cleared
        // by reflection to let the dialog's second request go out.
        val pending = android.app.Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest")
        pending.isAccessible = true
        pending.setBoolean(activity, false)
        // Request code 1 matches the code that the test later asserts SplashActivity uses for its
        // own request.
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(result))
    }

    private fun launcherIntent(): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher is resolved through the manifest rather than by naming SplashActivity; the
        // assertion fails if zero or several activities match.
        val found = app.packageManager.queryIntentActivities(intent, 0)
        assertEquals(1, found.size)
        return intent.setClassName(app.packageName, found[0].activityInfo.name)
    }

    /**
     * The default intent carries no data, the case the tests treat as having no intent path.
     * setup() runs create through resume, then idle lets posted work finish.
     */
    private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    private fun pager(activity: MainActivity): ViewPager = activity.findViewById(R.id.main_home_pager)

    private fun tab(activity: MainActivity, position: Int): View {
        val bar = activity.findViewById<BottomNavigationBar>(R.id.main_home_navigation_2)
        // The container belongs to the navigation library, so its id is looked up by name at run
        // time; the position indexes its children in tab order.
        val id = activity.resources.getIdentifier("bottom_navigation_bar_item_container", "id", activity.packageName)
        return (bar.findViewById<ViewGroup>(id)).getChildAt(position)
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the lookup
     * returns null for a page the pager has not created.
     */
    private fun page(activity: MainActivity, position: Int) =
        activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:$position")

    /**
     * Collects the text of every TextView below the view, depth-first in child order; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun appStartsAndTheLauncherLeadsToTheMainScreen() {
        assertTrue(app is ComicApp)
        // The instance that ComicApp's static field holds must be the very application Robolectric
        // created.
        assertSame(app, ComicApp.instance)
        // ConfigInitializer handed the configured address to the data layer, which reaches the stand-in.
        assertEquals(server.baseUrl, AppProviders.mBaseUrl)
        // A full request through the repository; blockingGet returns at once because io work runs
        // in place.
        assertEquals(1, AppProviders.getSystemRepository().checkUpdate().blockingGet().versionCode)
        // The job manager has the app's jobs: scheduling one by its tag works.
        com.norleren.comic.app.job.JobScheduler.scheduleBookshelfSync()
        // Exactly one request under the tag shows the job manager knows the app's jobs.
        assertEquals(1, com.evernote.android.job.JobManager.instance().getAllJobRequestsForTag("bookshelf_sync_job").size)

        // Granted before the splash starts, so no permission dialog appears and the timed hand-off
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        // Immersive: the system bars are hidden while the splash shows.
        assertEquals(5894, splash.window.decorView.systemUiVisibility)
        // At 1400 ms nothing has started yet; 200 ms more, 1600 ms in all, brings the MainActivity
        // intent, so the splash's delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The very intent the splash started is handed to MainActivity, so its contents decide the
        // starting tab.
        val main = startMain(next).get()
        // No intent path, no saved state: the store tab.
        assertEquals(1, pager(main).currentItem)
        // With page 1 current and the pager keeping one page on each side by default, all three
        // pages exist and can be found by tag.
        assertEquals(3, pager(main).adapter!!.count)
        assertTrue(page(main, 0) is BookshelfFragment)
        assertTrue(page(main, 1) is BookRecommendFragment)
        assertTrue(page(main, 2) is AccountCenterFragment)
    }

    @Test
    fun firstStartsPreloadTheStarterShelfLaterOnesDoNot() {
        // Reads the book ids on the local shelf; blockingFirst takes only the first emission.
        val shelf = { AppProviders.getPrimaryService().getShelfBooks().blockingFirst().map { it.book.id } }
        // The splash reads this counter: with 2 stored no books are added, and with 1 the seed's
        // default shelf appears, as the two assertions show.
        app.getSharedPreferences("app.intro.checker", 0).edit().putInt("startNeedIntro", 2).apply()
        Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()
        assertTrue(shelf().isEmpty())

        app.getSharedPreferences("app.intro.checker", 0).edit().putInt("startNeedIntro", 1).apply()
        Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()
        // Compared as sets, so the shelf's order plays no part.
        assertEquals(StubServer.loadSeed().defaultShelf.toSet(), shelf().toSet())
    }

    @Test
    fun refusedPermissionIsExplainedAndAskedAgainOrSentToTheSettings() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()
        val splash = controller.get()
        // setup() alone makes the request because no permission was granted in this test.
        val first = shadowOf(splash).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0])

        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Refused once: the dialog explains, "开启权限" asks again.
        answer(splash, PackageManager.PERMISSION_DENIED)
        // Rationale true is the first-refusal case, in which the positive button asks for the
        // permission again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(perms[0], true)
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A new request object shows that a second request was made, still with code 1, and the
        // splash stays open.
        assertTrue(first !== shadowOf(splash).lastRequestedPermission)
        assertEquals(1, shadowOf(splash).lastRequestedPermission.requestCode)
        assertFalse(splash.isFinishing)

        // Refused for good: the same button opens the app's page in the settings.
        answer(splash, PackageManager.PERMISSION_DENIED)
        // With no rationale, the same positive button opens the app's details page in the system
        // settings instead.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(perms[0], false)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(splash).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)

        // Granted after all: the main screen follows shortly.
        val again = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        answer(again, PackageManager.PERMISSION_GRANTED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun startTabComesFromTheIntentPathOrTheSavedStateAndTabsSwitchPages() {
        // The bookshelf path in the VIEW intent selects tab 0 instead of the default store tab.
        val byPath = startMain(Intent(Intent.ACTION_VIEW, Uri.parse("elritix://navigator/home/bookshelf"))).get()
        assertEquals(0, pager(byPath).currentItem)

        val controller = startMain()
        val main = controller.get()
        // A click on the bottom bar's third item switches the pager; recreate() then checks that
        // the value survives through saved state.
        tab(main, 2).performClick()
        idle()
        assertEquals(2, pager(main).currentItem)
        // Recreated (e.g. after the process was killed): the saved tab comes back.
        controller.recreate()
        idle()
        assertEquals(2, pager(controller.get()).currentItem)
    }

    @Test
    fun storeTabShowsItsSections() {
        val main = startMain().get()
        // The store list lives in a child fragment of page 1, found by its type.
        val store = page(main, 1)!!.childFragmentManager.fragments
            .first { it is com.norleren.comic.app.component.bookrecommend.bookstore.BookStoreFragment }
        val list = store.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.comic_store_recommends)
        // Robolectric gives views no size of its own; measuring and laying out at 1080 by 20000
        // pixels lets the RecyclerView bind enough rows that the section titles exist as
        // TextViews.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val shown = texts(list)
        val sections = StubServer.loadSeed().recommends.map { it.name }
        // Without this check an empty seed would let the loop below pass without testing anything.
        assertTrue(sections.isNotEmpty())
        // The message names the missing section and everything that was shown.
        sections.forEach { assertTrue("$it in $shown", shown.contains(it)) }
    }

    @Test
    fun backAsksBeforeLeaving() {
        val main = startMain().get()
        // The first back press shows ExitDialog. Cancel keeps the activity open, and confirming a
        // second dialog finishes it.
        main.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ExitDialog)
        dialog.findViewById<View>(R.id.exit_cancel).performClick()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exit_ok).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backInTheShelfEditModeShowsTheNavigationAgain() {
        val main = startMain(Intent(Intent.ACTION_VIEW, Uri.parse("elritix://navigator/home/bookshelf"))).get()
        val bar = main.findViewById<View>(R.id.main_home_navigation_2)
        // With the navigation hidden, back brings the bar back instead of asking to leave the app.
        main.hideNavigation()
        assertEquals(View.GONE, bar.visibility)
        main.onBackPressed()
        idle()
        assertEquals(View.VISIBLE, bar.visibility)
        assertFalse(ShadowDialog.getLatestDialog() is ExitDialog)
    }
}
