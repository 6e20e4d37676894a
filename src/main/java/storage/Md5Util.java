/*
 * Computes the MD5 digest of a file as a hex string. md5 reads the file in 8 KB chunks into a
 * MessageDigest and passes the 16-byte digest to toHex with no divider, giving 32 hex characters.
 * If the file cannot be opened or read, md5 returns null. The input stream is closed in every case
 * through CursorUtil2.closeQuietly.
 */
package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


public class Md5Util {

    public static final int BUFFER_SIZE = 1024 * 8;

    public static String toHex(byte[] buffer, String divider,
                                boolean isUpper) {

        StringBuilder sb = new StringBuilder();

        for (byte aByte : buffer) {
            // The 0xFF mask turns the signed byte into 0 to 255, so -1 becomes "ff" instead of
            // "ffffffff".
            String byteStr = Integer.toHexString(0xFF & aByte);
            if (isUpper) {
                byteStr = byteStr.toUpperCase();
            }
            // Single-digit values are padded, so 10 becomes "0a" and every byte gives two
            // characters.
            if (byteStr.length() == 1) {
                sb.append("0");
            }
            // The divider follows every byte, the last included, so ":" would give "ab:cd:".
            sb.append(byteStr).append(divider);
        }
        return sb.toString();

    }

    public static String md5(File file, boolean isUpper) {
        String result = null;
        FileInputStream inputStream = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[BUFFER_SIZE];
            int read = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(bytes)) > 0) {
                digest.update(bytes, 0, read);
            }
            byte[] resultByte = digest.digest();
            result = toHex(resultByte, "", isUpper);
        } catch (NoSuchAlgorithmException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            CursorUtil2.closeQuietly(inputStream);
        }
        return result;
    }

}
