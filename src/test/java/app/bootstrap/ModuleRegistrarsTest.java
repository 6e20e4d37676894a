package app.bootstrap;

import static org.junit.Assert.assertEquals;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import com.baidu.android.skeleton.module.ModuleRegistry;
import com.baidu.android.skeleton.service.ServiceRegistry;
import com.baidu.duer.superapp.dma.setting.DmaSettingModule;
import com.baidu.duer.superapp.map.MapModule;
import com.baidu.duer.superapp.rtc.RtcModule2;
import com.baidu.duer.superapp.service.map.MapProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.call3.DeviceBinder;
import app.call3.DisplayController;
import app.lantarix.DlpModule;
import app.lantarix.LantaRixProvider;
import app.notify.MediaNotifier;
import app.watch.WatchProvider;
import watch3.WatchModule;

/**
 * The modules whose registrars implement initialize() or init() while the module calls register(): registered as
 * SuperApp.initModules registers them, each binds its services to the implementations its registrar names.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistrarsTest {
    private final List<ModuleLifecycle> modules = List.of(new WatchModule(), new MapModule(), new DlpModule(),
            new DmaSettingModule(), new RtcModule2(), new app.module2.AppModule());

    @After
    public void tearDown() {
        ModuleRegistry.getInstance().getModules().removeAll(modules);
    }

    @Test
    public void registeredModulesBindTheirServices() {
        for (ModuleLifecycle module : modules) {
            Skeleton.getInstance().registerModule(module);
        }

        ServiceRegistry services = ServiceRegistry.getInstance();
        assertEquals("com.baidu.duer.superapp.watch.WatchProviderImpl", services.getServiceClassName(WatchProvider.class));
        assertEquals("com.baidu.duer.superapp.map.provider.MapProviderImpl", services.getServiceClassName(MapProvider.class));
        assertEquals("com.baidu.duer.superapp.lantarix.provider.LantaRixProviderImpl",
                services.getServiceClassName(LantaRixProvider.class));
        assertEquals("com.baidu.duer.superapp.dma.setting.DmaSettingProviderImpl",
                services.getServiceClassName(DisplayController.class));
        assertEquals("com.baidu.duer.superapp.rtc.TopPopWindowProviderImpl", services.getServiceClassName(MediaNotifier.class));
        assertEquals("com.baidu.duer.superapp.equalizer.provider.EqualizerProviderImpl",
                services.getServiceClassName(DeviceBinder.class));
    }
}
