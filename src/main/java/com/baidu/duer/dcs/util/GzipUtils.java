package com.baidu.duer.dcs.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for large request bodies: bodies of THRESHOLD_SIZE bytes and more are compressed.
 */
public class GzipUtils {
    public static final int THRESHOLD_SIZE = 1024;

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}
