package com.baidu.duer.superapp.mirror.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.mirror.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.request.NetworkConstants;

/**
 * The mirror's live courses (opened with the card's course link): the link's first page is asked through the app
 * server's link relay; a page without courses shows the empty view.
 * A course three days ahead shows its hour and minute ("19:30") and its date ("M月d日"), cut from the course time sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorLiveCourseActivityTest {
    private HttpServer server;
    private volatile String asked;
    private volatile String courses;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        new DeviceProviderRegistrar().initialize();       // the device services the screens ask, as the start binds them
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked = exchange.getRequestURI().getPath() + " " + body.toString(StandardCharsets.UTF_8);
            byte[] answer = ("{\"payload\":{\"resources\":[{\"payload\":{\"pagingInfo\":{\"hasMore\":false,"
                    + "\"currentPage\":1},\"list\":" + courses + "}}]}}").getBytes(StandardCharsets.UTF_8);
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
        HostApplication.install();
    }

    /** Opens the page and waits for its first page: its courses listed, or the empty view in the list's place. */
    private static MirrorLiveCourseActivity open(boolean withCourses) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MirrorLiveCourseActivity.class)
                .putExtra("evnonexLink", "https://mirror.example/live/list").putExtra("from", "CARD");
        MirrorLiveCourseActivity page = Robolectric.buildActivity(MirrorLiveCourseActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.srv_live_course);
        for (int wait = 0; wait < 100 && (withCourses
                ? list.getAdapter() == null || list.getAdapter().getItemCount() == 0
                : list.getVisibility() != View.GONE); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void theLinksFirstPageIsAskedAndAnEmptyPageShowsTheEmptyView() throws Exception {
        courses = "[]";
        MirrorLiveCourseActivity page = open(false);
        assertTrue(asked, asked.startsWith("/xiaoduapp/v1/http ")
                && asked.contains("https://mirror.example/live/list") && asked.contains("\"currentPage\":1"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.srv_live_course).getVisibility());
    }

    @Test
    public void aCourseShowsItsStartHourAndMinuteAndItsDate() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 19);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        String courseTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(start.getTime());
        courses = "[{\"id\":\"c1\",\"courseTitle\":\"Yoga\",\"coach\":\"Lin\",\"courseStatus\":\"NOT_APPOINTMENT\","
                + "\"courseTime\":\"" + courseTime + "\"}]";
        MirrorLiveCourseActivity page = open(true);
        RecyclerView list = page.findViewById(R.id.srv_live_course);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);

        assertEquals("19:30", ((TextView) row.findViewById(R.id.tv_title_time)).getText().toString());
        String[] date = courseTime.substring(0, 10).split("-");
        assertEquals(date[1] + "月" + date[2] + "日", ((TextView) row.findViewById(R.id.tv_title_day)).getText().toString());
    }
}
