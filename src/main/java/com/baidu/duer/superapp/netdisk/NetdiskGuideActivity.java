/*
 * Shows a guide page for linking a device to a cloud drive account: it works out which device it
 * concerns, shows the signed-in user's portrait, masked name and phone, and lets the user turn
 * syncing on or off or jump to the drive app. The device's clientId and cuid come from the
 * launching intent or from the selected GeneralDevice, and that pair is passed to every
 * NetdiskAccessChecker query and update. The sync button stays hidden until the auth state
 * arrives. Enabling goes through NetdiskConfirmActivity and onActivityResult; disabling goes
 * through a confirm dialog and cancelSync. A general_dict_pen device switches texts, hidden views,
 * button tint and success feedback.
 */
package com.baidu.duer.superapp.netdisk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.utils.AccountUtils;
import com.baidu.duer.superapp.service.user.BaiduUserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import router.Router2;

import app.util5.SystemUtils;

import logging.Logger2;

import account.UserInfoCallback;
import account.AccountService;

import auth.NetdiskAccessChecker;

import views.AudioEventListener;

import imageloader.CloudImageLoader;

/**
 * Registered under this router path so other modules can open the page by path instead of by
 * class.
 */
@Route(path = "/netdisk/NetdiskGuideActivity")
public class NetdiskGuideActivity extends CommonTitleActivity implements View.OnClickListener {
    public ImageView portraitView;
    public TextView nameView;
    public TextView phoneView;
    public TextView syncButton;
    public TextView openAppButton;

    /**
     * Raw ids from the launching intent; they are used only when both are non-empty.
     */
    public String intentClientId;
    public String intentDeviceId;
    /**
     * The effective device pair used for auth calls; both stay null when neither the intent nor
     * the selected device supplies them.
     */
    public String clientId;
    public String cuid;

    // 是否已经授权
    public boolean authorized;
    /**
     * The account id returned by the auth query, appended to netdiskDeviceUrl when the drive app
     * is opened.
     */
    public String loginUk;
    // 设备类型
    public String deviceType;

    // 来源
    public String source;

    public static final String netdiskDownloadUrl =
            "https://download.example/index.html";
    /**
     * The link ends with "loginUK=", so openNetdiskApp completes it by plain string concatenation
     * with loginUk.
     */
    public static final String netdiskDeviceUrl = "bdnetdisk://n/"
            + "action.xpan_device?m_n_v=10.0.60&params={check:1}&from=android_super&loginUK=";

    public static final String netdiskPackageName = "com.baidu.netdisk";

    @Override
    public String getTitleName() {
        return getString(R.string.netdisk_baidu_disk);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.netdisk_activity_guide);

        Intent intent = getIntent();
        if (getIntent() != null) {
            intentClientId = intent.getStringExtra("client_id");
            intentDeviceId = intent.getStringExtra("device_id");
            source = intent.getStringExtra("source");
        }
        // Both extras must be present to win. For example, client_id given with an empty device_id
        // falls back to the selected device, and the intent's client_id is dropped.
        if (!TextUtils.isEmpty(intentClientId) && !TextUtils.isEmpty(intentDeviceId)) {
            clientId = intentClientId;
            cuid = intentDeviceId;
        } else {
            // If the selected device is null or not a GeneralDevice, clientId and cuid remain null
            // and loadUserInfo later skips the auth query.
            BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (device instanceof GeneralDevice) {
                GeneralDevice testDevice = (GeneralDevice) device;
                clientId = testDevice.getClientId();
                cuid = testDevice.getCuid();
            }
        }

        portraitView = findViewById(R.id.netdisk_account_portrait);
        nameView = findViewById(R.id.netdisk_account_name);
        phoneView = findViewById(R.id.netdisk_account_phone);

        syncButton = findViewById(R.id.netdisk_account_sync);
        openAppButton = findViewById(R.id.open_netdisk_app);
        ImageView deviceImage = findViewById(R.id.netdisk_device_img);
        syncButton.setOnClickListener(this);
        openAppButton.setOnClickListener(this);

        // Kept hidden, but still taking layout space, until refreshSyncButton shows it with the
        // correct enable or disable state.
        syncButton.setVisibility(View.INVISIBLE);
        loadUserInfo();

        // When no device matches, deviceType stays null, no device image is loaded and the default
        // layout stays in place.
        BaseDevice baseDevice =
                DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
        if (baseDevice != null) {
            if (baseDevice.containsType("general_dict_pen")) {
                deviceType = "general_dict_pen";
                setupPenLayout();
                CloudImageLoader.load("pen_netdisk_usage", deviceImage);
            } else {
                CloudImageLoader.load("netdisk_usage", deviceImage);
            }
        }

