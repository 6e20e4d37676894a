/*
 * Fetches a download's metadata before the transfer: it sends a GET to the bean's URL, follows
 * redirects, reads the content length, then creates the target file and, when length checking is
 * on, sizes it to that length. Results go back through the listener, either onInfoFetched with the
 * bean updated with the length and any final redirect location, or onError with the HTTP status or
 * ERROR_EXCEPTION. Connection and read timeouts come from the bean.
 */
package download.worker;

import android.content.Context;

import com.baidu.duer.superapp.download.bean.DownloadBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description 获取下载文件的信息
 */
public class FetchInfoTask implements Runnable {

    public static final int ERROR_BAD_RESPONSE = 400;
    public static final int ERROR_EXCEPTION = 1000;      //请求过程中出现异常

    public Context context;

    public DownloadBean bean;

    public Listener listener;

    public FetchInfoTask(Context context, DownloadBean bean, Listener listener) {
        if (context == null || bean == null || listener == null) {
            throw new NullPointerException("fetch info Runnable need downloadBean or listener");
        }
        this.context = context;
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * Each redirect hop gets a new connection from here, so the method, charset and the bean's
     * timeouts apply to every request.
     */
    public final HttpURLConnection openConfiguredConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setConnectTimeout(bean.getConnectTimeout());
        connection.setReadTimeout(bean.getReadTimeout());
        return connection;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;
        try {
            connection = openConfiguredConnection(new URL(bean.getUrl()));
            int responseCode = connection.getResponseCode();
            // Seeded with the starting URL so a redirect back to it also ends the loop.
            Set<String> visited = new HashSet<>();
            visited.add(bean.getUrl());

            /* 跟随重定向，直到拿到 200 响应或者没有 Location 为止 */
            while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == 307) {
                // A redirect without a Location header, or to an already visited URL, ends the
                // loop, leaving the 3xx code for the check below.
                String location = connection.getHeaderField("Location");
                if (location == null || "".equals(location) || !visited.add(location)) {
                    break;
                }
                connection.disconnect();
                connection = openConfiguredConnection(new URL(location));
                responseCode = connection.getResponseCode();
                // Only a hop that lands on 200 records its URL in the bean; intermediate hops are
                // not stored.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    bean.setLocation(location);
                    break;
                }
            }

            // Stays -1 unless the final response is 200; getContentLength also returns -1 when the
            // length header is absent.
            int length = -1;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                length = connection.getContentLength();
            }
            boolean checkLength = bean.isCheckContentLength();
            if ((length <= 0 && checkLength) || responseCode != HttpURLConnection.HTTP_OK) { //需要校验长度却拿不到长度时回调错误
                // The raw response code is passed here, which may be any non-200 code or a 200 with
                // no usable length.
                listener.onError(responseCode);
                return;
            }
            String path = bean.getPath();
            File dir;
            if (path == null || "".equals(path)) {
                // Without a path in the bean the file goes to the app's cache directory.
                dir = context.getCacheDir();
            } else {
                dir = new File(path);
            }
            //noinspection ResultOfMethodCallIgnored
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, bean.getName());
            // Mode rwd creates the file if absent; with length checking, setLength sizes it up
            // front, so a 1048576-byte response yields a 1048576-byte file.
            raf = new RandomAccessFile(file, "rwd");
            if (checkLength) {
                raf.setLength(length);
            }

            // Without length checking, a 200 lacking a length still succeeds and stores -1.
            bean.setLength((long) length);
            listener.onInfoFetched(bean);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(ERROR_EXCEPTION);
            }
        } finally {
            // This cleanup also runs after the early onError return.
            if (connection != null) {
                connection.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public interface Listener {
        void onInfoFetched(DownloadBean bean);

        void onError(int errorCode);
    }

}
