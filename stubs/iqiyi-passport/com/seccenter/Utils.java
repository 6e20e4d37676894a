/* Stand-in for the video-service sign-in SDK's secure store (com.seccenter, not served): the native cipher is absent,
 * so data is only Base64-wrapped, and the auth data is kept in the file the caller names. */
package com.seccenter;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Utils {
    private Utils() {
    }

    public static String encryptData(Context context, String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptData(Context context, String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static void saveData(Context context, String path, String data) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(encryptData(context, data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public static String fetchData(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            return decryptData(context, new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "";
        }
    }
}
