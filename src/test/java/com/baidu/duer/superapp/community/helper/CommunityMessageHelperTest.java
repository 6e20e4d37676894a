package com.baidu.duer.superapp.community.helper;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.request.NetworkConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The community's message type, fetched off the main thread: the call returns the type the server answers and keeps
 * it as the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageHelperTest {
    private HttpServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appserver/gateway/app/v1", exchange -> {
            byte[] answer = "{\"status\":0,\"data\":{\"resources\":[{\"payload\":{\"type\":\"FOLLOW_POST_ARTICLE\"}}]}}"
                    .getBytes(StandardCharsets.UTF_8);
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
        worker.shutdownNow();
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
        CommunityMessageHelper.Companion.getInstance().setMessageType("NONE");
    }

    @Test
    public void fetchReturnsTheAnsweredType() throws Exception {
        CommunityMessageHelper helper = CommunityMessageHelper.Companion.getInstance();
        String type = worker.submit(helper::fetchMessageType).get(10, TimeUnit.SECONDS);
        assertEquals("FOLLOW_POST_ARTICLE", type);
        assertEquals("FOLLOW_POST_ARTICLE", helper.getMessageType());
    }
}
