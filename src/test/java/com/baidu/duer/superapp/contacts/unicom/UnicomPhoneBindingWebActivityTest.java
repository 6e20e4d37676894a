package com.baidu.duer.superapp.contacts.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;

import app.bootstrap.AudioServiceRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The telecom phone service's web pages (here the service description the phone service page opens): the page
 * shows the title and loads the address its caller gives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnicomPhoneBindingWebActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheCallersTitleAndLoadsItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the account the web pages sign in with and the player whose state the web screen shows, as the start binds them
        new UserServiceRegistrar().register();
        new AudioServiceRegistrar().register();
        Intent intent = new Intent(app, UnicomPhoneBindingWebActivity.class)   // as PhoneServiceActivity opens it
                .putExtra("webview_title", "Phone service")
                .putExtra("web_url", "https://service.example/wophone/index.html#/description");
        UnicomPhoneBindingWebActivity page = Robolectric.buildActivity(UnicomPhoneBindingWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("https://service.example/wophone/index.html#/description", shadowOf(web).getLastLoadedUrl());
        assertEquals("Phone service", ((TextView) page.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title))
                .getText().toString());
    }

    @Test
    public void bindingPageFromTheGuideGetsItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        DlpDevice dlp = new DlpDevice();
        dlp.setClientId("client-1");
        dlp.setCuid("sn-1");
        GeneralDevice selected = new GeneralDevice();
        selected.setType("general_speak");
        selected.setDlpDevice(dlp);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(selected);
        try {
            UserPhoneDevice device = new UserPhoneDevice();   // the device picked on the phone guide
            device.setClientId("client-1");
            device.setDeviceId("sn-1");
            Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
            UnicomPhoneBindingHelper.Companion.getInstance().openPhoneWebPage(guide, null, device, null);
            Intent next = shadowOf(guide).getNextStartedActivity();
            assertEquals(app.getString(R.string.contacts_unicom_phone_title), next.getStringExtra("webview_title"));
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
