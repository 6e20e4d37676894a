package com.valvirex.vulture.utils;

import android.content.Context;
import android.log.LogSettings;
import android.log.LoggerFactoryXY;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sends the call client's logs to the log server: the two newest files of the log folder (LogSettings' folder
 * on external storage) are zipped (LogSettings' zip name) and POSTed to the upload address with the title as its
 * "title" parameter, in the background. A request from the server console (Nconsole) that arrives off Wi-Fi is
 * remembered (SetUploadfromNconsole) until a Wi-Fi connection sends it (startSendCommands).
 */
public class UploadLogUtil {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("UploadLogUtil");

    public enum UploadType {
        UploadTypeLog
    }

    private static volatile boolean uploadFromNconsole;

    private final String uploadUrl;

    /** The context and handler are not needed here; the type is the kind of upload (logs). */
    public UploadLogUtil(Context context, Handler handler, String uploadUrl, UploadType type) {
        this.uploadUrl = uploadUrl;
    }

    public static boolean isUploadfromNconsole() {
        return uploadFromNconsole;
    }

    public static void SetUploadfromNconsole(boolean fromNconsole) {
        uploadFromNconsole = fromNconsole;
    }

    /** Zips the two newest logs and uploads them under the title; off Wi-Fi (wifi false) nothing is sent. */
    public void startZipLast2Logs(final String title, final boolean wifi) {
        if (!wifi) {
            LOGGER.info("log upload waits for Wi-Fi: " + title);
            return;
        }
        ExecutorsHelper.runAsCache(() -> zipAndUpload(title));
    }

    /** Sends the upload the server console asked for, then forgets the request. */
    public void startSendCommands(String title, boolean wifi, boolean zip) {
        if (!wifi) {
            return;
        }
        SetUploadfromNconsole(false);
        startZipLast2Logs(title, true);
    }

    private void zipAndUpload(String title) {
        File folder = new File(Environment.getExternalStorageDirectory(), LogSettings.getFolderName());
        File[] logs = folder.listFiles(file -> file.isFile() && !file.getName().endsWith(".zip"));
        if (logs == null || logs.length == 0 || TextUtils.isEmpty(uploadUrl)) {
            LOGGER.info("no log to upload in " + folder);
            return;
        }
        Arrays.sort(logs, Comparator.comparingLong(File::lastModified).reversed());
        String zipName = TextUtils.isEmpty(LogSettings.getZipName()) ? "logs.zip" : LogSettings.getZipName();
        File zip = new File(folder, zipName);
        try {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (int i = 0; i < Math.min(2, logs.length); i++) {
                    out.putNextEntry(new ZipEntry(logs[i].getName()));
                    try (InputStream in = new FileInputStream(logs[i])) {
                        copy(in, out);
                    }
                    out.closeEntry();
                }
            }
            upload(zip, title);
        } catch (IOException e) {
            LOGGER.warning("log upload failed: " + e);
        } finally {
            zip.delete();
        }
    }

    private void upload(File zip, String title) throws IOException {
        String address = Uri.parse(uploadUrl).buildUpon().appendQueryParameter("title", title).build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/zip");
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(zip)) {
                copy(in, out);
            }
            LOGGER.info("log upload " + title + ": HTTP " + connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
