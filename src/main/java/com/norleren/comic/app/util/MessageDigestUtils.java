/*
 * Hashes an input stream with MD5 or SHA-1 and returns the digest as a lowercase hexadecimal
 * string, or null when the algorithm is unavailable or reading fails.
 */
package com.norleren.comic.app.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtils {
  public static String digest(InputStream in, ALGORITHM algorithm) {
    String digest = null;
    try {
      MessageDigest md = MessageDigest.getInstance(algorithm.name);
      byte[] buffer = new byte[1024];
      int len;
      // Reads 1024 bytes at a time until the end of the stream; the stream is not closed here, so
      // the caller still owns it.
      while ((len = in.read(buffer)) != -1) {
        md.update(buffer, 0, len);
      }
      // Signum 1 makes the digest bytes a non-negative number, so the hex string never has a minus
      // sign.
      BigInteger bigInt = new BigInteger(1, md.digest());
      digest = bigInt.toString(16);
    } catch (NoSuchAlgorithmException | IOException e) {
      e.printStackTrace();
    }
    return digest;
  }

  public enum ALGORITHM {
    MD5("md5"),
    SHA_1("sha-1");

    private String name;

    ALGORITHM(String name) {
      this.name = name;
    }
  }
}
