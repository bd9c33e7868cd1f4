/*
 * Exercises SettingActivity, opened through SettingActivity.start from a bare host activity,
 * against a StubServer built per test from the loaded seed with its version replaced. setUp and
 * tearDown reset shared singletons around each test. startServer points AppConfig and
 * ScreenTestSupport at the new server and can be called again mid-test to change the advertised
 * version. Results that arrive asynchronously are awaited with waitUntil, which idles the main
 * looper between polls for up to 10 seconds. The tests cover cache sizes and clearing, the push,
 * flip and experiment settings, the update check with its download and install, and the about and
 * auto-subscribe links.
 */
package com.norleren.comic.app.component.setting

import com.norleren.comic.app.component.ScreenTestSupport

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norleren.comic.R
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.provider.AppProviders
import com.xiaomi.mipush.sdk.MiPushClient
import config.AppConfig
import config.AppSettings
import config.FlipAnimationMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SeedVersion
import stubs.server.StubServer
import java.io.File

/**
 * The settings screen as the "me" tab opens it (SettingActivity.start), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingActivityTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Resetting before the server starts, and again in tearDown, keeps singletons from an
        // earlier test out of this one.
        ScreenTestSupport.resetSingletons()
        startServer(SeedVersion(2, "2.0", "新的阅读器"))
    }

    private fun startServer(version: SeedVersion) {
        // Only the version is replaced in the loaded seed; setUp, for example, advertises version
        // code 2 named "2.0" with its notes.
        server = StubServer.start(0, StubServer.loadSeed().copy(version = version))
        // The base URL is set before connecting and before any screen is built, so the screen's
        // requests go to this server.
        AppConfig.setApiBaseUrl(server.baseUrl)
        ScreenTestSupport.connect(server)
    }

    @After
    fun tearDown() {
        server.stop()
        ScreenTestSupport.resetSingletons()
    }

    /** Opens the screen through its start method, from a host activity. */
    private fun openSettings(): SettingActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingActivity.start(host)
        // Robolectric records the intent instead of launching it. The screen is then built from
        // that intent, so whatever start puts in it reaches the activity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Sets a deadline 10 000 ms from now. Each round idles the main looper before testing the
        // condition, so results posted to it are seen, then sleeps 10 ms.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun confirmLatestDialog() {
        // The cast fails if the most recent dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun bookCacheSizeIsZeroBeforeTheFirstBookIsCachedAndCountsTheBookRead() {
        // No book has been read yet: the book cache folder does not exist, and settings leave it so.
        val folder = SettingActivity.bookCacheDir(app)
        // Deleting first makes the starting state independent of what earlier tests left in the
        // folder.
        folder.deleteRecursively()
        val activity = openSettings()
        waitUntil("book cache size") { activity.mBookCacheSize.text == "0KB" }
        assertFalse(folder.exists())

        // The reader keeps the chapters read under the book's id; settings count them.
        for (chapterId in 10001001..10001003) {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ReaderActivity.start(host, 10001, chapterId)
            Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            // Each chapter is expected as a file named by its id, inside a folder named by the
            // book id.
            waitUntil("chapter $chapterId cached") { File(folder, "10001/$chapterId").isFile }
        }
        val again = openSettings()
        // The regex needs a nonzero KB count with no leading zero: "12KB" matches, but "0KB" and
        // "012KB" do not.
        waitUntil("book cache size after reading") { again.mBookCacheSize.text.matches(Regex("[1-9]\\d*KB")) }
    }

    @Test
    fun showsBothCacheSizesAndClearsEach() {
        // A cached book (its entry named by the book id) and an image in Glide's disk cache.
        val book = File(app.externalCacheDir, "chapter/10234").apply { mkdirs() }
        File(book, "1002").writeBytes(ByteArray(3 * 1024))
        // This catalog file for the same book id is 100 bytes. With it present, the expected book
        // size text is still 3KB, and clearing the book cache removes it too.
        File(app.externalCacheDir, "catalog").mkdirs()
        File(app.externalCacheDir, "catalog/10234").writeBytes(ByteArray(100))
        val imageDir = Glide.getPhotoCacheDir(app)!!
        // 5 × 1024 = 5120 bytes in Glide's disk cache folder, which is shown as 5KB.
        File(imageDir, "cover.0").writeBytes(ByteArray(5 * 1024))

        val activity = openSettings()
        waitUntil("cache sizes") { activity.mBookCacheSize.text == "3KB" && activity.mImageCacheSize.text == "5KB" }

        activity.mClearBookCache.performClick()
        confirmLatestDialog()
        waitUntil("book cache cleared") { activity.mBookCacheSize.text == "0KB" }
        assertFalse(book.exists())
        assertFalse(File(app.externalCacheDir, "catalog/10234").exists())

        activity.mClearImageCache.performClick()
        confirmLatestDialog()
        // The image size text is checked right after confirming, with no wait, while removal of
        // the files themselves is awaited below.
        assertEquals("0KB", activity.mImageCacheSize.text)
        // listFiles can return null as well as an empty array, and both count as cleared.
        waitUntil("image disk cache cleared") { imageDir.listFiles().isNullOrEmpty() }
    }

    @Test
    fun pushFlipAndExperimentSettingsAreStored() {
        val activity = openSettings()
        val prefs = AppSettings.getPreferences(app)
        // Push is on unless switched off; the switch subscribes the optional topic or drops it.
        assertTrue(activity.mReceivePush.isChecked)
        // Setting isChecked runs the switch's listener at once, so the stored flag and the topic
        // set are asserted without idling.
        activity.mReceivePush.isChecked = false
        assertFalse(AppSettings.isPushTopicEnabled(prefs))
        assertFalse(pushTopics().contains(AppConfig.PUSH_CATEGORY))
        activity.mReceivePush.isChecked = true
        assertTrue(AppSettings.isPushTopicEnabled(prefs))
        assertTrue(pushTopics().contains(AppConfig.PUSH_CATEGORY))

        // The flip picker shows the stored mode and stores the one picked, named as its list
        // names it.
        assertEquals("左右平移", activity.mFlipValue.text.toString())
        activity.mFlipAnimation.performClick()
        assertTrue(activity.dialog.isShowing)
        val vertical = activity.dialog.findViewById<TextView>(R.id.flip_animation_translation_vertical)
        vertical.performClick()
        idle()
        assertFalse(activity.dialog.isShowing)
        assertEquals(vertical.text.toString(), activity.mFlipValue.text.toString())
        assertEquals(FlipAnimationMode.TRANSLATION_VERTICAL, AppSettings.getFlipAnimationMode(prefs))

        activity.mExperimentReader.isChecked = true
        assertTrue(AppSettings.isExperimentEnabled(prefs))

        // Opened again, the screen shows what was stored.
        val again = openSettings()
        // The expected label is the text the vertical option showed in the picker above.
        assertEquals("上下滚动", again.mFlipValue.text.toString())
        assertTrue(again.mExperimentReader.isChecked)
        assertTrue(again.mReceivePush.isChecked)
    }

    private fun pushTopics(): Set<String> =
        app.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).getStringSet("topics", emptySet())!!

    @Test
    fun checkForUpdateOffersTheNewerVersionAndDownloadsIt() {
        // With storage already granted, confirming the update downloads at once; the next test
        // covers the case without it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openSettings()
        activity.mUpdate.performClick()
        // The progress indicator shows as soon as the check starts, before the server answers, and
        // is gone once the dialog appears.
        assertEquals(View.VISIBLE, activity.mCheckUpdateProgress.visibility)
        waitUntil("update dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(View.GONE, activity.mCheckUpdateProgress.visibility)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The message joins the seed's version name and notes, so "2.0" and "新的阅读器" from setUp
        // give exactly this text.
        assertEquals("2.0 版本新特性：\n新的阅读器", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The expected hash is kept where PackageInstallReceiver reads it.
        assertNotNull(app.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("apk_hash", null))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Ids 0 and 1 are both tried, and exactly one of them must yield a request.
        val request = shadowOf((0L..1L).mapNotNull { downloads.getRequest(it) }.single())
        // The package URL is the server base URL plus apk/comic-, the version name and .apk; for
        // "2.0" that gives apk/comic-2.0.apk.
        assertEquals(server.baseUrl + "apk/comic-2.0.apk", request.uri.toString())
        assertEquals(app.getString(R.string.app_name) + "-2.0.apk", request.title.toString())
        assertEquals("后台下载中，请在通知栏查看", ShadowToast.getTextOfLatestToast())

        // The system download manager fetches the package from the stand-in; once it completes,
        // its SHA-1 matches the hash the check saved, and the install starts.
        // (Robolectric keeps public folders outside the external storage root, where FileProvider
        // looks, so the finished download is put where a device keeps it.)
        val bytes = java.net.URL(request.uri.toString()).readBytes()
        val file = File(android.os.Environment.getExternalStorageDirectory(), "Download/" + request.destination.lastPathSegment)
        file.apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A second request, pointing at the written file, gets the id that the completion
        // broadcast names.
        val id = manager.enqueue(DownloadManager.Request(request.uri).setDestinationUri(android.net.Uri.fromFile(file)))
        shadowOf(downloads.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(app.contentResolver).registerInputStream(android.content.ContentUris.withAppendedId(
                android.net.Uri.parse("content://downloads/all_downloads"), id), java.io.ByteArrayInputStream(bytes))
        // The receiver is called directly with the completion broadcast instead of through the
        // system.
        com.norleren.comic.app.receiver.PackageInstallReceiver().onReceive(app, android.content.Intent(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun downloadWithoutStorageAsksForItAndChecksAgainOnceGranted() {
        val activity = openSettings()
        activity.mUpdate.performClick()
        waitUntil("update dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Without the permission, the positive button asks for it instead of downloading.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(0, downloads.requestCount)

        Thread.sleep(450) // past the click throttle
        // Granting runs the update check again, as the progress indicator shows, rather than
        // starting the download directly.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        assertEquals(View.VISIBLE, activity.mCheckUpdateProgress.visibility)
        waitUntil("the check again") { activity.mCheckUpdateProgress.visibility == View.GONE }
    }

    @Test
    fun checkForUpdateSaysWhenTheAppIsCurrentOrTheServerFails() {
        // The server is replaced by one advertising version code 1, which the test expects to
        // count as current.
        server.stop()
        startServer(SeedVersion(1, "1.0", ""))
        val activity = openSettings()
        activity.mUpdate.performClick()
        waitUntil("up-to-date toast") { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertEquals(View.GONE, activity.mCheckUpdateProgress.visibility)
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)

        // With the server stopped, the next check fails.
        server.stop()
        Thread.sleep(450) // past the click throttle
        activity.mUpdate.performClick()
        // The error text is not fixed here, so any toast other than the up-to-date one passes.
        waitUntil("error toast") { ShadowToast.getTextOfLatestToast() != "当前已是最新版本" }
        assertEquals(View.GONE, activity.mCheckUpdateProgress.visibility)
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun opensAboutAndTheAutoSubscribeList() {
        val activity = openSettings()
        activity.mAbout.performClick()
        // Each nextStartedActivity call takes the next recorded intent, so the two checks see the
        // about page and then the auto-subscribe list in turn.
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.mAutoSubscribe.performClick()
        assertEquals(SubscribeSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
