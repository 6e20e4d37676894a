package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download guide that a scanned code opens with its page type (the "type" extra): the WeChat guide shows the
 * WeChat texts and hides the app links.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDownloadActivityTest {

    @Test
    public void weChatGuideShowsTheWeChatTexts() {
        HostApplication.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDownloadActivity.class)
                .putExtra("type", ShowDownloadActivity.WECHAT_TYPE).putExtra("preUrl", "scan");
        ShowDownloadActivity page = Robolectric.buildActivity(ShowDownloadActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.show_download_activity_desc_first_weixin),
                ((TextView) page.findViewById(R.id.tv_desc_first)).getText().toString());
        assertEquals(page.getString(R.string.show_download_activity_button_weixin),
                ((TextView) page.findViewById(R.id.tv_button)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_click_text_main).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_device_icon).getVisibility());
    }

    @Test
    public void openedWithoutATypeShowsTheGuide() {
        HostApplication.install();
        ShowDownloadActivity page = Robolectric.buildActivity(ShowDownloadActivity.class).setup().get();   // the bare route

        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_button).getVisibility());
    }
}
