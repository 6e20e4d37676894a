/* Stand-in for the bddownload library's download task (com.baidu.searchbox.bddownload.DownloadTask; the library is an
 * OkDownload fork, not served): one URL downloaded over HTTP into a folder, as one block, from the start. Setting a
 * listener starts the task (after cancelling a run in progress); the listener is told each step on the download
 * thread (this stand-in has no main-thread callbacks: its caller turns them off). The id is the same for the same URL
 * and folder. */
package com.baidu.searchbox.bddownload;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.bddownload.core.cause.EndCause;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import assist.DownloadRecord;
import breakpoint.BlockInfo;
import breakpoint.DownloadInfo;
import listener.DownloadListener;
import setup.DownloadInitializer;
import speed.ProgressController;

public class DownloadTask {
    private final String mUrl;
    private final File mParentDir;
    private final File mFile;
    private final int mId;
    private final Set<String> mMarks = Collections.synchronizedSet(new HashSet<>());
    private volatile DownloadListener mListener;
    private volatile Future<?> mRun;
    private volatile boolean mCanceled;
    private volatile boolean mCompleted;

    private DownloadTask(Builder builder) {
        mUrl = builder.url;
        mParentDir = builder.parentDir;
        String name = Uri.parse(mUrl).getLastPathSegment();
        mFile = new File(mParentDir, TextUtils.isEmpty(name) ? String.valueOf(mUrl.hashCode()) : name);
        mId = (mUrl + "@" + mParentDir.getPath()).hashCode();
    }

    public static class Builder {
        private final String url;
        private final File parentDir;
        private boolean autoCallback = true;

        public Builder(String url, File parentDir) {
            this.url = url;
            this.parentDir = parentDir;
        }

        public Builder setAutoCallback(boolean autoCallback) {
            this.autoCallback = autoCallback;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }

    public int getId() {
        return mId;
    }

    public File getFile() {
        return mFile;
    }

    public DownloadListener getListener() {
        return mListener;
    }

    public void addMark(String mark) {
        mMarks.add(mark);
    }

    boolean isRunning() {
        Future<?> run = mRun;
        return run != null && !run.isDone();
    }

    boolean isCompleted() {
        return mCompleted && mFile.isFile();
    }

    public synchronized void setListener(DownloadListener listener) {
        if (isRunning()) {
            cancel();
        }
        mListener = listener;
        if (listener != null) {
            mCanceled = false;
            mRun = DownloadInitializer.executor().submit(() -> run(listener));
        }
    }

    public void cancel() {
        mCanceled = true;
    }

    /** Drops the listener and the marks once the task has ended. */
    public void cleanup() {
        mListener = null;
        mMarks.clear();
    }

    private void run(DownloadListener listener) {
        ProgressController speed = new ProgressController();
        EndCause cause = EndCause.ERROR;
        Exception error = null;
        HttpURLConnection connection = null;
        listener.taskStart(this);
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            listener.connectStart(this, 0, requestHeaders);
            int code = connection.getResponseCode();
            listener.connectEnd(this, 0, code, connection.getHeaderFields());
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            long total = connection.getContentLengthLong();
            listener.infoReady(this, new DownloadInfo(total), false, new DownloadRecord.ResumeInfo());
            if (!mParentDir.isDirectory() && !mParentDir.mkdirs()) {
                throw new IOException("no folder " + mParentDir);
            }
            long offset = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; !mCanceled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    offset += n;
                    speed.downloading(n);
                    listener.progressBlock(this, 0, offset, speed);
                    listener.progress(this, offset, speed);
                }
            }
            listener.blockEnd(this, 0, new BlockInfo(0, offset), speed);
            cause = mCanceled ? EndCause.CANCELED : EndCause.COMPLETED;
            mCompleted = cause == EndCause.COMPLETED;
        } catch (IOException e) {
            cause = mCanceled ? EndCause.CANCELED : EndCause.ERROR;
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.taskEnd(this, cause, error, speed);
    }
}
