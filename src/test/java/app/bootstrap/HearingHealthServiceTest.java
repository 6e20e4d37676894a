package app.bootstrap;

import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.service.ServiceRegistry;
import com.baidu.duer.superapp.hearinghealth.module.HearinghealthProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.call3.HealthDataService;

/**
 * The earbuds' hearing-health service: the device module's registrar (run by DeviceModule.onInject) binds it, so the
 * settings row's switch and the connect-time reminder (both ask Skeleton for HealthDataService) reach the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class HearingHealthServiceTest {
    private Map<Class<?>, String> services;
    private Map<Class<?>, String> before;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        Field field = ServiceRegistry.class.getDeclaredField("services");
        field.setAccessible(true);
        services = (Map<Class<?>, String>) field.get(ServiceRegistry.getInstance());
        before = new HashMap<>(services);
    }

    @After
    public void tearDown() {
        services.clear();
        services.putAll(before);
    }

    @Test
    public void theDeviceRegistrarBindsTheHearingHealthService() {
        new DeviceProviderRegistrar().initialize();

        HealthDataService service = Skeleton.getInstance().generateServiceInstance(HealthDataService.class);
        assertTrue(String.valueOf(service), service instanceof HearinghealthProviderImpl);
    }
}
