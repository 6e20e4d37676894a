package app.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.net.config.ParamType;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.BodyRequestBuilder;
import listener.RequestCallback;
import okhttp3.MediaType;

/**
 * The body request builder's request: a string body goes to the server as a POST of its media type and the
 * answer comes back as the result; any other parameter type uploads the parameters and the named files that exist;
 * a request with a bad address or no parameters is refused before any call, whatever its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

    private HttpServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (seen) {
                seen.add(exchange.getRequestMethod());
                seen.add(exchange.getRequestHeaders().getFirst("Content-Type"));
                seen.add(body.toString(StandardCharsets.UTF_8));
            }
            byte[] answer = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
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

    private BodyRequestBuilder builder(String tag) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        return new BodyRequestBuilder()
                .setUrl(url)
                .setTag(tag)
                .setParamType(ParamType.string)
                .setMediaType(MediaType.parse("application/json; charset=utf-8"))
                .setBody("{\"event\":\"play\"}")
                .setParams(new HashMap<>());
    }

    @Test
    public void stringBodyIsPostedAndTheAnswerReturned() {
        Object data = builder("http://example.com/report").build().loadSync().getData();

        assertEquals("{\"status\":0}", data);
        assertEquals("POST", seen.get(0));
        assertEquals("application/json; charset=utf-8", seen.get(1));
        assertEquals("{\"event\":\"play\"}", seen.get(2));
    }

    @Test
    public void otherParamTypesUploadTheNamedFilesThatExist() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.writeString(photo.toPath(), "JPEGDATA");
        HashMap<String, String> params = new HashMap<>();
        params.put("album", "7");
        builder("http://example.com/report").setParamType(ParamType.form).setParams(params)
                .setNames(List.of(photo.getPath(), "/no/such/photo.jpg")).build().loadSync();

        assertEquals("POST", seen.get(0));
        String body = seen.get(2);
        assertTrue(body, body.contains("name=\"album\"") && body.contains("name=\"mFile\"; filename=\"" + photo.getName() + "\"")
                && body.contains("JPEGDATA"));
        assertEquals(1, body.split("name=\"mFile\"", -1).length - 1);
    }

    @Test
    public void badUrlOrMissingParamsIsRefusedBeforeTheCall() {
        List<String> events = new ArrayList<>();
        RequestCallback callback = new RequestCallback() {
            @Override public void doBefore(int retryCount) { events.add("before"); }
            @Override public void arrivedResponseTime(long time) { }
            @Override public void doProgress(int retryCount, int progress) { }
            @Override public void doSuccess(int retryCount, boolean fromCache, Object data) { events.add("success"); }
            @Override public void doError(int retryCount, int code, String msg) { events.add("error " + code); }
            @Override public void doAfter(int retryCount) { events.add("after"); }
        };

        builder("http://example.com/report").setUrl("not a url").build().execute(callback);
        builder("http://example.com/report").setParams(null).build().execute(callback);

        assertEquals(List.of("before", "error 1", "after", "before", "error 2", "after"), events);
        assertEquals(0, seen.size());
    }

    @Test
    public void aRequestTaggedWithAPlainLabelIsSent() throws Exception {
        List<String> events = new ArrayList<>();
        builder("report").build().execute(new RequestCallback() {
            @Override public void doBefore(int retryCount) { }
            @Override public void arrivedResponseTime(long time) { }
            @Override public void doProgress(int retryCount, int progress) { }
            @Override public void doSuccess(int retryCount, boolean fromCache, Object data) { events.add("success " + data); }
            @Override public void doError(int retryCount, int code, String msg) { events.add("error " + code); }
            @Override public void doAfter(int retryCount) { }
        });
        for (int wait = 0; wait < 100 && events.isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("success {\"status\":0}"), events);
        assertEquals("POST", seen.get(0));
    }

    @Test
    public void anAnsweredRequestEndsWithDoAfter() throws Exception {
        List<String> events = new ArrayList<>();
        builder("report").build().execute(new RequestCallback() {
            @Override public void doBefore(int retryCount) { events.add("before"); }
            @Override public void arrivedResponseTime(long time) { }
            @Override public void doProgress(int retryCount, int progress) { }
            @Override public void doSuccess(int retryCount, boolean fromCache, Object data) { events.add("success"); }
            @Override public void doError(int retryCount, int code, String msg) { events.add("error " + code); }
            @Override public void doAfter(int retryCount) { events.add("after"); }
        });
        for (int wait = 0; wait < 100 && events.size() < 3; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("before", "success", "after"), events);
    }
}
