package com.baidu.duer.superapp.business.settings.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.show.helper.ShowSettingHelper;

import java.util.Collections;

import app.bootstrap.SettingsServiceRegistrar;
import app.settings.SettingsManager;
import app.util5.PrefsUtils;
import login.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings service's start (the main screen's idle task runs LoginService.init): the default settings asset
 * new_setting.json is read, its version kept, and each setting it lists for this version seeded as not yet seen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingProviderImplTest {

    @Test
    public void theSettingsAssetSeedsItsNewSettings() {
        HostApplication.install();
        PrefsUtils.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        new SettingsServiceRegistrar().register();
        LoginService settings = Skeleton.getInstance().generateServiceInstance(LoginService.class);

        settings.init();

        assertEquals("4.13.0.100", settings.getSettingVersion());
        assertEquals(Collections.singletonList("WakeupWord"), settings.getSettingItems("SHOW"));
        assertTrue(SettingsManager.getInstance().hasSetting("SHOW", "WakeupWord"));
        assertFalse(new ShowSettingHelper().getSettingValue("WakeupWord"));
    }
}
