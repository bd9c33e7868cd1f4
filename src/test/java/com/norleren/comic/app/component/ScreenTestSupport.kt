package com.norleren.comic.app.component

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.norleren.comic.app.provider.AppProviders
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** What the screen tests share: the stand-in server behind AppProviders, the main looper, taps. */
object ScreenTestSupport {
    /** Starts the stand-in server, points AppProviders at it and runs Rx io work in place. */
    fun startServer(): StubServer {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val server = StubServer.start(0)
        connect(server)
        return server
    }

    /** Points AppProviders (the app's data layer) at [server]. */
    fun connect(server: StubServer) {
        AppProviders.mBaseUrl = server.baseUrl
        AppProviders.mUserAgent = "comic-test"
        AppProviders.mAppVersion = "1.0"
        AppProviders.mAppChannel = "test"
        AppProviders.mAppChannel2 = "test"
        AppProviders.initialize(RuntimeEnvironment.getApplication())
    }

    fun stopServer(server: StubServer) {
        server.stop()
        RxJavaPlugins.reset()
    }

    /** Glide and FileProvider keep, for the process, the folders of the first test that used them. */
    fun resetSingletons() {
        com.bumptech.glide.Glide.tearDown()
        android.support.v4.content.FileProvider::class.java.getDeclaredField("sCache")
                .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    fun login() {
        AppProviders.getAuthRepository().signUp("13800000001", "123456", "test-device").blockingGet()
    }

    /** A plain activity to start screens from. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap on [target] inside [list], as the list's touch listeners see it. */
    fun tap(list: RecyclerView, target: View) {
        val rect = Rect(0, 0, target.width, target.height)
        list.offsetDescendantRectToMyCoords(target, rect)
        val t = SystemClock.uptimeMillis()
        val x = rect.exactCenterX()
        val y = rect.exactCenterY()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The row of [list] that shows adapter position [position] (laid out on screen). */
    /** A pull to refresh: the spinner shown and the layout's listener called, as the gesture does. */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun row(list: RecyclerView, position: Int): View =
        list.findViewHolderForAdapterPosition(position)?.itemView
            ?: throw AssertionError("row $position is not laid out")
}
