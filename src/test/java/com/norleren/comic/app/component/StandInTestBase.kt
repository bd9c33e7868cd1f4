package com.norleren.comic.app.component

import android.app.Application
import android.os.Looper
import com.norleren.comic.app.provider.AppProviders
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The data layer (AppProviders) against the API stand-in; Rx io work runs on the calling thread,
 * results posted to the main thread arrive on idle().
 */
abstract class StandInTestBase {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ScreenTestSupport.startServer()
    }

    @After
    fun stopServer() = ScreenTestSupport.stopServer(server)

    /** Signs in with the stand-in's password 123456 (the phone form's login call). */
    fun login(phone: String) {
        AppProviders.getAuthRepository().signUp(phone, "123456", "device-1").blockingGet()
    }

    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    }
}
