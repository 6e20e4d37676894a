package core;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The IoT SDK's helpers for downloaded files: a URL's file name and its "mkey" (the file's key), and a file's text.
 */
public final class UrlUtils {
    public static String getFileName(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) return url;
        int i = path.lastIndexOf('/');
        return i >= 0 ? path.substring(i + 1) : path;
    }

    public static String getRandKey(String url) {
        return Uri.parse(url).getQueryParameter("mkey");
    }

    public static String readFileContent(String filePath) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
