package com.baidu.duer.dcs.api.wakeup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.dcs.util.DcsErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wake-word service (its own process): the voice SDK's wake-up client starts and binds it and hands it the
 * wake-up config; the service sets up the detector from the config's model files and tells the client whether that
 * worked, a missing model failing the set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class KittWakeUpServiceTest {
    private Application app;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the system's part: the bind reaches the service's binder
        KittWakeUpService service = Robolectric.buildService(KittWakeUpService.class).create().get();
        ComponentName name = new ComponentName(app, KittWakeUpService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
    }

    private File model(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private List<String> initWith(WakeUpConfig config) throws Exception {
        KittWakeUpServiceImpl client = new KittWakeUpServiceImpl(app, null);
        client.addWakeupListener(new BaseWakeup.IWakeupListener() {
            public void onWakeupSucceed(WakeUpWord word) { events.add("wakeup"); }
            public void onWakeupFailed(DcsErrorCode error, HashMap<String, Object> messages) { events.add("failed"); }
            public void onInitWakeUpSucceed() { events.add("init ok"); }
            public void onInitWakeUpFailed(String message) { events.add("init failed"); }
            public void onStartWakeupSuccess(List<WakeUpWord> words, boolean accepted, boolean oneShot, String mode) { }
        });
        client.initWakeup(config);
        assertEquals(KittWakeUpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        for (int wait = 0; wait < 50 && events.isEmpty(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(events);
    }

    @Test
    public void theModelFilesSetUpTheDetector() throws Exception {
        WakeUpConfig config = new WakeUpConfig.Builder()
                .resPath(model("common.res").getAbsolutePath())
                .umdlPath(Collections.singletonList(model("word.umdl").getAbsolutePath()))
                .wakeUpWords(Collections.singletonList(new WakeUpWord(1, "hello")))
                .sensitivity("0.45")
                .build();
        assertEquals(Collections.singletonList("init ok"), initWith(config));
    }

    @Test
    public void aMissingModelFailsTheSetUp() throws Exception {
        WakeUpConfig config = new WakeUpConfig.Builder()
                .resPath("assets://kitt/missing-common.res")
                .umdlPath(Collections.singletonList("assets://kitt/missing-word.umdl"))
                .wakeUpWords(Collections.singletonList(new WakeUpWord(1, "hello")))
                .build();
        assertEquals(Collections.singletonList("init failed"), initWith(config));
    }
}
