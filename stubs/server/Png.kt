// Stand-in for the comic API server: the plain placeholder images (covers, banners, pages) it serves.
package stubs.server

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** Encodes flat-coloured RGB PNGs: a background colour taken from the key, with [marks] darker squares. */
object Png {
    private val cache = ConcurrentHashMap<String, ByteArray>()

    fun image(key: String, width: Int, height: Int, marks: Int): ByteArray =
            cache.getOrPut("$key:$width:$height:$marks") { encode(key.hashCode(), width, height, marks) }

    private fun encode(seed: Int, width: Int, height: Int, marks: Int): ByteArray {
        val r = 96 + (seed and 0x7f)
        val g = 96 + (seed shr 8 and 0x7f)
        val b = 96 + (seed shr 16 and 0x7f)
        val cell = maxOf(8, width / 12)
        val raw = ByteArrayOutputStream()
        val deflated = DeflaterOutputStream(raw)
        val row = ByteArray(1 + width * 3)
        for (y in 0 until height) {
            row[0] = 0
            for (x in 0 until width) {
                // marks squares along the top-left, one per index, so pages of a chapter differ
                val mark = y in cell until cell * 2 && x >= cell && (x / cell) % 2 == 1 && (x / cell) / 2 < marks
                val d = if (mark) 2 else 1
                row[1 + x * 3] = (r / d).toByte()
                row[2 + x * 3] = (g / d).toByte()
                row[3 + x * 3] = (b / d).toByte()
            }
            deflated.write(row)
        }
        deflated.close()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val ihdr = ByteArrayOutputStream().also {
            val d = DataOutputStream(it)
            d.writeInt(width); d.writeInt(height)
            d.writeByte(8); d.writeByte(2); d.writeByte(0); d.writeByte(0); d.writeByte(0)
        }.toByteArray()
        chunk(out, "IHDR", ihdr)
        chunk(out, "IDAT", raw.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val d = DataOutputStream(out)
        d.writeInt(data.size)
        val typeBytes = type.toByteArray(Charsets.US_ASCII)
        d.write(typeBytes)
        d.write(data)
        val crc = CRC32()
        crc.update(typeBytes)
        crc.update(data)
        d.writeInt(crc.value.toInt())
    }
}
