/*
 * Each test runs against a StubServer started with its default seed. open runs a page's start
 * method from a host activity and builds the page from the intent it recorded. For installs,
 * completedDownload writes a package file into public Downloads and registers it with the download
 * manager as finished, and complete hands its id to PackageInstallReceiver. The hash stored under
 * apk_hash in the "preference" file decides whether an install activity is started.
 */
package com.norleren.comic.app.component.setting

import com.norleren.comic.app.component.ScreenTestSupport

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.SwitchCompat
import com.norleren.comic.R
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.receiver.PackageInstallReceiver
import config.AppConfig
import config.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest

/**
 * The pages reached from settings (about, auto-subscribe; each through its start method), the feedback page of the "me" tab, and
 * the install of a downloaded update.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingPagesTest {
    private lateinit var server: StubServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ScreenTestSupport.resetSingletons()
        server = StubServer.start(0)
        AppConfig.setApiBaseUrl(server.baseUrl)
        ScreenTestSupport.connect(server)
    }

    @After
    fun tearDown() {
        server.stop()
        ScreenTestSupport.resetSingletons()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Starts a page through its start method from a host activity and builds what it started. */
    private fun <T : Activity> open(start: (Activity) -> Unit, type: Class<T>): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        // The recorded intent must target the expected class before it is used to build the page.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aboutShowsTheVersionAndTheSixthLogoTapEnablesExperiments() {
        val about = open({ AboutActivity.start(it) }, AboutActivity::class.java)
        assertEquals("Ver 1.0-build(95a70ffb)(official-release)", about.mVersion.text.toString())
        val prefs = AppSettings.getPreferences(app)
        // Five taps leave experiments off and the logo enabled. The sixth turns experiments on,
        // disables the logo and shows the toast.
        repeat(5) { about.mLogo.performClick() }
        assertFalse(AppSettings.isExperimentEnabled(prefs))
        assertTrue(about.mLogo.isEnabled)
        about.mLogo.performClick()
        assertTrue(AppSettings.isExperimentEnabled(prefs))
        assertFalse(about.mLogo.isEnabled)
        assertEquals("已开启实验选项", ShadowToast.getTextOfLatestToast())

        // Once on, the about page starts with the countdown off.
        val again = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertFalse(again.mLogo.isEnabled)
    }

    @Test
    fun autoSubscribeListsTheBooksAndSwitchesOneOff() {
        // A book on the shelf, as book detail puts it there, with auto-subscribe on.
        AppProviders.getSecondaryService().addToShelf(10001).blockingAwait()
        // Auto-subscribe is switched on for the book once the add to the shelf has completed.
        AppProviders.getSecondaryService().setAutoSubscribe(10001, true)
        val page = open({ SubscribeSettingActivity.start(it) }, SubscribeSettingActivity::class.java)
        waitUntil("the book list") { page.adapter.data.size == 1 }
        assertEquals(10001, page.adapter.data[0].bookId)
        // measure(0, 0) passes unspecified specs, and the layout at 1080 by 1920 then makes the
        // list create its row views, so getChildAt(0) returns a row.
        page.mRecyclerView.measure(0, 0)
        page.mRecyclerView.layout(0, 0, 1080, 1920)
        val row = page.mRecyclerView.getChildAt(0)
        val switch = row.findViewById<SwitchCompat>(R.id.auto_subscribe_switch)
        assertTrue(switch.isChecked)
        assertEquals(page.adapter.data[0].name, row.findViewById<android.widget.TextView>(R.id.auto_subscribe_name).text)

        switch.isChecked = false
        // With a default of true, the check fails both when the book has no entry and when its
        // entry is still true.
        assertFalse(page.adapter.checkedStates.get(10001, true))
        // Only auto-subscribe goes off: the book stays on the shelf, and the list shows it off.
        val repository = page.presenter.bookCase.repository
        assertTrue(repository.getAutoSubscribeIds().blockingGet().none { it == 10001 })
        assertTrue(repository.getFavorites().blockingGet().any { it.bookId == 10001 })
        val reopened = open({ SubscribeSettingActivity.start(it) }, SubscribeSettingActivity::class.java)
        waitUntil("the book list again") { reopened.adapter.data.size == 1 }
        // The reopened page loads its switch state from storage.
        assertFalse(reopened.adapter.checkedStates.get(10001, true))
    }

    @Test
    fun feedbackOpensTheFeedbackPage() {
        val page = open({ FeedbackActivity.start(it) }, FeedbackActivity::class.java)
        // The feedback page loads the H5 base URL plus feedback.html in its WebView.
        assertEquals(AppConfig.baseH5Url() + "feedback.html", shadowOf(page.mWebView).lastLoadedUrl)
    }

    /** A finished download of [bytes], as the system download manager reports it. */
    private fun completedDownload(bytes: ByteArray): Long {
        // Public Downloads of the external storage (Robolectric puts the public folders elsewhere).
        val file = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/comic-2.0.apk")
        // Each call overwrites the same file and enqueues a new request, so every call returns a
        // new id.
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(DownloadManager.Request(Uri.parse(server.baseUrl + "apk/comic-2.0.apk"))
                .setDestinationUri(Uri.fromFile(file)))
        shadowOf(shadowOf(manager).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        val content = ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), id)
        shadowOf(app.contentResolver).registerInputStream(content, ByteArrayInputStream(bytes))
        return id
    }

    /**
     * Produces lowercase hex, two digits per byte, so a 20-byte SHA-1 gives 40 characters; a byte
     * of -1 formats as ff.
     */
    private fun sha1(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { String.format("%02x", it) }

    /**
     * Calls the receiver directly with the completion broadcast carrying the download id.
     */
    private fun complete(id: Long) = PackageInstallReceiver().onReceive(app,
            Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))

    @Test
    fun downloadedApkIsInstalledOnlyWhenItsSha1MatchesTheSavedHash() {
        val apk = "apk body".toByteArray()
        val prefs = app.getSharedPreferences("preference", Context.MODE_PRIVATE)

        // The stored hash is of different bytes, so the download is found but no install activity
        // is started.
        prefs.edit().putString("apk_hash", sha1("another build".toByteArray())).apply()
        complete(completedDownload(apk))
        assertNull(shadowOf(app).nextStartedActivity)

        // With the hash of the same bytes, the receiver starts the install through a content URI
        // of the app's provider, with read permission granted.
        prefs.edit().putString("apk_hash", sha1(apk)).apply()
        complete(completedDownload(apk))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.norleren.comic.provider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun unknownDownloadShowsTheFailureToast() {
        // No request was enqueued under this id in this test, so the receiver finds no download.
        complete(4242)
        assertEquals("魔情小说更新失败，请重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
