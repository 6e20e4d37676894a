package com.baidu.duer.superapp.device.voicecmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.lang.reflect.Field;
import java.util.List;

import app.bootstrap.UserServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earphone's voice command page, opened as the earphone settings' row opens it (the connected earphone in
 * "key_device_info"): it shows the product's voice command title and the guide steps the product configures; with
 * no runtime to ask, the switch stays off; once closed, it no longer listens to the earphone's connection.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCmdSettingsActivityTest {
    private DmaDevice earphone;

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().removeDevice(earphone);
    }

    @Test
    public void showsTheProductsVoiceCommandGuide() {
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        earphone = new DmaDevice();
        ProductResult.ProductInfo product = new ProductResult.ProductInfo();
        product.voiceCmdSupportNew.title = "Voice commands";
        product.voiceCmdSupportNew.guideDetailPage.text1 = "Say the command after the tone";
        earphone.setProductInfo(product);
        earphone.setConnectionState(2);                 // connected
        DeviceConnectionManager.getInstance().addDevice(earphone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCmdSettingsActivity.class)
                .putExtra("key_device_info", earphone);

        VoiceCmdSettingsActivity screen = Robolectric.buildActivity(VoiceCmdSettingsActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        SettingSecondaryItemView voiceCmdSwitch = screen.findViewById(R.id.item_voice_cmd_switch);
        assertFalse(voiceCmdSwitch.isChecked());
        TextView step1 = screen.findViewById(R.id.device_voice_cmd_setting_guide_title1);
        assertEquals("Say the command after the tone", step1.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.device_voice_cmd_setting_guide_title2).getVisibility());
    }

    /** The device connection listeners the connection manager holds. */
    private static List<?> connectionListeners() throws Exception {
        Field field = DeviceConnectionManager.class.getDeclaredField("stateListeners");
        field.setAccessible(true);
        return (List<?>) field.get(DeviceConnectionManager.getInstance());
    }

    @Test
    public void aClosedPageNoLongerListensToTheEarphone() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();
        earphone = new DmaDevice();
        earphone.setProductInfo(new ProductResult.ProductInfo());
        earphone.setConnectionState(2);
        DeviceConnectionManager.getInstance().addDevice(earphone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCmdSettingsActivity.class)
                .putExtra("key_device_info", earphone);

        ActivityController<VoiceCmdSettingsActivity> page = Robolectric.buildActivity(VoiceCmdSettingsActivity.class, intent).setup();
        Object listener = page.get().connectionListener;
        assertTrue(connectionListeners().contains(listener));
        page.pause().stop().destroy();
        assertFalse(connectionListeners().contains(listener));
    }
}
