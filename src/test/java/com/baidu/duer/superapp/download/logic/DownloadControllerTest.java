package com.baidu.duer.superapp.download.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import listener.DownloadListener2;

/**
 * The download job as the splash-ad repository runs it: the controller binds DownloadService,
 * fetches the file's length, splits it into ranges and writes them into one file. The server is
 * a local HTTP server that answers Range requests with 206.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    private final byte[] body = new byte[10_000];
    private HttpServer server;
    private Application app;
    private boolean ranges = true;          // whether the server answers a Range request with that range
    private boolean failWhole;              // whether it fails a request for the whole file after the first (the length's)
    private int wholeRequests;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31 + 7);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = ranges ? exchange.getRequestHeaders().getFirst("Range") : null;
            int from = 0, to = body.length - 1, code = 200;
            if (exchange.getRequestHeaders().getFirst("Range") == null && wholeRequests++ > 0 && failWhole) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            if (range != null) {
                String[] fromTo = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(fromTo[0]);
                to = Math.min(to, Integer.parseInt(fromTo[1]));
                code = 206;
            }
            exchange.sendResponseHeaders(code, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, to - from + 1);
            }
        });
        server.start();
        app = ApplicationProvider.getApplicationContext();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CompletableFuture<Object> download() {
        CompletableFuture<Object> result = new CompletableFuture<>();
        DownloadController controller = new DownloadController.DownloadControllerBuilder()
                .setUrl("http://localhost:" + server.getAddress().getPort() + "/file.bin")
                .setPath(app.getCacheDir().getPath())
                .setFileName("file.bin")
                .setResumable(false)
                .build(app);
        controller.threadCount = 3;
        controller.start(new DownloadListener2() {
            @Override public void onProgress(long already, long total) { }
            @Override public void onStop(long already) { result.complete("stopped"); }
            @Override public void onError(Throwable throwable) { result.complete(throwable); }
            @Override public void onComplete(File file) { result.complete(file); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void downloadsTheFileInRanges() throws Exception {
        File file = (File) download().get(20, TimeUnit.SECONDS);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aServerWithoutRangesGivesTheWholeFileAndTheServiceIsLetGo() throws Exception {
        ranges = false;
        File file = (File) download().get(20, TimeUnit.SECONDS);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        Intent stopped = null;
        for (int i = 0; i < 50 && stopped == null; i++) {   // stopped right after the listener heard
            Thread.sleep(20);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertNotNull(stopped);
    }

    @Test
    public void aFailedWholeFileDownloadIsReported() throws Exception {
        ranges = false;
        failWhole = true;
        assertTrue(download().get(20, TimeUnit.SECONDS) instanceof Throwable);
    }

    @Test
    public void unreachableServerIsReportedAsConnectError() throws Exception {
        server.stop(0);
        assertTrue(download().get(20, TimeUnit.SECONDS) instanceof ConnectException);
    }
}
