package com.baidu.duer.superapp.business.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.android.skeleton.Skeleton;

import java.util.ArrayList;
import java.util.List;

import account.AccountService;
import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;
import router.Router2;
import router.RouterRestart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The map settings' car plate: the plate lives in the account service (the car plate screen adds it there); the
 * local key_settings_car_plate is an older version's plate that the main screen uploads and then removes, setting
 * the sync flag. So the map settings show the service's plate once synced, and the local one until then.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSettingCarPlateTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        RouterRestart.on(app);
        // the account service, bound and signed in as the start does
        new UserServiceRegistrar().register();
        UserManager.getInstance().setContext(app);
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-plate";
        SapiAccountManager.getInstance().validate(account);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SapiAccountManager.getInstance().logout();
        app.getSharedPreferences("account_car_plate", 0).edit().clear().commit();
        PrefsUtils.removeDefaultPref(app, "key_settings_car_plate");
        PrefsUtils.removeDefaultPref(app, "key_settings_sync_car_plate");
        HostApplication.install();
    }

    /** Opens the map settings as the device settings' map item does. */
    private MapSettingActivity open() {
        assertTrue(Router2.getInstance().build("/settings/MapSettingActivity").withBoolean("from_bottom", false).navigate());
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MapSettingActivity> controller = Robolectric.buildActivity(MapSettingActivity.class, started);
        opened.add(controller);
        MapSettingActivity screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String echo(MapSettingActivity screen) {
        return ((TextView) screen.carPlateEchoView.findViewById(R.id.tv_car_plate_echo)).getText().toString();
    }

    private static void addThroughTheService(String plate) {
        Skeleton.getInstance().generateServiceInstance(AccountService.class).addCarPlate(plate,
                new AccountService.CarPlateCallback() {
                    @Override
                    public void onSuccess(String carPlate) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        throw new AssertionError(message);
                    }
                });
    }

    @Test
    public void onceSyncedTheServicesPlateShows() {
        PrefsUtils.putDefaultPref(app, "key_settings_sync_car_plate", true);
        addThroughTheService("京A12345");

        MapSettingActivity screen = open();

        assertEquals("京A12345", screen.carPlate);
        assertEquals(View.VISIBLE, screen.carPlateEchoView.getVisibility());
        assertEquals("京A12345", echo(screen));
        assertTrue(screen.carPlateSwitch.isChecked());
    }

    @Test
    public void beforeTheSyncTheOlderLocalPlateShows() {
        PrefsUtils.putDefaultPref(app, "key_settings_car_plate", "沪B7C890");
        addThroughTheService("京A12345");

        MapSettingActivity screen = open();

        assertEquals("沪B7C890", screen.carPlate);
        assertEquals("沪B7C890", echo(screen));
    }
}
