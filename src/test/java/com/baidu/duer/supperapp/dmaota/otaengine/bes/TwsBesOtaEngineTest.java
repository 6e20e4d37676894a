package com.baidu.duer.supperapp.dmaota.otaengine.bes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.supperapp.dmaota.OtaConstants;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.DeviceProviderRegistrar;
import ota.transport.BluetoothConnector;

/**
 * The earbuds' BES upgrade, started as the upgrade page starts it for a BESTWS product with the firmware at hand: the
 * engine connects its transport to the earbuds' upgrade service (the BES service UUID) over the phone's Bluetooth
 * socket, which the test's Bluetooth stands for, and reports the link's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class TwsBesOtaEngineTest {

    @Test
    public void theEngineConnectsToTheEarbudsUpgradeService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device provider the transports ask, as the start binds it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the phone's SPP link as a new process has it (earlier tests' engines still listen on theirs)
        BluetoothConnector.instance = null;
        File bin = File.createTempFile("buds", ".bin");
        Files.write(bin.toPath(), new byte[512]);
        List<OtaStepStatus> steps = new CopyOnWriteArrayList<>();
        TwsBesOtaEngine engine = new TwsBesOtaEngine(app, "AA:BB:CC:DD:EE:FF", true, ProductResult.OtaMode.BESTWS,
                new OtaProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onStepStarted(OtaStepStatus otaStepStatus) {
                        steps.add(otaStepStatus);
                    }

                    @Override
                    public void onStepFinished(OtaStepStatus otaStepStatus) {
                    }
                });
        try {
            engine.initConfig("AA:BB:CC:DD:EE:FF", bin.getPath(), "1.0.1", "", false);   // as OtaActivity.initEngine
            engine.startOta();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the engine's wait before it connects
            for (int wait = 0; wait < 100 && !steps.contains(OtaStepStatus.OTA_STEP_SPP_CONNECTED); wait++) {
                Thread.sleep(20);
            }
            assertTrue(steps.toString(), steps.contains(OtaStepStatus.OTA_STEP_SPP_CONNECTING)
                    && steps.contains(OtaStepStatus.OTA_STEP_SPP_CONNECTED));
            assertEquals(UUID.fromString(OtaConstants.PLACEHOLDER_UUID), BluetoothConnector.connectUuid);
        } finally {
            engine.destroy();
            OtaStateEngine.INSTANCE.setState(OtaStateEngine.OtaState.STATE_IDLE);
            bin.delete();
        }
    }
}
