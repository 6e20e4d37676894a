package core;

import android.content.Context;

import java.io.File;

/**
 * The IoT SDK's folders: its root (SDK_FILE_PATH, else the app's files dir), the script/UI files in it, a temp
 * folder, the download and IR-code folders. Set by init.
 */
public final class PathConfig {
    public static String sdkFilePath;
    public static String sdkRoot;
    public static String tempPath;
    public static String downloadDir;
    public static String irCodeDir;

    public static void init(Context context, String path) {
        if (path == null) {
            path = new File(context.getFilesDir(), "let").getAbsolutePath();
        }
        sdkFilePath = path;
        sdkRoot = path;
        tempPath = mkdirs(new File(path, "temp"));
        downloadDir = mkdirs(new File(path, "download"));
        irCodeDir = mkdirs(new File(path, "ircode"));
        mkdirs(new File(path, "script"));
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A product's file (script or profile) in the SDK root. */
    public static String pathFor(String filename) {
        return new File(sdkRoot, filename).getAbsolutePath();
    }

    /** The script folder holds the downloaded copy. */
    public static String primaryPathFor(String filename) {
        return new File(new File(sdkRoot, "script"), filename).getAbsolutePath();
    }

    /** The copy kept in the root, used when the script folder has none. */
    public static String fallbackPathFor(String filename) {
        return pathFor(filename);
    }
}
