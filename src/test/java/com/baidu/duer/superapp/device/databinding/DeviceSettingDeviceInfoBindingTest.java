package com.baidu.duer.superapp.device.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device-info card of the earbuds' settings shows the name of the device its card now holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingDeviceInfoBindingTest {

    @Test
    public void deviceSetOnTheCardIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ConstraintLayout root = new ConstraintLayout(app);
        TextView nameView = new TextView(app);
        DeviceSettingDeviceInfoBindingImpl binding = new DeviceSettingDeviceInfoBindingImpl(null, root,
                new Object[]{root, new ImageView(app), nameView});
        DeviceInfoCard card = new DeviceInfoCard();
        binding.setViewModel(card);
        binding.executePendingBindings();

        BaseDevice device = new BaseDevice();
        device.setName("小度耳机");
        card.getDeviceInfoObservable().set(device);   // as the card's onBindView does
        binding.executePendingBindings();
        assertEquals("小度耳机", nameView.getText().toString());
    }
}
