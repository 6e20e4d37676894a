package com.baidu.duer.superapp.map.watch.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.MapModule;
import com.baidu.duer.superapp.map.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;
import router.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Kids watch, the child's trail of today, opened by the "childTrail" app link that the map module registers: the
 * watch's positions from the app server (a local gateway here) are put in time order and the map goes to the newest;
 * a day without positions shows the empty hint.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMapTrailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        NetworkConstants.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
        new MapModule().onCreate(app);   // registers the map's app links
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
    }

    private ActivityController<WatchMapTrailActivity> openTrail() throws InterruptedException {
        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=childTrail"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchMapTrailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WatchMapTrailActivity> controller = Robolectric.buildActivity(WatchMapTrailActivity.class, intent).setup();
        Thread.sleep(500);   // the gateway's answer
        for (int wait = 0; wait < 40; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return controller;
    }

    @Test
    public void theTrailEndsAtTheNewestPosition() throws Exception {
        answer = "{\"status\":0,\"data\":{\"locations\":["
                + "\"1622043600,121.48,31.24,3,2\",\"1622043500,121.47,31.23,3,1\",\"1622043534,121.46,31.22,3,0\"]}}";
        ActivityController<WatchMapTrailActivity> controller = openTrail();
        WatchMapTrailActivity trail = controller.get();
        assertEquals(View.GONE, trail.findViewById(R.id.empty_view).getVisibility());
        LatLng shown = ((MapView) trail.findViewById(R.id.map)).getMap().getMapStatus().target;
        assertEquals(31.24, shown.latitude, 1e-6);
        assertEquals(121.48, shown.longitude, 1e-6);
        controller.destroy();
    }

    @Test
    public void aDayWithoutPositionsShowsTheEmptyHint() throws Exception {
        answer = "{\"status\":0,\"data\":{\"locations\":[]}}";
        ActivityController<WatchMapTrailActivity> controller = openTrail();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty_view).getVisibility());
        controller.destroy();
    }
}
