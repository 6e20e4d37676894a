package app.call2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers of the call resources: checking a downloaded file against its expected digest, and
 * the request signature (MD5 of the text's GBK bytes) as lower-case hex.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /** Whether the file's MD5 equals md5 (hex, any case); false when the file can't be read or md5 is empty. */
    public static boolean checkMd5(File file, String md5) {
        if (file == null || md5 == null || md5.isEmpty() || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return toHex(digest.digest()).equalsIgnoreCase(md5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    /** MD5 of the text encoded as GBK, in lower-case hex. */
    public static String md5HexGbk(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(Charset.forName("GBK"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
