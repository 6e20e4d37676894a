/*
 * Builds the About settings screen: a logo header, then a vertical list of rows for update checks,
 * protocol and privacy pages, third-party sharing, a FAQ page and a personalized-recommendation
 * switch, with a debug entry in the title bar. onCreate fetches the PermissionController service,
 * builds the views and posts a badge update. onClick then routes each tapped row to a service
 * call, an in-app web page or a router destination, and reports most row taps to statistics. The
 * recommendation switch is reverted as soon as it is toggled and takes its new state only after
 * the server confirms the change through updatePersonalRecommend.
 */
package com.baidu.duer.superapp.business.settings.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.TimeUtils;
import app.settings.SettingsManager;

import permission.PermissionController;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.api.PersonalRecommendReq;
import com.baidu.duer.superapp.business.settings.api.RenderStatus;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;

import badge.BadgeEvent;

import app.callback.DetectionController;

import java.util.HashMap;

import app.gateway.GatewayHelper;

import privacy.recommend.PersonalRecommendApi;

import router.Router2;

import lifecycle.ContextAware;

import util.AppInfo;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import logging.Logger;

import account.AccountService;

@Route(path = "/settings/AboutActivity")
public class AboutActivity extends CommonTitleActivity implements View.OnClickListener {

    public TextView debugEntryView;
    public SettingSecondaryItemView updateItem;

    public ImageView logoView;

    public TextView appNameView;
    public TextView versionView;

    public SettingSecondaryItemView feedSwitchItem;
    public SettingSecondaryItemView voiceProtocolItem;
    public SettingSecondaryItemView userProtocolItem;
    public SettingSecondaryItemView privacyProtocolItem;
    public SettingSecondaryItemView childProtocolItem;
    public SettingSecondaryItemView childPrivacyItem;
    public SettingSecondaryItemView thirdShareItem;
    public SettingSecondaryItemView privacyFaqItem;

