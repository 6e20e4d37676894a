package com.baidu.duer.supperapp.dmaota.otaengine.actions.bracket;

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
 * The bracket's Actions upgrade listens for the Bluetooth link dropping once it has started: the link lost (ACL
 * disconnected) fails the upgrade on the OTA screen's listener and returns the OTA state to idle, while an adapter
 * state change alone does not.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsOtaEngineAclReceiverTest {

    private static void send(Application app, Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkLostFailsTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the app's own Bluetooth receiver (which hears the link drop too) needs
        OtaStateEngine.INSTANCE.state = OtaStateEngine.OtaState.STATE_IDLE;
        List<String> finished = new ArrayList<>();
        ActionsOtaEngine engine = new ActionsOtaEngine(app, "AA:BB:CC:DD:EE:FF", new OtaProgressListener() {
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
        engine.initConfig("AA:BB:CC:DD:EE:FF", "/sdcard/bracket.bin", "1.0.0", "", false);   // as the OTA screen does
        try {
            assertEquals(OtaStateEngine.OtaState.STATE_OTA_ING, OtaStateEngine.INSTANCE.getState());
            send(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            assertEquals(List.of(), finished);
            BluetoothDevice bracket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
            send(app, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, bracket));
            assertEquals(List.of("OTA_STEP_IDLE"), finished);
            assertEquals(OtaStateEngine.OtaState.STATE_IDLE, OtaStateEngine.INSTANCE.getState());
        } finally {
            engine.unregisterReceiver();
        }
    }
}
