/*
 * Computes a file's MD5 as hex and builds a destination path named by that hash plus the original
 * extension. buildHashedPath depends on computeMd5 and turns its null result into an exception.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import logging.Logger2;

public class FileHashUtil {
    /**
     * The extension is the text after the last dot. For example, "a.tar.gz" yields "gz", and
     * "README" has no dot, so the whole name becomes the extension.
     */
    public static String buildHashedPath(String destinationPath, File file) {
        String md5 = computeMd5(file);
        if (md5 == null) {
            throw new IllegalArgumentException("Cannot compute MD5 of " + file);
        }
        return destinationPath + File.separator + md5 + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1);
    }

    /**
     * Returns null for anything that is not a regular file, and for any error during reading,
     * which is logged.
     */
    public static String computeMd5(File file) {
        if (file.isFile()) {
            MessageDigest digest;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads in 1024-byte chunks and feeds only the bytes actually read into the
                // digest.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                Logger2.error(e, "get exception here");
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The signum of 1 keeps the value positive. toString(16) drops leading zeros, so a
            // digest starting with zero bytes gives fewer than 32 lowercase hex digits.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        }
        return null;
    }
}
