/*
 * Downloads a whole file in one GET into the bean's path and name, streaming it in 4 KB chunks and
 * reporting through a listener. The listener must be set before running, or run returns at once;
 * stop() sets a volatile flag that ends the loop after the current chunk. Callbacks go onStart,
 * onProgress per chunk, then onSuccess, onStop or onFailure, and finally onFinish.
 */
package download.worker;

import com.baidu.duer.superapp.download.bean.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask implements Runnable {
    public Listener listener;
    public DownloadBean bean;
    public volatile boolean stopped = false;

    public FileDownloadTask(DownloadBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        long already = 0;
        try {
            final URL url = new URL(bean.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setConnectTimeout(bean.getConnectTimeout());
            connection.setReadTimeout(bean.getReadTimeout());
            // Any other response code produces no callback but onFinish.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                listener.onStart();
                is = connection.getInputStream();
                // A positive bean length wins over the header; progress is bytes read over this,
                // e.g. 2048 of 8192 gives 0.25.
                long length = bean.getLength() > 0 ? bean.getLength() : connection.getContentLength();
                File file = new File(bean.getPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                File target = new File(file, bean.getName());
                // FileOutputStream truncates an existing file, so each run starts from byte zero.
                fos = new FileOutputStream(target);
                byte[] buffer = new byte[1024 * 4];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    already += len;
                    fos.write(buffer, 0, len);
                    listener.onProgress(already * 1f / length, length);
                    /*如果暂停或者停止了下载*/
                    if (stopped) {
                        listener.onStop();
                        return;
                    }
                }
                fos.flush();
                listener.onSuccess(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(already, e);
        } finally {
            // Fires on every exit, including stop, failure and a non-200 response, before the
            // streams close.
            listener.onFinish();
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void stop() {
        stopped = true;
    }

    public interface Listener {

        void onSuccess(File file);  //下载成功

        void onFailure(long already, Throwable tr);

        void onStart();  //开始进行下载

        void onProgress(float progress, long total);   //回调进度和文件的总长度

        void onFinish();  //下载结束，不管是成功还是失败的，反正是结束了

        void onStop();  //停止下载
    }

}
