package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import log.OtaLogger;

/**
 * Checks a downloaded package against the digest the server gave (hex, any case) with the named algorithm
 * ("SHA-1" or "SHA-256"); a mismatch or a read error is appended to the shared error text (a mismatch as
 * "sha is not equal"). Counts the latch down when done, if there is one (it runs beside the package check).
 */
public class DigestVerifier implements Runnable {
    private final CountDownLatch latch;
    private final StringBuffer errors;
    private final File file;
    private final String expected;
    private final String algorithm;

    public DigestVerifier(CountDownLatch latch, StringBuffer errors, File file, String expected, String algorithm) {
        this.latch = latch;
        this.errors = errors;
        this.file = file;
        this.expected = expected;
        this.algorithm = algorithm;
    }

    @Override
    public void run() {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[100 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (expected == null || !expected.equalsIgnoreCase(hex.toString())) {
                OtaLogger.warnFormat("%s=%s,remote=%s", algorithm, hex, expected);
                errors.append("sha is not equal");
            }
        } catch (Exception e) {
            errors.append("sha check fail:").append(e);
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
