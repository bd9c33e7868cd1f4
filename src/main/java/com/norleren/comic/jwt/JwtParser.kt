package com.norleren.comic.jwt

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads the claims of a JWT (`base64url(header).base64url(payload).signature`). The signature is
 * not checked: the server checks it, the app only reads its own user id and device id.
 * Claims: `uid` (user id), `device_id`, `exp`.
 */
object JwtParser {

    private val payloadAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /**
     * The payload claims; an empty map for a blank token (nobody logged in). A token that is not
     * JWT-shaped throws [IllegalArgumentException].
     */
    @JvmStatic
    fun decodePayload(token: String): Map<String, Any?> {
        if (token.isBlank()) return emptyMap()
        val parts = token.trim().split('.')
        require(parts.size == 3) { "Not a JWT: ${parts.size} segments" }
        val json = String(Base64Decoder.decode(parts[1].toCharArray()), Charsets.UTF_8)
        return try {
            payloadAdapter.fromJson(json) ?: emptyMap()
        } catch (e: Exception) {
            throw IllegalArgumentException("Bad JWT payload", e)
        }
    }

    /** The `uid` claim, or 0 when the token is blank or has none. */
    @JvmStatic
    fun getUserId(token: String): Int {
        return when (val uid = decodePayload(token)["uid"]) {
            is Number -> uid.toInt()
            is String -> uid.toIntOrNull() ?: 0
            else -> 0
        }
    }
}
