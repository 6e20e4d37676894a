package com.baidu.duer.superapp.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.capture.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A capture video's length as its row shows it: under a minute as 0 minutes and its seconds (0'30''), whole minutes
 * as minutes only (2').
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureVideoDurationTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        String started = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Calendar.getInstance().getTime());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getQuery().replaceAll(".*path=/smartcapture/api/", "");
            String data = path.equals("getCaptureMode") ? "{\"mode\":\"ALL\"}"
                    : path.equals("getVideoList") ? "{\"videos\":[{\"id\":\"v1\",\"durationInSecond\":30,\"status\":1,"
                            + "\"recordStartTime\":\"" + started + "\"},{\"id\":\"v2\",\"durationInSecond\":120,\"status\":1,"
                            + "\"recordStartTime\":\"" + started + "\"}]}"
                    : "{}";
            byte[] answer = ("{\"status\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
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
    public void aVideoUnderAMinuteShowsItsSecondsAsSeconds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureDeleteActivity.class)
                .putExtra("from", "capture").putExtra("clientId", "display-client").putExtra("deviceId", "display-1");
        CaptureDeleteActivity page = Robolectric.buildActivity(CaptureDeleteActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int wait = 0; wait < 100 && list.getAdapter().getItemCount() < 3; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("0'30''", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals("2'", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(2)).getText().toString());
    }
}
