/*
 * Reads an InputStream to its end and decodes the bytes as UTF-8. It returns null on a read error
 * or on bytes that are not valid UTF-8.
 */
package elritix.io.component.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public final class StreamUtil {
    public static CharSequence readUtf8(InputStream is) {
        // A decoder from newDecoder reports malformed input rather than replacing it, so bad bytes
        // reach the catch below.
        CharsetDecoder dec = Charset.forName("UTF-8").newDecoder();
        try {
            byte[] bytes = readAllBytes(is);
            return bytes == null ? null : dec.decode(ByteBuffer.wrap(bytes));
        } catch (CharacterCodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads in 512-byte chunks and never closes is. An IOException during reading returns null,
     * because data is set only after the loop.
     */
    private static byte[] readAllBytes(InputStream is) {
        byte[] data = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                byteStream.write(buffer, 0, len);
            }
            data = byteStream.toByteArray();
            byteStream.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return data;
        }
    }
}
