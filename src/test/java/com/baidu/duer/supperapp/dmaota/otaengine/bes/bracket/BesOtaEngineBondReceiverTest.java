package com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bracket's BES upgrade listens to the phone's bond changes once the upgrade is prepared: the bracket being
 * unpaired fails the upgrade (reported to the OTA screen's listener), while bond changes of another device or a
 * bond made do not.
 */
@RunWith(RobolectricTestRunner.class)
public class BesOtaEngineBondReceiverTest {

    private static void send(Application app, BluetoothDevice device, int bondState) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, bondState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpairingTheBracketFailsTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        List<String> finished = new ArrayList<>();
        BesOtaEngine engine = new BesOtaEngine(app, "aa:bb:cc:dd:ee:ff", "bracket", new OtaProgressListener() {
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
        engine.prepareOta("aa:bb:cc:dd:ee:ff", "/sdcard/bracket.bin", "1.0.0", null, false);   // as the OTA screen does
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            send(app, adapter.getRemoteDevice("11:22:33:44:55:66"), BluetoothDevice.BOND_NONE);
            send(app, adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), BluetoothDevice.BOND_BONDED);
            assertEquals(List.of(), finished);
            send(app, adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), BluetoothDevice.BOND_NONE);
            assertEquals(List.of("OTA_STEP_IDLE"), finished);
        } finally {
            engine.unregisterReceiver();
        }
    }
}
