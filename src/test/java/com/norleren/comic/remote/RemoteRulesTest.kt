/*
 * Runs the network layer built by RemoteFactory against a MockWebServer under Robolectric. It
 * checks request paths, JSON bodies and fixed headers, the bearer token taken from a login answer,
 * how a 400 becomes an ApiException, and base64 gzip-packed chapter lists. It also checks that
 * service methods are validated lazily and how the JWT and Base64 helpers decode. Responses are
 * queued before each call and read back with takeRequest in the order the requests were sent.
 */
package com.norleren.comic.remote

import com.norleren.comic.domain.exception.Failure
import com.norleren.comic.error.ApiException
import com.norleren.comic.jwt.Base64Decoder
import com.norleren.comic.jwt.JwtParser
import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class RemoteRulesTest {

    private val server = MockWebServer()

    @Before fun start() = server.start()

    @After fun stop() {
        // setAccessToken is called on ApiProvider itself, not on an instance, so the token
        // outlives the test. Without clearing it, a later test would send this login's
        // Authorization header.
        ApiProvider.setAccessToken("")
        server.shutdown()
    }

    /**
     * Builds the API on the server's root URL. The last four arguments come back as the
     * User-Agent, X-App-Version, X-App-Fc and X-App-Fc2 headers.
     */
    private fun api() = RemoteFactory.create(server.url("/").toString(), "ua/1", "3.2.1", "fc1", "fc2")

    private fun b64url(s: String) = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())

    /**
     * Builds a JWT from URL-safe base64 header and payload without padding, plus a literal third
     * part.
     */
    private fun jwt(payload: String) = b64url("{\"alg\":\"HS256\"}") + "." + b64url(payload) + ".sig"

    @Test fun headersAndTokenAfterLogin() {
        val token = jwt("{\"uid\":7,\"device_id\":\"d1\"}")
        server.enqueue(MockResponse().setBody(
            "{\"authorization\":{\"access_token\":\"$token\",\"refresh_token\":\"r\"},\"user\":{\"user_id\":7,\"user_nick\":\"n\"}}"))
        // The second queued answer is for checkAccount; the body true maps to a Boolean.
        server.enqueue(MockResponse().setBody("true"))
        val api = api()

        val login = api.loginByPhone("138", "pw", "d1").blockingGet()
        assertEquals(7, login.user.id)
        assertEquals(token, login.token.accessToken)
        assertTrue(api.checkAccount("138").blockingGet())

        val first = server.takeRequest()
        assertEquals("/login", first.path)
        // loginByPhone sends the phone as username in the JSON body, with the keys in this order.
        assertEquals("{\"username\":\"138\",\"password\":\"pw\",\"device_id\":\"d1\"}", first.body.readUtf8())
        val second = server.takeRequest()
        assertEquals("/user_check?phone=138", second.path)
        assertEquals("application/vnd.api.v1.0+json; charset: utf-8", second.getHeader("Accept"))
        assertEquals("ua/1", second.getHeader("User-Agent"))
        assertEquals("fc1", second.getHeader("X-App-Fc"))
        assertEquals("fc2", second.getHeader("X-App-Fc2"))
        assertEquals("3.2.1", second.getHeader("X-App-Version"))
        // The test never stores the token from the login answer, yet it is sent on the next
        // request, so the login call itself must keep it.
        assertEquals("Bearer $token", second.getHeader("Authorization"))
    }

    @Test fun badRequestBecomesApiExceptionWithFailureBody() {
        server.enqueue(MockResponse().setResponseCode(400).setBody("{\"code\":11601,\"desc\":\"no coins\"}"))
        // await() waits for the call to end, and single() requires exactly one error.
        val error = api().fetchBook(1).test().await().errors().single()

        assertTrue(error is ApiException)
        error as ApiException
        assertEquals(400, error.code)
        // The raw error body is kept in errorBody, so it can still be parsed into the Failure
        // shape.
        val failure = Moshi.Builder().build().adapter(Failure::class.java).fromJson(error.errorBody)!!
        assertEquals(Failure(11601, "no coins"), failure)
    }

    @Test fun packedChaptersAreUnzipped() {
        val bytes = ByteArrayOutputStream()
        // The server sends chapters as gzip-compressed JSON, base64-encoded in a data field, and
        // the client must undo both steps.
        GZIPOutputStream(bytes).use { it.write("[{\"book_id\":3,\"chapter_id\":9,\"chapter_title\":\"t\"}]".toByteArray()) }
        val packed = java.util.Base64.getEncoder().encodeToString(bytes.toByteArray())
        server.enqueue(MockResponse().setBody("{\"data\":\"$packed\"}"))

        val chapters = api().downloadChapters(3, intArrayOf(9)).blockingGet()
        assertEquals(listOf(9), chapters.map { it.chapterId })
        assertEquals("t", chapters[0].title)
        // The request names the book and sends the chapter ids as a JSON array.
        assertEquals("{\"book_id\":3,\"chapter_ids\":[9]}", server.takeRequest().body.readUtf8())
    }

    @Test fun invalidEndpointFailsOnlyWhenCalled() {
        api() // configures RemoteConfig
        val service = ApiProvider().apply { configured = true }.service
        // update_avatar's unnamed @Part is rejected when that method is first used, not before.
        val error = runCatching { service.uploadAvatar(okhttp3.RequestBody.create(null, "x")) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
        server.enqueue(MockResponse().setBody("[\"a\"]"))
        // Other methods of the same service still work after one has failed.
        assertEquals(listOf("a"), service.getHotSearch().blockingGet())
    }

    @Test fun jwtClaims() {
        val token = jwt("{\"uid\":42,\"device_id\":\"dev-\u00e9\",\"exp\":1}")
        assertEquals(42, JwtParser.getUserId(token))
        assertEquals("dev-\u00e9", JwtParser.decodePayload(token)["device_id"])
        // An empty token gives user id 0 rather than an error.
        assertEquals(0, JwtParser.getUserId(""))
        // Base64Decoder accepts both the URL-safe alphabet without padding and the standard one
        // with padding, and both give the same two bytes.
        assertArrayEquals(byteArrayOf(-5, -1), Base64Decoder.decode("-_8".toCharArray()))
        assertArrayEquals(byteArrayOf(-5, -1), Base64Decoder.decode("+/8=".toCharArray()))
        // A standard base64 encoding of "hello" decodes back to the same text.
        assertEquals("hello", String(Base64Decoder.decode(Buffer().writeUtf8("hello").readByteString().base64().toCharArray())))
    }
}
