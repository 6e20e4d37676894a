/* Stand-in for the video-call SDK's utility library (android.utils): Signature, which reads the signing certificate of the app's own package file once at start. */
package android.utils;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Signature {

    private static volatile String sFingerprint;

    private Signature() {
    }

    /** Reads the certificate block (META-INF/*.RSA, .DSA or .EC) of the package at apkPath and keeps its SHA-1. */
    public static void init(String apkPath) {
        if (apkPath == null) {
            return;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName().toUpperCase();
                if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    try (InputStream in = zip.getInputStream(entry)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            digest.update(buf, 0, n);
                        }
                    }
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest.digest()) {
                        hex.append(String.format("%02x", b));
                    }
                    sFingerprint = hex.toString();
                    return;
                }
            }
        } catch (Exception e) {
            sFingerprint = null;
        }
    }
}