    /**
     * Looked up once in onCreate. If it is null, the user and privacy protocol rows do nothing
     * except report the click.
     */
    public PermissionController protocolService;
    public static final String TAG = "AboutActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        protocolService = Skeleton.getInstance().generateServiceInstance(PermissionController.class);
        initView();
        // Posts a badge update event and stores a per-user, per-version flag in preferences.
        updateUserBadge(this);
    }

    public final void initView() {
        ViewGroup parent = (ViewGroup) LayoutInflater.from(this).
                inflate(R.layout.settings_about_logo_layout, null);
        // Rows are appended here in the order of the addView calls below, and that order is their
        // on-screen order.
        ViewGroup mItemContainer = parent.findViewById(R.id.ll_setting_real_items);

        logoView = parent.findViewById(R.id.ivAppLogo);
        appNameView = parent.findViewById(R.id.tv_setting_item_title);
        versionView = parent.findViewById(R.id.tv_setting_item_content);

        updateItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        // Only the logo differs for the speaker build; the app name and version text are set the
        // same way in both builds.
        if (BaseApplication.Companion.isSpeakerApp()) {
            logoView.setImageResource(R.drawable.settings_about_app_speaker_logo);
        }

        userProtocolItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        privacyProtocolItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);

        voiceProtocolItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);

        childProtocolItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);

        childPrivacyItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);

        thirdShareItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        privacyFaqItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        feedSwitchItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);

        updateItem.setTitle(R.string.settings_update_title);
        // When the service is null, the update row gets no content text and keeps its default
        // arrow and enabled state.
        ContextAware settingsOperator = Skeleton.getInstance().generateServiceInstance(ContextAware.class);
        if (settingsOperator != null) {
            // While isActive is true, the row shows an arrow, is clickable and uses the red
            // content colour; otherwise it is disabled and uses the normal colour.
            updateItem.setArrowVisibility(settingsOperator.isActive() ? View.VISIBLE : View.GONE);
            updateItem.setEnabled(settingsOperator.isActive());
            if (settingsOperator.isActive()) {
                updateItem.setContent(getString(R.string.settings_has_new_version),
                        com.baidu.duer.superapp.core.R.color.core_settings_secondary_item_content_color_red);
            } else {
                updateItem.setContent(getString(R.string.settings_already_newest_version),
                        com.baidu.duer.superapp.core.R.color.core_settings_secondary_item_content_color);
            }
        }
        voiceProtocolItem.setTitle(R.string.settings_about_voice_interaction_protocol_title);
        userProtocolItem.setTitle(R.string.settings_about_user_protocol_title);
        privacyProtocolItem.setTitle(R.string.settings_about_private_protocol_title);
        childProtocolItem.setTitle(R.string.settings_about_child_user_protocol_title);
        childPrivacyItem.setTitle(R.string.settings_about_child_privacy_protocol_title);
        thirdShareItem.setTitle(R.string.settings_about_third_info_share_title);
        privacyFaqItem.setTitle(R.string.settings_about_privacy_title);
        feedSwitchItem.setTitle(R.string.settings_about_feed_switch);
        appNameView.setText(getString(com.baidu.duer.superapp.core.R.string.core_app_name));
        appNameView.setOnClickListener(this);
        versionView.setText(getString(R.string.settings_about_version, AppInfo.getVersionName(this)));
        logoView.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        voiceProtocolItem.setOnClickListener(this);
        userProtocolItem.setOnClickListener(this);
        privacyProtocolItem.setOnClickListener(this);
        childProtocolItem.setOnClickListener(this);
        childPrivacyItem.setOnClickListener(this);
        privacyFaqItem.setOnClickListener(this);
        // Seeded from the stored setting before the change listener is attached on the next lines,
        // so this initial setChecked cannot reach handleFeedSwitch.
        feedSwitchItem.setChecked(SettingsManager.getInstance().isAppRecommendOpen());
        thirdShareItem.setOnClickListener(this);
        feedSwitchItem.setOnCheckedChangeListener((view, currentSwitch) -> {
            handleFeedSwitch(view, currentSwitch);
        });
        mItemContainer.addView(updateItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(voiceProtocolItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(userProtocolItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(privacyProtocolItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(childProtocolItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(childPrivacyItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(thirdShareItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(privacyFaqItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemContainer.addView(feedSwitchItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come before the findViewById below, which searches the content hierarchy that is
        // installed here.
        setContentView(parent);

        debugEntryView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        debugEntryView.setVisibility(View.VISIBLE);
        // Shows the debug label only when the system reports a debuggable state or isDebugBuild is
        // true, and placeholder text otherwise; the view stays visible and clickable either way.
        debugEntryView.setText((SystemUtils.isDebuggable() || isDebugBuild())
                ? R.string.settings_debug_entry : R.string.settings_empty_space);
        debugEntryView.setOnClickListener(this);
    }

    private void handleFeedSwitch(SettingSecondaryItemView item, boolean checkedState) {
        // Undoes the user's toggle at once. The switch moves to the requested state only in
        // updateFeedSwitch, after the server answers with status 0, so a failed or rejected
        // request leaves it where it was.
        feedSwitchItem.setChecked(!checkedState);
        // Turning the switch off needs confirmation: only the dialog's positive button sends
        // false, while the negative button just closes the dialog. Turning it on is sent without
        // asking.
        if (!checkedState) {
            new CommonDialog.Builder(this).setTitle(R.string.settings_about_feed_switch_title)
                    .setMessageRes(R.string.settings_about_feed_switch_message)
                    .setPositiveButton(R.string.settings_about_feed_switch_confirm, view ->
                            onFeedSwitchCancel(view))
                    .setNegativeButton(R.string.settings_about_feed_switch_cancel, null).create().show();
        } else {
            updatePersonalRecommend(true);
        }
        // Reports the requested state, not the confirmed one. It sends "ON" when the user tried to
        // turn the switch on, even if that request later fails.
        trackItemClick(feedSwitchItem.getTitle(), checkedState ? "ON" : "OFF");
    }

    private void onFeedSwitchCancel(View view) {
        updatePersonalRecommend(false);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_about_title);
    }

    @Override
    public void onClick(View v) {
        if (v == updateItem) {
            // Fetched on each click; when it is null the call is skipped, but the statistics event
            // and the click report are still sent.
            ContextAware contextAware = Skeleton.getInstance().generateServiceInstance(ContextAware.class);
            if (contextAware != null) {
                contextAware.onActivityReady(this);
            }
            StatisticsUtil.onEvent("a0000000037");
            reportItemClick(updateItem.getTitle());
        } else if (v == voiceProtocolItem) {
            startActivity(new Intent(this, PrivacyProtocolSwitchActivity.class));
            reportItemClick(voiceProtocolItem.getTitle());
        } else if (v == userProtocolItem) {
            if (protocolService != null) {
                // The user and privacy protocol rows differ only in the mode value passed: 0 for
                // the user row and 1 for the privacy row.
                protocolService.setMode(0);
            }
            reportItemClick(userProtocolItem.getTitle());
        } else if (v == privacyProtocolItem) {
            if (protocolService != null) {
                protocolService.setMode(1);
            }
            reportItemClick(privacyProtocolItem.getTitle());
        } else if (v == childProtocolItem) {
            ChildPrivacyHelper.getInstance().openLawPage();
            reportItemClick(childProtocolItem.getTitle());
        } else if (v == childPrivacyItem) {
            ChildPrivacyHelper.getInstance().openPrivacyLawPage();
            reportItemClick(childPrivacyItem.getTitle());
        } else if (v == privacyFaqItem) {
            Bundle bundle = new Bundle();
            // The query parameters are already URL-encoded, and the whole string is passed
            // unchanged to the web activity under the "web_url" key.
            bundle.putString("web_url", "https://www.app.example/saiya/html/module_template.html?" +
                    "title=%E9%9A%90%E7%A7%81%E5%B8%B8%E8%A7%81%E9%97%AE%E7%AD%94&dataSource=https%3A%2F%2F" +
                    "static.app.example%2Foperateapp%2F1571817674310-config.json");
            Router2.getInstance()
                    .build("/core/CommonWebActivity")
                    .with(bundle).navigation();
            reportItemClick(privacyFaqItem.getTitle());
        } else if (v == thirdShareItem) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "https://www.app.example/saiya/app/privacylaw/three-sdk.html");
            Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            reportItemClick(thirdShareItem.getTitle());
        } else if (v == debugEntryView) {
            Bundle bundle = new Bundle();
            // This bundle is shared by all three debug routes below.
            bundle.putBoolean("from_bottom", false);
            // The checks run in order: isDebugBuild, then isDebuggable, and only otherwise the
            // multi-click gate. A debuggable system therefore opens the wrapper screen on a single
            // tap.
            if (isDebugBuild()) {
                Router2.getInstance().build("/app/DebugExternalActivity")
                        .with(bundle)
                        .navigation(this);
            } else if (SystemUtils.isDebuggable()) {
                Router2.getInstance().build("/app/DebugWrapActivity")
                        .with(bundle).navigation(this);
            } else {
                // Otherwise the wrapper screen opens only when TimeUtils.checkMultiClick invokes
                // this callback; until then taps have no visible effect.
                TimeUtils.checkMultiClick(new TimeUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        Router2.getInstance().build("/app/DebugWrapActivity")
                                .with(bundle).navigation(AboutActivity.this);
                    }
                });
            }
        } else if (v == logoView) {
            // The upload runs only when SystemUtils.isFastClick returns true for this tap, and
            // then only with a network connection; without one, a toast about the network is shown
            // instead.
            if (SystemUtils.isFastClick()) {
                if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
                    SystemUtils.showShortToast(this, R.string.settings_network_refer);
                } else {
                    uploadLog();
                }
            }
        }
    }

    /**
     * For rows without an on/off state. Passing null means ext1 is left out of the report.
     */
    public final void reportItemClick(String itemName) {
        trackItemClick(itemName, null);
    }

    /**
     * Example: trackItemClick(title, "OFF") sends XCategory, ext0=title and ext1="OFF", while
     * reportItemClick(title) sends only XCategory and ext0.
     */
    public final void trackItemClick(String item, String open) {
        HashMap<String, String> values = new HashMap<>();
        values.put("XCategory", "关于小度页面");
        values.put("ext0", item);
        if (!TextUtils.isEmpty(open)) {
            values.put("ext1", open);
        }
        StatisticsUtil.reportUrlEvent("evnonex://appserver/app_about/ItemClicked", null, values);
    }

    public final boolean isDebugBuild() {
        return false;
    }

    /**
     * Posted on the default EventBus for the "user" module with action "update" and badgeType 0;
     * any subscribers decide what to refresh.
     */
    public final void updateUserBadge(Context context) {
        BadgeEvent event = new BadgeEvent();
        event.module = "user";
        event.title = "我的";
        event.badgeType = 0;
        event.action = "update";
        EventBus.getDefault().post(event);

        AccountService userProvider = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (userProvider != null && userProvider.getUserInfo() != null) {
            // The key joins the user's dumiId and the app version. For example, id 42 and version
            // 5.1.0 give "user_badge_42_5.1.0", so a new user or a new app version starts from a
            // key with no stored flag.
            PrefsUtils.putDefaultPref(context, "user_badge_" + userProvider.getUserInfo().getDumiId() + "_" +
                    AppInfo.getVersionName(context), Boolean.TRUE);
        } else {
            // Nothing is stored when the service or the user info is missing; only an error is
            // logged.
            Logger.tag("AboutActivity").e("userProvider error");
        }
    }

    public final void uploadLog() {
        // A fresh service lookup. If no service is available, no toast is shown and no request is
        // made.
        PermissionController permissionController = Skeleton.getInstance().generateServiceInstance(PermissionController.class);
        if (permissionController != null) {
            SystemUtils.showShortToast(this, getString(R.string.settings_log_upload_pre));
            // The tag "icon" and a null argument are passed through. The outcome comes back
            // through the callback and is only reported to the user as a toast by onLogUploaded;
            // there is no retry.
            permissionController.requestPermission(getApplicationContext(), "icon", null,
                    (boolean success, @Nullable Void r, int errorCode, String errorDetail) -> {
                        onLogUploaded(success, r, errorCode, errorDetail);
                    });
        }
    }

    private void onLogUploaded(boolean success, @Nullable Void r, int errorCode, String errorDetail) {
        if (success) {
            SystemUtils.showShortToast(this, getString(R.string.settings_log_upload_success));
        } else {
            // The failure text is a format string filled with errorDetail; errorCode is not shown
            // to the user.
            SystemUtils.showShortToast(this, String.format(getString(R.string.settings_log_upload_failure), errorDetail));
        }
    }

    /**
     * 发送更新个性化推荐开关数据包
     */
    public void updatePersonalRecommend(boolean isUnique) {
        // isUnique is the state the switch should take. The request carries it, and the success
        // path applies the same value locally.
        PersonalRecommendApi.setPersonalRecommendSwitch(new PersonalRecommendReq(isUnique),
                new http.ResponseCallback2<GatewayResp>() {
                    @Override
                    public void onSuccess(@NonNull http.Response2<GatewayResp> response) {
                        // The change is applied only for a successful response that has data and a
                        // parsed status of exactly 0. Every other outcome, including onFail,
                        // leaves the switch, the stored setting and the detection state unchanged.
                        if (response.isSuccess() && response.getData() != null) {
                            RenderStatus renderStatus = GatewayHelper.parseResponse(response.getData(),
                                    RenderStatus.class);
                            if (renderStatus == null) {
                                return;
                            }
                            if (renderStatus.getStatus() != null && renderStatus.getStatus() == 0) {
                                // The switch update is posted to the view so that it runs on the
                                // UI thread. The stored setting and DetectionController are
                                // updated directly inside this callback.
                                feedSwitchItem.post(() -> updateFeedSwitch(isUnique));
                                showFeedToast(isUnique);
                                // Persists the accepted value, which initView reads to seed the
                                // switch the next time the screen opens.
                                SettingsManager.getInstance().setAppRecommendOpen(isUnique);
                                DetectionController controller = Skeleton.getInstance().generateServiceInstance(DetectionController.class);
                                if (controller != null) {
                                    controller.setEnabled(isUnique);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable e) {
                    }
                });
    }

    /**
     * Sets the checked state directly. It is called after the server confirms, to move the switch
     * that handleFeedSwitch reverted.
     */
    private void updateFeedSwitch(boolean isUnique) {
        feedSwitchItem.setChecked(isUnique);
    }

    /**
     * 根据开关状态弹出提示
     */
    public final void showFeedToast(boolean isOpen) {
        // runOnUiThread shows the toast on the UI thread whatever thread the response callback
        // runs on. The application context ties the toast to the app rather than to this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.settings_about_feed_switch_open_toast);
                } else {
                    SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.settings_about_feed_switch_close_toast);
                }
            }
        });
    }
}
