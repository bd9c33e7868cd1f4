package elritix.io.component.util;

import com.norleren.comic.app.util.MessageDigestUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hex digests of streams, as the update flow compares them with the server's apk hash.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * Digests the stream to its end and closes it. The result is lowercase hex padded with leading
     * zeros to the digest's full length (40 characters for SHA-1). A null stream, or one that
     * cannot be read, gives null.
     */
    public static String hash(InputStream in, HashAlgorithm algorithm) {
        if (in == null) {
            return null;
        }
        try {
            String hex = MessageDigestUtils.digest(in, algorithm.digestAlgorithm);
            if (hex == null) {
                return null;
            }
            // MessageDigestUtils prints the digest as a number, which drops leading zero digits.
            StringBuilder padded = new StringBuilder(algorithm.hexLength);
            for (int i = hex.length(); i < algorithm.hexLength; i++) {
                padded.append('0');
            }
            return padded.append(hex).toString();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // The digest is already read; a failing close changes nothing.
            }
        }
    }

    public enum HashAlgorithm {
        SHA_1(MessageDigestUtils.ALGORITHM.SHA_1, 40);

        final MessageDigestUtils.ALGORITHM digestAlgorithm;
        final int hexLength;

        HashAlgorithm(MessageDigestUtils.ALGORITHM digestAlgorithm, int hexLength) {
            this.digestAlgorithm = digestAlgorithm;
            this.hexLength = hexLength;
        }
    }
}
