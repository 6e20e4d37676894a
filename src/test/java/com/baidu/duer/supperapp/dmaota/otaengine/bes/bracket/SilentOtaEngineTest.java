package com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.supperapp.dmaota.service.SilentOtaService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background upgrade's engine checks the downloaded firmware against the MD5 that the upgrade server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentOtaEngineTest {

    @Test
    public void acceptsAFirmwareWhoseMd5StartsWithZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File bin = new File(app.getFilesDir(), "silent.bin");
        try (FileOutputStream out = new FileOutputStream(bin)) {
            out.write("firmware 18".getBytes(StandardCharsets.US_ASCII));
        }
        SilentOtaEngine engine = new SilentOtaEngine(Robolectric.buildService(SilentOtaService.class).get(), "SN-1", null);
        engine.expectedMd5 = "0f6decd9d75616dd5043b25edec3e072";
        assertTrue(engine.verifyBinary(bin.getPath()));
    }
}
