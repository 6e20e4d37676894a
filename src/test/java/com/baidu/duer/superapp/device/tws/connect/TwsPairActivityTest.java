package com.baidu.duer.superapp.device.tws.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsConnectMaterial;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The earphones' pairing page, opened from the connect screen with the chosen earphones' card and their pairing
 * material: it shows their name and pairing guide, a dropped connection turns it to the reconnect page, the
 * reconnect button goes back to pairing, and Bluetooth turned off closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsPairActivityTest {

    private static String text(TwsPairActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pairingPageFollowsTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // the device provider and account that the device manager reads, as the start binds them
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        BluetoothDeviceCardInfo card = new BluetoothDeviceCardInfo();
        card.setTitle("My Buds");
        card.setBtMac("00:11:22:33:44:55");
        // as TwsConnectActivity's connect button opens it
        Intent intent = new Intent(app, TwsPairActivity.class)
                .putExtra("cardInfo", card)
                .putExtra("guide_material", TwsConnectMaterial.Companion.valueOf("bluetooth_tws_2").getPairMaterial());
        ActivityController<TwsPairActivity> controller = Robolectric.buildActivity(TwsPairActivity.class, intent).setup();
        TwsPairActivity page = controller.get();

        assertEquals("My Buds", text(page, R.id.device_pair_device_name));
        assertEquals(app.getString(R.string.device_tws_pair_guide_check1), text(page, R.id.device_pair_tips1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_pair_root).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.device_pair_failed_root).getVisibility());

        DeviceConnectContext dropped = new DeviceConnectContext();
        dropped.setState(ConnectionState.DESTROYED);
        EventBus.getDefault().post(new BtDeviceStateEvent(dropped, null));
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_pair_failed_root).getVisibility());
        assertEquals(app.getString(R.string.device_pair_connect_failed), text(page, R.id.device_pair_failed_type));
        assertEquals(app.getString(R.string.device_pair_reconnect), text(page, R.id.device_pair_failed_button));

        page.findViewById(R.id.device_pair_failed_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_pair_root).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.device_pair_failed_root).getVisibility());

        EventBus.getDefault().post(new VolumeEvent(BluetoothAdapter.STATE_OFF));
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
