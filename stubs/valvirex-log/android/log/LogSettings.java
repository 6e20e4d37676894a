/* Stand-in for the video-call SDK's logging library (android.log): where the log files go. */
package android.log;

public final class LogSettings {
    private static String folderName = "";
    private static String fileName = "";
    private static String logcatName = "";
    private static String zipName = "";

    private LogSettings() {
    }

    public static void init(String folder, String file, String logcat, String zip) {
        folderName = folder;
        fileName = file;
        logcatName = logcat;
        zipName = zip;
    }

    public static String getFolderName() {
        return folderName;
    }

    public static String getFileName() {
        return fileName;
    }

    public static String getLogcatName() {
        return logcatName;
    }

    public static String getZipName() {
        return zipName;
    }
}
