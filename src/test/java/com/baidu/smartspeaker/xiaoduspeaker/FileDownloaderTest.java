package com.baidu.smartspeaker.xiaoduspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The download of a listen clip (ListenHelper hands its url to FileDownloader): a server's error answer is reported
 * as a failure, not saved as the clip.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void anErrorAnswerIsAFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip", exchange -> {
            byte[] answer = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<String> outcome = new AtomicReference<>();
            FileDownloader downloader = FileDownloader.Companion.create(null);
            downloader.setCallback(new FileDownloader.FileDownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    outcome.set("success");
                    done.countDown();
                }

                @Override
                public void onFailure() {
                    outcome.set("failure");
                    done.countDown();
                }
            });
            downloader.setFilePath(dir.getRoot().getPath()).setFileName("clip.out")
                    .download("http://127.0.0.1:" + server.getAddress().getPort() + "/clip");
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("failure", outcome.get());
        } finally {
            server.stop(0);
        }
    }
}
