package com.baidu.duer.superapp.album.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.player.widget.SuperVideoView;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import router.RouterRestart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The device album, opened by its route with the display's ids: it asks the album's status and then the app album's
 * first page for those ids and lists the page's media under their day; a media deleted in its large view leaves the
 * list; a video's play button opens its player, which asks for the video's stream; opened without ids (and no
 * display selected) it says so and closes. The album server is answered in-process, in NetworkHelper's client.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlbumActivityTest {
    private final StringBuffer asked = new StringBuffer();
    private OkHttpClient before;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        before = client(new OkHttpClient.Builder().addInterceptor(chain -> answer(chain.request())).build());
    }

    @After
    public void tearDown() throws Exception {
        client(before);
    }

    private static OkHttpClient client(OkHttpClient client) throws Exception {
        Field field = NetworkHelper.class.getDeclaredField("mClient");
        field.setAccessible(true);
        OkHttpClient old = (OkHttpClient) field.get(NetworkHelper.getInstance());
        field.set(NetworkHelper.getInstance(), client);
        return old;
    }

    /** The album server: the status (a shared album, no show album), then one page of two media taken today. */
    private Response answer(Request request) throws java.io.IOException {
        Buffer form = new Buffer();
        request.body().writeTo(form);
        String path = request.url().encodedPath();
        asked.append(path).append(' ').append(form.readUtf8()).append('\n');
        long now = System.currentTimeMillis();
        String json = path.endsWith("/albumstatus")
                ? "{\"errno\":0,\"data\":{\"has_sharefile\":true,\"has_show\":false}}"
                : path.endsWith("/getloadingtime")
                ? "{\"errno\":0,\"data\":{\"adToken\":\"tok-7\"}}"
                : path.endsWith("/showalbum")
                ? "{\"errno\":0,\"data\":{\"list\":[{\"fs_id\":\"f1\",\"path\":\"/a.jpg\",\"createTime\":" + now
                + ",\"srcMap\":{\"300\":\"https://img.example/a300\"}},{\"fs_id\":\"f2\",\"path\":\"/b.mp4\",\"category\":1,"
                + "\"createTime\":" + now + ",\"srcMap\":{\"300\":\"https://img.example/b300\"}}],"
                + "\"pagingInfo\":{\"currentPage\":1,\"hasMore\":false}}}"
                : "{\"errno\":0}";
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    /** Opens the album as its route does, with a display's ids, and waits for the app album's first page. */
    private static XRecyclerView open(HomeAlbumActivity[] opened) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouterRestart.on(app);
        ARouter.getInstance().build("/album/HomeAlbumActivity")
                .withString("clientId", "show-client").withString("deviceId", "cuid-42").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        HomeAlbumActivity album = Robolectric.buildActivity(HomeAlbumActivity.class, intent).setup().get();
        XRecyclerView list = null;
        for (int wait = 0; wait < 100 && (list == null || list.getXAdapter() == null
                || list.getXAdapter().getItemCount() == 0); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list = album.findViewById(R.id.recycler_view);
        }
        opened[0] = album;
        return list;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theRouteOpensTheDisplaysAlbumAndListsItsMedia() throws Exception {
        HomeAlbumActivity[] album = new HomeAlbumActivity[1];
        XRecyclerView list = open(album);
        assertFalse(album[0].isFinishing());
        String sent = asked.toString();
        assertTrue(sent, sent.contains("/albumstatus "));
        assertTrue(sent, sent.contains("/showalbum") && sent.contains("source=APP") && sent.contains("page=1")
                && sent.contains("clientId=show-client") && sent.contains("deviceId=cuid-42"));
        RecyclerView.Adapter<?> items = list.getXAdapter();
        assertEquals(3, items.getItemCount());   // the day's header, then its two media
        assertEquals(HomeListAdapter.TYPE_SECTION, items.getItemViewType(0));
        assertEquals(HomeListAdapter.TYPE_PICTURE, items.getItemViewType(2));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aMediaDeletedInItsLargeViewLeavesTheList() throws Exception {
        HomeAlbumActivity[] album = new HomeAlbumActivity[1];
        RecyclerView.Adapter items = open(album).getXAdapter();
        RecyclerView.ViewHolder row = items.createViewHolder(album[0].findViewById(R.id.recycler_view), HomeListAdapter.TYPE_PICTURE);
        items.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.picture).performClick();   // the first media: its large view opens
        idle();
        assertTrue(album[0].getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomePreviewFragment);
        album[0].findViewById(R.id.delete).performClick();
        idle();
        assertTrue(asked.toString(), asked.toString().contains("/deletealbum") && asked.toString().contains("fsId=f1"));
        album[0].onBackPressed();
        idle();
        XRecyclerView list = album[0].findViewById(R.id.recycler_view);
        assertEquals(2, list.getXAdapter().getItemCount());   // the header and the other media
    }

    private static View shownPlay(View view) {
        if (view.getId() == R.id.play && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownPlay(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aVideosPlayButtonOpensItsPlayerWithTheStream() throws Exception {
        HomeAlbumActivity[] album = new HomeAlbumActivity[1];
        RecyclerView.Adapter items = open(album).getXAdapter();
        RecyclerView.ViewHolder row = items.createViewHolder(album[0].findViewById(R.id.recycler_view),
                HomeListAdapter.TYPE_PICTURE);
        items.bindViewHolder(row, 2);
        row.itemView.findViewById(R.id.picture).performClick();   // the video: its large view opens
        idle();
        shownPlay(album[0].getWindow().getDecorView()).performClick();
        idle();

        Fragment page = album[0].getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(page), page instanceof HomeVideoFragment);
        assertTrue(page.getView().findViewById(R.id.videoview) instanceof SuperVideoView);
        assertTrue(asked.toString(), asked.toString().contains("/getloadingtime ")
                && asked.toString().contains("b.mp4"));
        // the stream's address came
        assertEquals(View.GONE, page.getView().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void withoutIdsTheAlbumSaysSoAndCloses() {
        HomeAlbumActivity album = Robolectric.buildActivity(HomeAlbumActivity.class).create().get();
        assertTrue(album.isFinishing());
        assertEquals(album.getString(R.string.album_home_list_error_family_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("", asked.toString());
    }
}
