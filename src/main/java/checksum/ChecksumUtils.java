package checksum;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * The check value of a firmware image that the BLE DFU request carries: the CRC-32 of the file as 8 hex digits (null
 * when the file cannot be read).
 */
public final class ChecksumUtils {
    private ChecksumUtils() {
    }

    public static String fileChecksum(String path) {
        CRC32 crc = new CRC32();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return String.format("%08x", crc.getValue());
    }
}
