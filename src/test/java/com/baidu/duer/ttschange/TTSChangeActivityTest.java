package com.baidu.duer.ttschange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.model.DmaDevice;

import app.bootstrap.UserServiceRegistrar;

import router.Router2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the earphones' voice change (opened as the device settings open it, with the earphones' device): the
 * screen comes up under its title and its "custom voice" button opens the custom voice picker; a device without
 * its product information closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSChangeActivityTest {

    private static Intent open(DmaDevice device) {
        return new Intent(RuntimeEnvironment.getApplication(), TTSChangeActivity.class).putExtra("key_device_info", device);
    }

    @Test
    public void voiceChangeOpensForTheEarphonesAndOffersACustomVoice() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);                // as the application's start does
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        DmaDevice earphones = new DmaDevice();
        earphones.setProductInfo(new ProductResult.ProductInfo());
        TTSChangeActivity screen = Robolectric.buildActivity(TTSChangeActivity.class, open(earphones)).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.ttschange_title),
                ((TextView) screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title)).getText().toString());

        screen.findViewById(R.id.tts_btn_custom).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(TTSCustomSelectActivity.class.getName(), picker.getComponent().getClassName());

        assertTrue(Robolectric.buildActivity(TTSChangeActivity.class, open(new DmaDevice())).setup().get().isFinishing());
    }
}
