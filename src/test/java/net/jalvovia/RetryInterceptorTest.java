package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.DefaultRequestBuilder;
import listener.RequestResult;

/**
 * The shared client's retry rule (HttpClient's default RetryInterceptor, three retries): a request whose answer is
 * not a success is asked again, up to three more times, and the first good answer (or the last bad one) is what the
 * caller gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {

    private HttpServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private volatile int failures;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            boolean fail = calls.incrementAndGet() <= failures;
            byte[] answer = (fail ? "{\"error\":\"busy\"}" : "{\"status\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 503 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RequestResult get() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        return new DefaultRequestBuilder().setUrl(url).setTag("http://example.com/config")
                .setParams(new HashMap<>()).build().loadSync();
    }

    @Test
    public void aBusyAnswerIsAskedAgainUntilItSucceeds() {
        failures = 2;
        RequestResult result = get();

        assertNotNull("the retried request gave no result", result);
        assertEquals("{\"status\":0}", result.getData());
        assertEquals(3, calls.get());
    }

    @Test
    public void afterThreeRetriesTheLastBadAnswerIsReturned() {
        failures = 10;
        RequestResult result = get();

        assertNotNull("the retried request gave no result", result);
        assertEquals("{\"error\":\"busy\"}", result.getData());
        assertEquals(4, calls.get());
    }
}
