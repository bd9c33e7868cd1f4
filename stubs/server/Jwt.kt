// Stand-in for the comic API server: JWT-shaped tokens (header.payload.signature, base64url, HS256).
package stubs.server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Issues and checks the server's tokens. The payload carries the claims
 * `uid` (user id, number), `device_id` (string), `typ` ("access" or "refresh"),
 * `ver` (the account's token generation; a password reset raises it), `iat` and `exp` (seconds).
 */
class Jwt(private val moshi: Moshi, secret: ByteArray? = null) {

    private val key: ByteArray = secret ?: ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    fun sign(claims: Map<String, Any?>): String {
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray(Charsets.UTF_8))
        val payload = encoder.encodeToString(mapAdapter.toJson(claims).toByteArray(Charsets.UTF_8))
        val body = "$header.$payload"
        return body + "." + encoder.encodeToString(mac(body))
    }

    /** The claims of a token whose signature is ours, or null; expiry is checked by the caller. */
    fun verify(token: String): Map<String, Any?>? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = mac(parts[0] + "." + parts[1])
        val given = try { Base64.getUrlDecoder().decode(parts[2]) } catch (e: IllegalArgumentException) { return null }
        if (!MessageDigest.isEqual(expected, given)) return null
        return try {
            mapAdapter.fromJson(String(Base64.getUrlDecoder().decode(parts[1]), Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }

    fun mac(text: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(text.toByteArray(Charsets.UTF_8))
    }
}
