package com.norleren.comic.jwt

/**
 * Decodes Base64 text: the standard alphabet (`+`, `/`) and the URL-safe one (`-`, `_`) of JWT
 * segments alike. Padding is optional and whitespace is skipped, so line-wrapped server data
 * decodes too. Any other character is an [IllegalArgumentException].
 */
object Base64Decoder {

    private val VALUES = IntArray(128) { -1 }.also { table ->
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .forEachIndexed { i, c -> table[c.code] = i }
        table['-'.code] = 62
        table['_'.code] = 63
    }

    @JvmStatic
    fun decode(input: CharArray): ByteArray {
        val out = java.io.ByteArrayOutputStream(input.size * 3 / 4)
        var buffer = 0
        var bits = 0
        for (c in input) {
            if (c == '=') break
            if (c.isWhitespace()) continue
            val value = if (c.code < 128) VALUES[c.code] else -1
            require(value >= 0) { "Illegal base64 character: '$c'" }
            buffer = (buffer shl 6) or value
            bits += 6
            if (bits >= 8) {
                bits -= 8
                out.write((buffer shr bits) and 0xFF)
            }
        }
        // A single leftover character (6 bits) cannot encode a byte.
        require(bits < 6) { "Truncated base64 input" }
        return out.toByteArray()
    }
}
