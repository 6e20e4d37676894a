package app.util7;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.security.MessageDigest;

/**
 * Checks a downloaded APK: it passes when one of its signing certificates has the expected SHA-256 digest (hex, any
 * case).
 */
public class ApkVerifier {
    private final File apkFile;
    private final Context context;
    private final String expectedSha256;

    public ApkVerifier(File apkFile, Context context, String expectedSha256) {
        this.apkFile = apkFile;
        this.context = context;
        this.expectedSha256 = expectedSha256;
    }

    @SuppressWarnings("deprecation")
    public boolean verify() {
        if (apkFile == null || context == null || expectedSha256 == null || !apkFile.isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                byte[] hash = digest.digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : hash) {
                    hex.append(String.format("%02x", b));
                }
                if (expectedSha256.equalsIgnoreCase(hex.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
