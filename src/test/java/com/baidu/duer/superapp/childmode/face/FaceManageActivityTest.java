package com.baidu.duer.superapp.childmode.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.childmode.ChildModeModule;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.bootstrap.CoreContainerFactory;
import app.request.NetworkConstants;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Child mode faces: the identity page opens the face list of the chosen kind (here the children a display watches
 * for) with its title; the list shows the faces the server holds for that device, and its add button opens the
 * add-face page for the same device and kind.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceManageActivityTest {
    private static final String CHILDREN = "duershow://settings/child_friendly_mode/child_detect_list";
    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/xiaoduapp/v1/child/protection/get", exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestHeaders().getFirst("device-id"));
            }
            String faces = "[{\\\"id\\\":\\\"p1\\\",\\\"name\\\":\\\"Tom\\\"},{\\\"id\\\":\\\"p2\\\",\\\"name\\\":\\\"Amy\\\"}]";
            byte[] answer = ("{\"status\":0,\"data\":[{\"enabled\":true,\"uri\":\"" + CHILDREN + "\",\"data\":\""
                    + faces + "\"}]}").getBytes(StandardCharsets.UTF_8);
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

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void theDevicesChildFacesAreListedAndMoreCanBeAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CoreContainerFactory().register();   // the app's modules at start: the list container, the face card
        new ChildModeModule().onInject();
        // the face card's dividers, as SuperApp injects them
        Skeleton.getInstance().injectDividerStyle(11,
                com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_8dp);
        Skeleton.getInstance().injectDividerStyle(12,
                com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_35dp);
        Skeleton.getInstance().injectDividerStyle(13,
                com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_12dp);
        // as IdManagementActivity opens the child item that already has faces
        Intent intent = new Intent(app, FaceManageActivity.class).putExtra("from", "from_face_child")
                .putExtra("clientId", "client-1").putExtra("deviceId", "device-1");
        ActivityController<FaceManageActivity> controller = Robolectric.buildActivity(FaceManageActivity.class, intent);
        FaceManageActivity screen = controller.setup().get();
        assertEquals(app.getString(R.string.childmode_face_manage_activity_title_child), screen.getTitleName());

        for (int wait = 0; wait < 100 && screen.addButton.getVisibility() != View.VISIBLE; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("device-1"), asked);
        assertEquals(2, screen.listContainer.getAdapter().getData().size());
        List<String> shown = new ArrayList<>();
        texts(screen.rootLayout, shown);
        assertTrue(shown.toString(), shown.contains("Tom") && shown.contains("Amy"));

        screen.addButton.performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddFaceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("from_face_child", add.getStringExtra("from"));
        assertEquals("device-1", add.getStringExtra("deviceId"));
        controller.pause().stop().destroy();   // the screen leaves the child-mode listeners
    }
}
