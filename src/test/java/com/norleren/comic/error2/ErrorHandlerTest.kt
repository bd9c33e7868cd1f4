/*
 * Runs a ComicRepository's remote calls against MockWebServer with queued responses, checking the
 * refresh-and-retry transformer and the error resolver. factory stores a token pair in the cache
 * before building the repository, so the first request carries that access token. Each test
 * enqueues responses in the order the client will ask for them, and takeRequest reads the requests
 * back in that same order.
 */
package com.norleren.comic.error2

import android.app.Application
import com.norleren.comic.cache.CacheProvider
import com.norleren.comic.domain.exception.ServerException
import com.norleren.comic.dto.AuthToken
import com.norleren.comic.remote.ApiProvider
import com.norleren.comic.remote.RemoteFactory
import com.norleren.comic.repository.ComicRepository
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorHandlerTest {
    private val server = MockWebServer().apply { start() }
    private val cache = CacheProvider.create(RuntimeEnvironment.getApplication())

    /**
     * Clears the access token held by ApiProvider, so one test's token is not sent on the next
     * test's requests.
     */
    @After fun stop() {
        ApiProvider.setAccessToken("")
        server.shutdown()
    }

    /**
     * URL-safe Base64 without padding, the encoding JWT parts use.
     */
    private fun b64(s: String) = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    /**
     * The payload holds uid, device_id and a tag t. The tag makes tokens for the same user differ,
     * so tests can tell which one was sent.
     */
    private fun jwt(uid: Int, tag: String) = b64("{}") + "." + b64("{\"uid\":$uid,\"device_id\":\"dev\",\"t\":\"$tag\"}") + ".s"

    private fun factory(): ComicRepository {
        cache.saveToken(AuthToken(jwt(5, "old"), jwt(5, "refresh")))
        return ComicRepository(cache, RemoteFactory.create(server.url("/").toString(), "ua", "1", "a", "b"))
    }

    @Test fun unauthorizedRefreshesOnceAndRetries() {
        val f = factory()
        val fresh = jwt(5, "new")
        // Responses in the order they are needed: the 401 for the first try, then the refresh
        // reply with a new token pair, then the book for the retried call.
        server.enqueue(MockResponse().setResponseCode(401).setBody("{}"))
        server.enqueue(MockResponse().setBody("{\"access_token\":\"$fresh\",\"refresh_token\":\"${jwt(5, "r2")}\"}"))
        server.enqueue(MockResponse().setBody("{\"book_id\":3,\"book_name\":\"B\"}"))

        val book = f.remote.fetchBook(3).compose(f.transformer2.withRefreshToken()).blockingGet()
        assertEquals("B", book.name)
        assertEquals("Bearer ${jwt(5, "old")}", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        // The refresh goes to authorization with the stored refresh token and the device id "dev".
        // The only place "dev" appears is the access token's payload.
        assertEquals("/authorization?refresh_token=${jwt(5, "refresh")}&device_id=dev", refresh.path)
        assertEquals("Bearer $fresh", server.takeRequest().getHeader("Authorization"))
        // The refreshed access token is written back to the cache, not only used for the retry.
        assertEquals(fresh, cache.getToken().accessToken)
    }

    @Test fun failedRefreshClearsUser() {
        val f = factory()
        // The call and the refresh both get 401, so the refresh fails. The resolver then reports
        // 401 and clears the stored access token.
        server.enqueue(MockResponse().setResponseCode(401).setBody("{}"))
        server.enqueue(MockResponse().setResponseCode(401).setBody("{}"))
        val error = f.remote.fetchBook(3).compose(f.transformer2.withRefreshToken())
            .compose(f.transformer2.singleErrorResolver()).test().await().errors().single() as ServerException
        assertEquals(401, error.code)
        assertEquals("", cache.getToken().accessToken)
    }

    @Test fun errorTable() {
        val f = factory()
        server.enqueue(MockResponse().setResponseCode(403).setBody("{}"))
        // Only one response is queued, so the 403 passes through withRefreshToken without a
        // refresh request and keeps its code.
        val denied = f.remote.fetchBook(3).compose(f.transformer2.withRefreshToken())
            .compose(f.transformer2.singleErrorResolver()).test().await().errors().single() as ServerException
        assertEquals(403, denied.code)
        server.enqueue(MockResponse().setResponseCode(400).setBody("{\"code\":11601,\"desc\":\"no coin\"}"))
        // For a 400, the resolver copies code and desc from the JSON body into the exception's
        // code and message.
        val bad = f.remote.fetchBook(3).compose(f.transformer2.singleErrorResolver()).test().await().errors().single() as ServerException
        assertEquals(11601, bad.code)
        assertEquals("no coin", bad.message)
        // A bare IOException, with no HTTP response, maps to code -2.
        assertEquals(-2, f.transformer2.toErrorResult(IOException("x")).code)
    }
}
