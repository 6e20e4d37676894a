/*
 * Packs several log directories and a fresh logcat dump into one zip and hands it to
 * CrabSDK.uploadLogs, reporting the result to an UploadCallback. startUpload sets the shared
 * uploading flag and submits zipAndUpload through Captain; zipAndUpload packs, arms a 60-second
 * timeout on the main looper and schedules doUpload, which retries on failure. Success, the last
 * failure and the timeout each clear uploading, reset the retry counter and delete the zip; an
 * exception while packing clears uploading and cancels the timeout.
 */
package com.baidu.duer.superapp.core.log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.task.Captain;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.crabsdk.OnUploadFilesCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util5.CacheStore;
import app.util5.SystemUtils;
import app.util5.ZipCompressor;

public class DeviceLogUploader {

    public static final String TAG = "DeviceLogManager";

    /**
     * Used as Message.what for the delayed timeout message, the only code the handler acts on.
     */
    private static final int STATUS_IDLE = 0; // 上传超时消息
    /**
     * 60000 ms counted once from the end of packing, so all attempts share one deadline.
     */
    private static final long UPLOAD_TIMEOUT_MS = 60 * 1000L; // 上传超时时间，单位: ms
    /**
     * Counts attempts, not extra retries: doUpload increments retryCount before each try, so the
     * upload runs at most three times.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Static and shared by all calls; while set, startUpload returns at once.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    private static int retryCount = 0;

    private static DeviceLogUploader instance;
    /**
     * Future from the latest CrabSDK.uploadLogs call, kept so the timeout can pass it to
     * CrabSDK.stopUploadLogs.
     */
    private Future uploadTask = null;

    /**
     * Bound to the main looper; it receives the timeout message and runs the final callbacks
     * posted from the upload callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATUS_IDLE:
                    String zipFileId = msg.getData().getString("zipFile");
                    File zipFile = new File(zipFileId);
                    onUploadTimeout(zipFile, (UploadCallback) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private DeviceLogUploader() {
    }

    public static DeviceLogUploader getInstance() {
        if (instance == null) {
            synchronized (DeviceLogUploader.class) {
                if (instance == null) {
                    instance = new DeviceLogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Reached 60 s after packing unless success or final failure removed the message first; it
     * deletes the zip, stops the stored task and reports a fixed reason.
     */
    private void onUploadTimeout(File zipFile, UploadCallback callback) {

        //超时后关闭重试机制
        retryCount = 0;
        uploading.set(false);
        if (zipFile.exists()) {
            boolean delete = zipFile.delete();
        }
        if (uploadTask != null) {
            // May be null when a retry is scheduled but its doUpload has not yet stored a new
            // task.
            CrabSDK.stopUploadLogs(uploadTask);
        }
        if (callback != null) {
            callback.onFailed("crab request timeout");
        }
    }

