/*
 * Computes MD5 digests of two files and compares them as lowercase hex strings. verify opens one
 * stream per path, hashes each through computeMd5, and closes both in its finally block whether
 * hashing succeeded or not. A hashing failure yields an empty string, which verify treats as a
 * mismatch.
 */
package com.baidu.duer.dcs.util.file;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

public class Md5Util {
    public Md5Util() {
    }

    /**
     * Reads the stream to its end in 1 KB chunks and feeds only the bytes each read returned. Any
     * exception is logged and leaves the result empty, because hex is appended only after the full
     * digest is done.
     */
    private static String computeMd5(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];

            int len;
            while((len = inputStream.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }

            byte[] mdbytes = md.digest();

            for(int i = 0; i < mdbytes.length; ++i) {
                // Adding 256 gives a three-digit hex value, so dropping the first digit keeps a
                // leading zero: byte 0x0A becomes 266, then "10a", then "0a".
                sb.append(Integer.toString((mdbytes[i] & 0xFF) + 256, 16).substring(1));
            }
        } catch (Exception e) {
            Log.w("Md5Util", "getMd5 failed, ex: " + e);
        }

        return sb.toString();
    }

    /**
     * Returns false when either path cannot be opened or read; otherwise compares the two hex digests.
     */
    public static boolean verify(Path source, Path target) {
        InputStream inputStream1 = null;
        InputStream inputStream2 = null;

        boolean result;
        try {
            inputStream1 = Files.newInputStream(source);
            inputStream2 = Files.newInputStream(target);
            String sourceMd5 = computeMd5(inputStream1);
            String targetMd5 = computeMd5(inputStream2);
            Log.d("Md5Util", "source: " + sourceMd5 + " target: " + targetMd5);
            // The empty check stops two failed digests from comparing equal.
            result = !sourceMd5.isEmpty() && sourceMd5.equals(targetMd5);
            return result;
        } catch (IOException e) {
            Log.w("Md5Util", "verify failed, ex: " + e);
            result = false;
        } finally {
            try {
                if (inputStream1 != null) {
                    inputStream1.close();
                }

                if (inputStream2 != null) {
                    inputStream2.close();
                }
            } catch (IOException closeException) {
                Log.w("Md5Util", "verify close failed, ex: " + closeException);
            }

        }

        return result;
    }
}
