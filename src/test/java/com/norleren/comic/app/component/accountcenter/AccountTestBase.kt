package com.norleren.comic.app.component.accountcenter

import com.norleren.comic.app.component.ScreenTestSupport

import android.app.Application
import android.os.Looper
import com.norleren.comic.app.provider.AppProviders
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The data layer (AppProviders) against the API stand-in; Rx io work runs on the calling thread,
 * results posted to the main thread arrive on idle().
 */
abstract class AccountTestBase {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(0)
        ScreenTestSupport.connect(server)
    }

    @After
    fun stopServer() {
        server.stop()
        RxJavaPlugins.reset()
    }

    /** Signs in with the stand-in's password 123456 (the phone form's login call). */
    fun login(phone: String) {
        AppProviders.getDomainService().signUp(phone, "123456", "device-1").blockingGet()
    }

    fun loggedIn(): Boolean = AppProviders.getAccountProvider().isCheckedIn()

    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    }
}
