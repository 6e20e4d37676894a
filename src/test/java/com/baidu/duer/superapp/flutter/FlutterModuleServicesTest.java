package com.baidu.duer.superapp.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.ModuleRegistry;
import com.baidu.duer.superapp.core.BaseApplication;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import app.flutter.FlutterPageRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Router2;

/**
 * Hosted: the Flutter module, registered as the application registers it, binds the Flutter services its registrar
 * names, so a native page that asks Skeleton for the Flutter page router (device settings, device join) gets one
 * and it opens the Flutter page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterModuleServicesTest {
    private final FlutterModule module = new FlutterModule();

    @After
    public void tearDown() {
        ModuleRegistry.getInstance().getModules().remove(module);
    }

    @Test
    public void registeredModuleServesTheFlutterPageRouter() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        Router2.getInstance().init(app);
        Skeleton.getInstance().registerModule(module);   // as SuperApp.initModules does
        module.setupFlutterBoost(app);

        FlutterPageRouter router = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
        assertNotNull(router);
        router.openUrl(app, FlutterRouter.buildFlutterUrl("SpeakerSettingsMain"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SpeakerSettingsMain", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }
}