        // Logged once per creation, whereas onResume reports a display every time the page comes
        // to the front.
        StatisticsUtil.onEvent("c0001400002");
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeStatistics.reportNetdiskDisplayed();
    }

    /**
     * Adapts the page for a dictionary pen: it hands the open-app button's parent and the ids of
     * the skill icons, their labels and the open-app button to AudioEventListener.hideViews, swaps
     * three texts for their pen variants, and turns the title bar's right button into a help link.
     */
    public final void setupPenLayout() {
        ViewGroup container = (ViewGroup) openAppButton.getParent();
        AudioEventListener.hideViews(
                container, R.id.netdisk_skill_text, R.id.netdisk_skill_camera,
                R.id.netdisk_skill_album, R.id.netdisk_skill_capture,
                R.id.netdisk_skill_search, R.id.netdisk_skill_more,
                R.id.netdisk_skill_camera_laber, R.id.netdisk_skill_album_laber,
                R.id.netdisk_skill_capture_laber, R.id.netdisk_skill_search_laber,
                R.id.netdisk_skill_more_laber, R.id.open_netdisk_app);
        ((TextView) findViewById(R.id.res_filter_desc)).setText(R.string.netdisk_res_filter_desc1);
        ((TextView) findViewById(R.id.cloud_service_desc)).setText(R.string.netdisk_cloud_service_desc1);

        ((TextView) findViewById(R.id.netdisk_account_title)).setText(R.string.netdisk_account_sync1);
        // This id comes from the core module's title layout, not from this module's R.
        TextView helpTextView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        helpTextView.setText(R.string.netdisk_help);
        helpTextView.setTextColor(0xFF0089FF);
        helpTextView.setVisibility(View.VISIBLE);
        helpTextView.setOnClickListener(v -> Router2.getInstance().build("/core/CommonWebActivity")
                .withString("web_url", "https://help.example/answer")
                .navigate());
    }

    /**
     * Starts two independent async requests: user info for the account card, and, when a device
     * pair is known, the auth state that drives the sync button.
     */
    public final void loadUserInfo() {
        Skeleton.getInstance()
                .generateServiceInstance(AccountService.class)
                .fetchUserInfo(false, new UserInfoCallback() {

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(BaiduUserInfo baiduUserInfo) {
                        // A null result leaves the portrait, name and phone views as the layout
                        // defines them, as a failure does.
                        if (baiduUserInfo == null) {
                            return;
                        }
                        Glide.with(NetdiskGuideActivity.this)
                                .load(baiduUserInfo.getPortrait())
                                .apply(RequestOptions.circleCropTransform())
                                .into(portraitView);

                        nameView.setText(AccountUtils.Companion.maskAccount(baiduUserInfo.getUname()));
                        phoneView.setText(baiduUserInfo.getPhone());
                    }
                });

        // Without both ids there is nothing to query, so the sync button never becomes visible.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(cuid)) {
            return;
        }
        NetdiskAccessChecker.queryAuthState(
                (authorized, uk) -> {
                    loginUk = uk;
                    this.authorized = authorized;
                    // Posting to the button queues refreshSyncButton on the UI thread, whatever
                    // thread the checker calls back on.
                    syncButton.post(this::refreshSyncButton);
                },
                clientId, cuid);
    }

    @Override
    public void onClick(View view) {
        if (view == openAppButton) {
            openNetdisk();
        } else if (view == syncButton) {
            // When not yet authorized, the user goes to the confirm page, and deviceType is
            // forwarded only for a pen.
            if (!authorized) {
                Intent intent = new Intent(this, NetdiskConfirmActivity.class);
                if (deviceType != null) {
                    intent.putExtra("deviceType", deviceType);
                }
                // Request code 1; onActivityResult acts on RESULT_OK from the confirm page by
                // calling setAuth(true).
                startActivityForResult(intent, 1);
            } else {
                // When already authorized, the user confirms the cancel in a dialog whose text
                // depends on device type, and then cancelSync runs.
                NetdiskAccessChecker.showCancelDialog(this, getDialogMessageRes(),
                        this::cancelSync);
            }
        }
    }

    /**
     * A pen uses this module's message; every other device uses the shared core message.
     */
    public final int getDialogMessageRes() {
        return "general_dict_pen".equals(deviceType)
                ? R.string.netdisk_dialog_msg : com.baidu.duer.superapp.core.R.string.core_netdisk_dialog_msg;
    }

    /**
     * Picks the label from two pairs: the pen pair or the general pair, then disable when
     * authorized and enable otherwise.
     */
    public final int getSyncButtonText(boolean authorized) {
        if ("general_dict_pen".equals(deviceType)) {
            return authorized ? R.string.netdisk_account_disable_sync1 : R.string.netdisk_account_enable_sync1;
        }
        return authorized ? R.string.netdisk_account_disable_sync : R.string.netdisk_account_enable_sync;
    }

    /**
     * Refuses offline with a toast. Otherwise it sends setAuth(false) with no callback and flips
     * the local flag and button right away.
     */
    private void cancelSync() {
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            SystemUtils.showShortToast(getApplicationContext(), R.string.netdisk_connection_error);
            return;
        }
        NetdiskAccessChecker.setAuth(false, clientId, cuid, null);
        authorized = false;
        refreshSyncButton();
    }

    public final void openNetdisk() {
        StatisticsUtil.onEvent("c0001400004");
        // When the app is missing, the download page opens in a browser instead of the deep link.
        if (!isPackageInstalled(netdiskPackageName)) {
            openUrlInBrowser(netdiskDownloadUrl);
        } else {
            openNetdiskApp();
        }
    }

    /**
     * Looks the package up through the application context. GET_UNINSTALLED_PACKAGES also matches
     * a package removed with its data kept, and NameNotFoundException is logged and treated as not
     * installed.
     */
    public final boolean isPackageInstalled(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = BaseApplication.Companion.getAppContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.tag("Netdisk").debug(e.toString());
        }
        return false;
    }

    public final void openNetdiskApp() {
        try {
            String url = netdiskDeviceUrl + loginUk;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If nothing can handle the link, no activity starts and no fallback follows.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.tag("Netdisk").debug(e.toString());
        }
    }

    /**
     * Tries the stock browser component first, then falls back to any handler of ACTION_VIEW, both
     * when that component cannot be resolved and when building or starting the intent throws.
     */
    public final void openUrlInBrowser(String url) {
        Uri uri = null;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pins the intent to one browser package and activity; resolveActivity below checks
            // whether that component exists on the device.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity"); // 使用默认浏览器
            if (intent.resolveActivity(getPackageManager()) != null) {
                // 如果设备有默认浏览器,使用默认浏览器
                BaseApplication.Companion.getAppContext().startActivity(intent);
            } else {
                // uri is set once parsing succeeds, so this guard matters mainly in the catch
                // block, where parsing itself may have failed.
                if (uri != null) {
                    openUriInBrowser(uri);
                }
            }
        } catch (Exception e) {
            Logger2.tag("skip2Browser ").debug(e.toString());
            if (uri != null) {
                openUriInBrowser(uri);
            }
        }
    }

    /**
     * Starts a generic ACTION_VIEW intent for the uri and logs a failure such as a missing handler
     * instead of crashing.
     */
    public final void openUriInBrowser(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting from the application context rather than an activity is why
            // FLAG_ACTIVITY_NEW_TASK is added.
            BaseApplication.Companion.getAppContext().startActivity(intent);
        } catch (Exception e) {
            Logger2.tag("skip2Browser url").debug(e.toString());
        }
    }

    /**
     * Shows the button and styles it from authorized: blue text on the disable background when
     * linked, white text on the enable background when not, then sets the label from
     * getSyncButtonText.
     */
    public final void refreshSyncButton() {
        syncButton.setVisibility(View.VISIBLE);
        if (authorized) {
            syncButton.setTextColor(getResources().getColor(R.color.netdisk_blue_color));
            syncButton.setBackgroundResource(R.drawable.netdisk_guide_sync_disable);
        } else {
            syncButton.setTextColor(getResources().getColor(android.R.color.white));
            syncButton.setBackgroundResource(R.drawable.netdisk_guide_sync_enable);
        }
        syncButton.setText(getSyncButtonText(authorized));
        if ("general_dict_pen".equals(deviceType)) {
            // For a pen, the background tint keeps the same RGB but uses alpha 0x29 when
            // authorized and 0xFF otherwise, so the linked state looks faded.
            syncButton.getBackground().setTint(authorized ? 0x29458BF6 : 0xFF458BF6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed confirm leaves the auth state untouched.
        if (resultCode == RESULT_OK) {
            NetdiskAccessChecker.setAuth(true, clientId, cuid, new NetdiskAccessChecker.Callback() {
                @Override
                public void onSuccess() {
                    // Only for this source does the caller get isAuth, and only after setAuth
                    // succeeds. If setAuth fails, the page stays open and a toast is shown.
                    if ("NetDiskAuthorizeHelper".equals(source)) {
                        Intent intent = new Intent();
                        intent.putExtra("isAuth", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // 先关闭本页，再在顶部页面提示结果
                        syncButton.postDelayed(NetdiskGuideActivity.this::showSyncSuccess, 1400);
                        // With these delays the page closes at 600 ms and the success feedback
                        // runs at 1400 ms, 800 ms later, by which time a different activity is on
                        // top.
                        syncButton.postDelayed(NetdiskGuideActivity.this::onBackPressed, 600);
                    }
                }

                @Override
                public void onFail() {
                    // Posted so the toast is shown from the UI thread; the page stays open.
                    syncButton.post(() -> SystemUtils.showShortToast(getApplicationContext(),
                            R.string.netdisk_connection_error));
                }
            });
        }
    }

    /**
     * Shows success on whichever activity is now last in the lifecycle manager, because this page
     * has usually finished, and skips it if that activity is gone or closing.
     */
    private void showSyncSuccess() {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A pen gets a short toast; other devices get NetdiskSyncSuccessDialog attached to the top
        // activity.
        if (TextUtils.equals(deviceType, "general_dict_pen")) {
            SystemUtils.showShortToast(activity, R.string.netdisk_linkage_enabled_successfully);
        } else {
            NetdiskSyncSuccessDialog dialog = new NetdiskSyncSuccessDialog(activity);
            dialog.show();
        }
    }
}
