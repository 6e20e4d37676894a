package com.baidu.duer.superapp.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.capture.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera's capture videos, the delete page (opened from the capture list's edit button with the display's
 * client and device id): the display's tagged videos are listed; the picked ones are counted on the delete
 * button and, once confirmed, deleted on the server as captures, after which the page closes; a delete the
 * server refuses is told and the page stays with the pick.
 * A video's row shows its length: under a minute as 0 minutes and its seconds (0'30''), whole minutes as minutes (2').
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureDeleteActivityTest {
    private HttpServer server;
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private volatile int deleteStatus = 0;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        String started = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Calendar.getInstance().getTime());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getQuery().replaceAll(".*path=/smartcapture/api/", "");
            asked.add(path + " " + body.toString(StandardCharsets.UTF_8));
            String data = path.equals("getCaptureMode") ? "{\"mode\":\"ALL\"}"
                    : path.equals("getVideoList") ? "{\"videos\":[{\"id\":\"v1\",\"durationInSecond\":30,\"status\":1,"
                            + "\"recordStartTime\":\"" + started + "\"},{\"id\":\"v2\",\"durationInSecond\":120,\"status\":1,"
                            + "\"recordStartTime\":\"" + started + "\"}]}"
                    : "{}";
            int status = path.equals("batchdeleteVideo") ? deleteStatus : 0;
            byte[] answer = ("{\"status\":" + status + ",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the page as the capture list's edit button does and waits for the list: the day, then its two videos. */
    private static CaptureDeleteActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureDeleteActivity.class)
                .putExtra("from", "capture").putExtra("clientId", "display-client").putExtra("deviceId", "display-1");
        CaptureDeleteActivity page = Robolectric.buildActivity(CaptureDeleteActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3);   // the day, then its two videos
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    /** Opens the page as {@link #open()} does and picks its first video. */
    private static CaptureDeleteActivity openAndPickOne() throws InterruptedException {
        CaptureDeleteActivity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void deleteConfirmed(CaptureDeleteActivity page) {
        page.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
    }

    @Test
    public void pickedCapturesAreDeletedOnTheServer() throws Exception {
        CaptureDeleteActivity page = openAndPickOne();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_tag).getVisibility());
        assertEquals(page.getString(R.string.capture_list_delete, 1), ((TextView) page.findViewById(R.id.tv_delete)).getText().toString());

        deleteConfirmed(page);
        await(page::isFinishing);
        String deleted = asked.stream().filter(line -> line.startsWith("batchdeleteVideo")).findFirst().orElse("none");
        assertTrue(deleted, deleted.contains("\"videoIds\":\"v1\"") && deleted.contains("\"videoType\":\"CAPTURE\"")
                && deleted.contains("display-client"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedDeleteIsToldAndThePageStays() throws Exception {
        deleteStatus = 1;
        CaptureDeleteActivity page = openAndPickOne();
        deleteConfirmed(page);
        await(() -> page.getString(R.string.capture_list_delete_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.capture_list_delete_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.capture_list_delete, 1), ((TextView) page.findViewById(R.id.tv_delete)).getText().toString());
    }

    @Test
    public void aVideoUnderAMinuteShowsItsSecondsAsSeconds() throws Exception {
        RecyclerView list = open().findViewById(R.id.recycler_view);

        assertEquals("0'30''", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(2)).getText().toString());
        assertEquals("2'", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(2)).getText().toString());
    }
}
