/* Stand-in for the video-call SDK's HTTP library (android.http): downloads a URL to a file on HttpConnector's background thread. */
package android.http;

import android.http.response.HttpResponse;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public final class HttpFileDownloader {

    private HttpFileDownloader() {
    }

    public static void downloadFile(URL url, String localPath, HttpConnector.Callback callback) {
        HttpConnector.EXECUTOR.execute(() -> {
            try (InputStream in = url.openStream(); FileOutputStream out = new FileOutputStream(localPath)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                if (callback != null) {
                    callback.onDone(new HttpResponse(200, ByteBuffer.allocate(0)));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onException(e);
                }
            }
        });
    }
}
