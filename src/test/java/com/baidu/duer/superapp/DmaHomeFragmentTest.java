package com.baidu.duer.superapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceCardFactory;
import app.request.NetworkConstants;
import app.task.Captain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * The home tab's page with no device and no network: the bundled home page (home_page_none) shows its cards instead
 * of the loading view.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaHomeFragmentTest {

    @Test
    public void withoutNetworkTheBundledPageShowsItsCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Captain.init(app);   // the application's task runner
        new DeviceCardFactory().register();   // as AppInitModule does
        // the card list's dividers, as SuperApp injects them
        Skeleton.getInstance().injectDividerStyle(11, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_8dp)
                .injectDividerStyle(12, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_35dp)
                .injectDividerStyle(13, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_12dp);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String homePageUrl = NetworkConstants.HOME_PAGE_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            // the cloud's home page: a port of this machine that nothing answers
            NetworkConstants.HOME_PAGE_URL = "http://localhost:" + closed.getLocalPort() + "/homepage";
        }
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DmaHomeFragment home = new DmaHomeFragment();   // as tab/HomeFragment shows it with no device
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            String texts = "";
            for (int i = 0; i < 100 && !texts.contains(app.getString(R.string.app_device_guide_join_text)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                texts = texts(home.getView());
            }
            assertTrue(texts, texts.contains("添加你的设备"));
            assertTrue(texts, texts.contains(app.getString(R.string.app_device_guide_join_text)));
        } finally {
            NetworkConstants.HOME_PAGE_URL = homePageUrl;
        }
    }

    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
