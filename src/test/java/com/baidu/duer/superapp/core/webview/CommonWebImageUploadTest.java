package com.baidu.duer.superapp.core.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.bootstrap.TimbreServiceRegistrar;
import app.request.NetworkConstants;

/**
 * A web page's picked image (gallery or camera result) goes to the app server's image upload through the upload
 * service the timbre module binds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebImageUploadTest {
    private HttpServer server;
    private volatile String uploaded;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new TimbreServiceRegistrar().register();   // as the timbre module's start binds it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/xiaoduapp/v1/resource/imageUpload", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            uploaded = body.toString(StandardCharsets.ISO_8859_1);
            byte[] answer = "{\"status\":0,\"data\":{\"url\":\"https://img.example/1.png\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    @Test
    public void aPickedImageIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "picked.png");
        Files.write(image.toPath(), "small picture".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra("web_url", "https://page.example/form");
        // created only: the page's fragment and resume ask the account and player services, not bound here
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).create().get();

        page.uploadImage(image);
        for (int wait = 0; wait < 100 && uploaded == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(uploaded), uploaded != null && uploaded.contains("picked.png"));
    }
}
