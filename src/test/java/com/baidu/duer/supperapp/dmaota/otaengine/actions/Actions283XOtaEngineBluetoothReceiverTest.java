package com.baidu.duer.supperapp.dmaota.otaengine.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import app.bootstrap.UserServiceRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earbuds' Actions 283X upgrade listens to the phone's Bluetooth once it has started: Bluetooth turned off ends
 * the upgrade as failed on the OTA screen's listener, while Bluetooth turned on, or the link dropping before the
 * upgrade's own connection is up, does not.
 */
@RunWith(RobolectricTestRunner.class)
public class Actions283XOtaEngineBluetoothReceiverTest {

    private static void send(Application app, Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffFailsTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the app's own Bluetooth receiver (which hears the link drop too) needs
        OtaStateEngine.INSTANCE.state = OtaStateEngine.OtaState.STATE_IDLE;
        List<String> finished = new ArrayList<>();
        Actions283XOtaEngine engine = new Actions283XOtaEngine(app, new OtaProgressListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onStepStarted(OtaStepStatus otaStepStatus) {
            }

            @Override
            public void onStepFinished(OtaStepStatus otaStepStatus) {
                finished.add(String.valueOf(otaStepStatus));
            }
        });
        engine.initConfig("AA:BB:CC:DD:EE:FF", "/sdcard/buds.bin", "1.0.0", "", false);   // as the OTA screen does
        try {
            assertEquals(OtaStateEngine.OtaState.STATE_OTA_ING, OtaStateEngine.INSTANCE.getState());
            BluetoothDevice earbuds = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
            // the link dropping before the upgrade's SPP connection is up is ignored
            send(app, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, earbuds));
            send(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            assertEquals(List.of(), finished);
            send(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            assertEquals(List.of("OTA_STEP_IDLE"), finished);
        } finally {
            engine.unregisterReceiver();
        }
    }
}
