package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.tab.DeviceFragment;
import com.baidu.duer.superapp.tab.DevicesCustomFragment;
import com.baidu.duer.superapp.tab.HomeFragment;
import com.baidu.duer.superapp.tab.SuperMallFragment;
import com.baidu.duer.superapp.tab.UserFragment;

import account.AccountService;
import com.baidu.duer.superapp.service.user.UserService;
import app.bootstrap.HomeContainerFactory;
import com.baidu.duer.superapp.business.settings.activity.AboutActivity;
import com.baidu.duer.superapp.business.settings.activity.PersonalInfoManagerActivity;
import com.baidu.duer.superapp.business.settings.activity.UserActivity;
import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult;
import com.baidu.duer.superapp.business.settings.provider.AboutProviderImpl;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import permission.PermissionController;
import com.baidu.duer.superapp.map.provider.MapProviderImpl;
import com.baidu.duer.superapp.service.map.MapProvider;
import app.task.Captain;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.business.settings.provider.SettingProviderImpl;
import login.LoginService;
import router.Router2;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.superapp.user.UserServiceImpl;
import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;
import app.util5.CacheStore;
import app.util5.PrefsUtils;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, after the user has agreed (the application's services up): its bottom tabs with their titles,
 * each tab's page on a tap (with the tab's statistics id reported), the "tab" extra that opens a tab, and the me
 * page's rows that open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // the application context is the app's own (BaseApplication), whose package name the start work reads
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.getInstance());
        ResourceUtils.init(app);
        new HomeContainerFactory().register();   // as AppInitModule does
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        Captain.init(app);   // the application's task runner
        Router2.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        // the account and settings services, as the user and settings modules bind them
        Skeleton.getInstance().registerService(AccountService.class, UserServiceImpl.class.getName());
        Skeleton.getInstance().registerService(UserService.class, UserServiceImpl.class.getName());
        Skeleton.getInstance().registerService(LoginService.class, SettingProviderImpl.class.getName());
        Skeleton.getInstance().registerService(PermissionController.class, AboutProviderImpl.class.getName());
        Skeleton.getInstance().registerService(MapProvider.class, MapProviderImpl.class.getName());
        UserManager.getInstance().setContext(app);
        if (AppComponentHolder.getInstance().getManager() == null) {
            // the voice SDK, as the application's services start it once the user has agreed (under a test device id)
            PrefsUtils.putDefaultPref(app, "mock_cuid", "cuid-test");
            AppComponentHolder.getInstance().init(new DuerSdkManager(), app);
        }
    }

    @After
    public void tearDown() {
        Skeleton.getInstance().registerService(AccountService.class, "");
        Skeleton.getInstance().registerService(UserService.class, "");
        Skeleton.getInstance().registerService(LoginService.class, "");
        Skeleton.getInstance().registerService(PermissionController.class, "");
        Skeleton.getInstance().registerService(MapProvider.class, "");
        UserManager.getInstance().logout(true);   // the session, and the user the main screen stored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityLifecycleManager.getInstance().clearStack();
    }

    private MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static List<String> titles(MainActivity main) {
        TabWidget tabs = main.tabHost.getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsShowWithTitlesAndEachShowsItsPage() {
        MainActivity main = launch(new Intent());
        assertEquals(List.of(app.getString(R.string.app_home_tab),
                app.getString(com.baidu.duer.superapp.core.R.string.core_community_tab),
                app.getString(com.baidu.duer.superapp.core.R.string.core_mall_tab),
                app.getString(com.baidu.duer.superapp.core.R.string.core_vip_tab),
                app.getString(R.string.app_user_tab)), titles(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.app_home_tab))
                instanceof HomeFragment);

        ShadowLog.clear();
        main.tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.tabHost.getCurrentTab());
        View page = main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.app_user_tab)).getView();
        assertTrue(page.isShown());
        assertTrue(ShadowLog.getLogsForTag("StatisticsUtil").stream().anyMatch(l -> l.msg.equals("onEvent a0000000006")));
        assertEquals(4, (int) PrefsUtils.getDefaultPref(app, "key_selected_tab_index", 0));
    }

    @Test
    public void tabExtraOpensThatTab() {
        MainActivity main = launch(new Intent().putExtra("tab", "user"));
        assertEquals(4, main.tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.app_user_tab))
                instanceof UserFragment);

        main.onNewIntent(new Intent().putExtra("tab", "mall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.tabHost.getCurrentTab());
    }

    @Test
    public void vipTabOpensWhenTheKeptVipEntryInfoHasNoTabInfo() {
        VipEntryInfoResult.Payload payload = new VipEntryInfoResult.Payload();   // a member card, no VIP tab
        payload.setVipInfo(new VipEntryInfoResult.VipInfo());
        CacheStore.writeObject(app, payload, "homepage", "app_vip_entry_info");
        MainActivity main = launch(new Intent().putExtra("tab", "vip"));
        assertEquals(3, main.tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(
                app.getString(com.baidu.duer.superapp.core.R.string.core_vip_tab)) instanceof DeviceFragment);
    }

    private String opened(View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mePageRowsOpenTheirScreens() {
        SapiAccount account = new SapiAccount();   // a signed-in user
        account.bduss = "bduss-1";
        SapiAccountManager.getInstance().validate(account);
        MainActivity main = launch(new Intent().putExtra("tab", "user"));
        View page = main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.app_user_tab)).getView();

        assertEquals(AboutActivity.class.getName(), opened(page.findViewById(R.id.about_view)));
        assertEquals(CommonWebActivity.class.getName(), opened(page.findViewById(R.id.feedback_view)));   // the help center
        assertEquals(CommonWebActivity.class.getName(), opened(page.findViewById(R.id.jalvozo_bonus_view)));
        assertEquals(UserActivity.class.getName(), opened(page.findViewById(R.id.iv_user_setting)));
        assertEquals(PersonalInfoManagerActivity.class.getName(), opened(page.findViewById(R.id.ll_top)));
    }
}