    /**
     * The timeout is armed only after packLogs returns, so time spent zipping does not count
     * toward it.
     */
    private void zipAndUpload(Context context, String zipFileName, UploadCallback callback,
                              String logFileToUpload) {
        try {
            File zipLogFile = packLogs(context, zipFileName);
            Message msg = handler.obtainMessage();
            msg.what = STATUS_IDLE;
            msg.obj = callback;
            Bundle bundle = msg.getData();
            bundle.putString("zipFile", zipLogFile.getPath());
            handler.sendMessageDelayed(msg, UPLOAD_TIMEOUT_MS);
            scheduleUpload(context, zipLogFile, logFileToUpload, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
            uploading.set(false);
            handler.removeMessages(STATUS_IDLE);
        }
    }

    /**
     * Used for the first attempt and every retry, so each attempt runs as its own submitted task.
     */
    private void scheduleUpload(final Context context, final File zipLogFile, final String logFileToUpload,
                                final UploadCallback callback) {
        Captain.getInstance()
                .submitRunnable(() -> doUpload(context, zipLogFile, callback, logFileToUpload))
                .setBackgroundType().execute();

    }

    private void doUpload(final Context context, final File file, final UploadCallback callback,
                          String logFileToUpload) {
        // The first attempt sees 1; onFailed compares this count with MAX_RETRY_COUNT.
        retryCount++;
        String deviceInfo = SystemUtils.getBrand() + "-" + SystemUtils.getModel() + "-"
                + SystemUtils.getOsVersion();
        String appVer = getAppVersion(context);
        uploadTask = CrabSDK.uploadLogs(file.getPath(), new OnUploadFilesCallback() {
            // Per-attempt guard: only the first onSuccess or onFailed for this attempt takes
            // effect.
            private AtomicBoolean done = new AtomicBoolean(false);


            @Override
            public void onSuccess() {
                handler.removeMessages(STATUS_IDLE);
                if (done.compareAndSet(false, true)) {
                    uploading.set(false);
                    retryCount = 0;
                    // The zip is removed before the callback runs, so the path given to onSuccess
                    // names a file that no longer exists.
                    boolean delete = file.delete();
                    // 不管失败和成功都删除这个压缩包文件
                    handler.post(() -> notifySuccess(callback, file));
                }
            }

            @Override
            public void onFailed(final String message) {
                if (done.compareAndSet(false, true)) {
                    // With MAX_RETRY_COUNT 3: attempt 1 fails at count 1 and retries, attempt 2 at
                    // 2 retries, attempt 3 at 3 reports failure.
                    if (retryCount < MAX_RETRY_COUNT) {
                        // The same zip is reused for the retry; it is deleted only on the final
                        // outcome. The timeout stays posted, so a retry that never answers still
                        // ends the upload.
                        uploadTask = null;
                        scheduleUpload(context, file, logFileToUpload, callback);
                    } else {
                        handler.removeMessages(STATUS_IDLE);
                        retryCount = 0;
                        uploading.set(false);
                        boolean delete = file.delete();
                        // 不管失败和成功都删除这个压缩包文件
                        handler.post(() -> notifyFailed(callback, message));
                    }
                }
            }

            private void notifyFailed(final UploadCallback callback, final String message) {
                if (callback != null) {
                    callback.onFailed(message);
                }
            }

            private void notifySuccess(final UploadCallback callback, final File zipLogFile) {
                if (callback != null) {
                    callback.onSuccess(zipLogFile.getPath());
                }
            }
        }, deviceInfo, appVer, logFileToUpload);
    }

    /**
     * 打包并上传日志
     *
     * @param context         应用上下文
     * @param zipLogFileName  组装zip文件名
     * @param callback        上传回调
     * @param logFileIdToTrim 随日志一起传给CrabSDK的参数
     */
    public synchronized void startUpload(final Context context, final String zipLogFileName,
                                         final String logFileIdToTrim,
                                         final UploadCallback callback) {
        // A call made while an upload runs returns without ever calling its callback.
        if (uploading.get()) {
            return;
        }
        // Check and set happen inside this synchronized method, so two startUpload callers cannot
        // both pass the check.
        uploading.set(true);
        Captain.getInstance().submitRunnable(() ->
                zipAndUpload(context, zipLogFileName, callback, logFileIdToTrim)).execute();
    }

    // zip 压缩包
    private File packLogs(Context context, String zipFileName) throws IOException {
        // The base directory also holds FileLogWriter's app.log files, since LogManager passes
        // getBasePath as their directory.
        List<File> allLogFileList = new ArrayList<>();
        allLogFileList.add(getBaseDir(context));
        allLogFileList.add(getDcsDir(context));
        allLogFileList.add(getNemoDir(context));
        allLogFileList.add(getLogsDir(context));
        allLogFileList.add(getRecordDir(context));
        String logcatPath = dumpLogcat(context);
        File file = new File(logcatPath);
        allLogFileList.add(file);
        // The zip goes in the base directory's parent, beside the logcat dump, not inside the base
        // directory being zipped.
        File zipLogFile = new File(getBaseDir(context).getParentFile() + File.separator + zipFileName);
        ZipCompressor compressor = new ZipCompressor(zipLogFile);
        for (File f : allLogFileList) {
            // Missing entries, such as an uncreated directory or a failed logcat dump, are
            // skipped.
            if (!f.exists()) {
                continue;
            }
            compressor.compress(f);
        }
        compressor.flushAndClose();
        file.delete();

        return zipLogFile;
    }

    /**
     * dump 手机当前日志(logcat)并保存
     */
    private String dumpLogcat(Context context) {
        File logFile = new File(getBaseDir(context).getParentFile() + "/" + System.currentTimeMillis() + ".txt");
        FileOutputStream fOut;
        try {
            List<String> command = new ArrayList<>();
            // logcat -d prints the buffered log and exits instead of following, so the read loop
            // ends; -v time adds timestamps.
            command.add("logcat");
            command.add("-v");
            command.add("time");
            command.add("-d");
            Process ps = Runtime.getRuntime().exec(command.toArray(new String[0]));
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            fOut = new FileOutputStream(logFile);
            String log;
            while ((log = inputStream.readLine()) != null) {
                log = log + "\n";
                fOut.write(log.getBytes());
            }
            fOut.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logFile.getAbsolutePath();
    }

    /**
     * 生成以 record_ 开头的压缩包名
     *
     * @param productId pid
     * @param udid      device id
     * @param appVer    app version
     * @param time      当前时间
     * @return name
     */
    public String buildZipName(String productId, String udid, String appVer, String time) {
        // Slashes would add path separators; appVer 1.2/beta with p, u and t gives
        // record_p_u_1.2_beta_t.zip, and a null appVer prints as null.
        if (!TextUtils.isEmpty(appVer)) {
            appVer = appVer.replace("/", "_");
        }
        return "record_" + productId + "_" + udid + "_" + appVer + "_" + time + ".zip";
    }

    /**
     * 上传到服务器的压缩包名
     *
     * @param productId pid
     * @param udid      device id
     * @param appVer    app version
     * @return name
     */
    public String buildUploadName(String productId, String udid, String appVer, String deviceTime, String repotedTime) {
        if (!TextUtils.isEmpty(appVer)) {
            appVer = appVer.replace("/", "_");
        }
        return productId + "_" + udid + "_" + appVer + "_" + deviceTime + "_" + repotedTime + ".zip";
    }

    /**
     * 普通上传
     *
     * @param productId pid
     * @param udid      device id
     * @param appVer    app version
     * @return name
     */
    public String buildDefaultName(String productId, String udid, String appVer, String time) {
        // An empty reported time leaves a trailing underscore: p, u, 1.0, t give p_u_1.0_t_.zip.
        return buildUploadName(productId, udid, appVer, time, "");
    }

    public File getDcsDir(Context context) {
        return CacheStore.getCacheDir(context, "DCS");
    }

    private File getRecordDir(Context context) {
        return CacheStore.getCacheDir(context, "record");
    }

    public File getBaseDir(Context context) {
        return CacheStore.getCacheDir(context, "duerapp");
    }

    public String getBasePath(Context context) {
        return getBaseDir(context).toString();
    }

    private File getNemoDir(Context context) {
        return CacheStore.getCacheDir(context, "nemo");
    }

    public File getLogsDir(Context context) {
        return new File(context.getFilesDir().getPath() + "/logs");
    }

    public static String generateUuid() {
        // The UUID's 36-character form minus its four hyphens, so 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Any exception yields UNKNOWN, so the upload still proceeds without a version name.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }
}
