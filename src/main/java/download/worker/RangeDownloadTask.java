/*
 * Downloads one byte range of a file with an HTTP Range request and writes it at the matching
 * offset of the target file, so a download can proceed in parts and resume. The range begins at
 * the task's start plus the bytes already done and ends at its end, or at the file's end when that
 * end is negative. The listener must be set before running, otherwise run returns immediately;
 * stop() sets a volatile flag that ends the loop after the current chunk.
 */
package download.worker;

import android.text.TextUtils;

import com.baidu.duer.superapp.download.bean.DownloadTaskBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class RangeDownloadTask implements Runnable {
    public DownloadTaskBean taskBean;
    public Listener listener;
    public volatile boolean stopped = false;
    public boolean running = false;
    public long alreadyBytes;

    public RangeDownloadTask(DownloadTaskBean task) {
        Objects.requireNonNull(task, "DownloadRunnable need config to start download task");
        taskBean = task;
        // Seeded from the bean so getAlready reports saved progress before run starts.
        alreadyBytes = task.getAlready();
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        running = true;
        listener.onStart(taskBean);
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile fos = null;
        try {
            URL url = new URL(taskBean.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            if (!TextUtils.isEmpty(taskBean.getUserAgent())) {
                connection.setRequestProperty("User-Agent", taskBean.getUserAgent());
            }
            connection.setConnectTimeout(taskBean.getConnectTimeout());
            connection.setReadTimeout(taskBean.getReadTimeout());
            // Re-read at run time so bean changes made since construction are used.
            alreadyBytes = taskBean.getAlready();
            long rangeStart = taskBean.getStart() + alreadyBytes;
            File target = new File(taskBean.getPath(), taskBean.getName());
            // For start 1000 and already 500, rangeStart is 1500; an end of 1500 or less counts as
            // done and reports success before any response is read.
            if (taskBean.getEnd() >= 0 && rangeStart >= taskBean.getEnd()) {
                listener.onSuccess(target);   //文件已经下载过了
                return;
            }
            // With end 1999 this gives bytes=1500-1999; a negative end gives the open form
            // bytes=1500-.
            String range = "bytes=" + rangeStart + "-"
                    + (taskBean.getEnd() >= 0 ? String.valueOf(taskBean.getEnd()) : "");
            connection.setRequestProperty("Range", range);
            // Only 206 is accepted; any other code, including 200, goes to onBadResponse.
            if (HttpURLConnection.HTTP_PARTIAL == connection.getResponseCode()) {
                fos = new RandomAccessFile(target, "rwd");
                // Writing starts at the absolute file offset of the range.
                fos.seek(rangeStart);
                is = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    alreadyBytes += len;
                    listener.onProgress(len, alreadyBytes);
                    // Saving progress in the bean after each chunk lets a later run resume from
                    // the last written byte.
                    taskBean.setAlready(alreadyBytes);
                    /*如果暂停或者停止了下载*/
                    if (stopped) {
                        listener.onStop(alreadyBytes);
                        return;
                    }
                }
                listener.onSuccess(target);
            } else {
                listener.onBadResponse();
            }
        } catch (Throwable e) {
            // Throwable covers errors as well as exceptions, reported with the bytes reached.
            listener.onFailure(alreadyBytes, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }
            // Cleared on every exit, including the early success return.
            running = false;
        }
    }

    public long getAlready() {
        return alreadyBytes;
    }

    public DownloadTaskBean getTaskBean() {
        return taskBean;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        stopped = true;
    }

    public interface Listener {

        void onSuccess(File file);  //单个分片下载成功

        void onFailure(long already, Throwable tr);  //下载失败

        void onBadResponse();  //响应码不是 206

        void onStart(DownloadTaskBean taskBean);  //开始下载

        void onProgress(int len, long already);  //回调本次读取的字节数和已下载的总字节数

        void onStop(long alreadyLength); //下载停止
    }
}
