/*
 * Renders the header card for the bound device: icon, name, group, online or battery status, and a
 * set of tips that mostly hide one another. These include offline, router, firmware upgrade, DMA
 * local-bar tips, call transcription, warning, member invite, add-clock and sleep report. Device
 * changes arrive through deviceListener and EventBus subscriptions, and each one goes through
 * refreshDeviceState. That calls onDeviceChanged2 to rebind the views, which in turn runs
 * updateTipsForDevice to fill the shared tip slot by priority. The shared tipType field records
 * which tip holds the slot and gates later tip handlers. The view is its own LifecycleOwner, moved
 * by attach and detach and by onResumeView and onPauseView, so its battery and member LiveData
 * observers only deliver between start and stop.
 */
package com.baidu.duer.superapp.view;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import watch.WatchBatteryEvent;
import watch.WatchService;
import watch.WatchTipEvent;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.business.settings.ui.WatchTipsBarView;
import com.baidu.duer.superapp.calltranscription.view.CallTransTipsView;
import com.baidu.duer.superapp.clock.model.ClockItemModel;
import com.baidu.duer.superapp.clock.model.ReportStatusModel;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bean.ExtraInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceTypeMap;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ClockDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.device.bean.SpeakerDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.device.bean.WatchDevice;
import com.baidu.duer.superapp.core.event.BatteryReminderUpdateUIEvent;
import com.baidu.duer.superapp.core.event.LocalBarEvent;
import com.baidu.duer.superapp.core.event.LocalBarEventType;
import com.baidu.duer.superapp.core.event.WarningTipsEvent;
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.battery.DmaBatteryView;
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModel;
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModelFactory;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.oobe.TwsOobeManager;
import com.baidu.duer.superapp.device.ui.DmaHomeTipsView;
import com.baidu.duer.superapp.device.util.LocalBarUtil;
import com.baidu.duer.superapp.member.data.UserMember;
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat;
import com.baidu.duer.superapp.member.utilities.CircleExtensionsKt;
import com.baidu.duer.superapp.member.utilities.CircleGatewayStatisticsHelper;
import com.baidu.duer.superapp.service.config.model.DidpModel;
import com.baidu.duer.superapp.show.card.circlememberlistcard.viewmodel.CircleMemberListCardViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;

import events.UpdateEvent;

import router.Router2;

import flutter.FlutterPageRouter;

import app.settings.SettingsManager;

import app.support.DeviceSettingUtil;

import app.util5.PrefsUtils;

import app.clock2.ClockNetworkHelper;

import netrouter.RouterTipService;

import battery.BatteryRepository;

import rxmain.MainThreadSchedulers;

import functions.BtStateEvent;

import monitor.MappableValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import router.UrlRouter;

import login.LoginService;

import log.Logger2;

import upgrade.AudioRouter;

import config.AppConfService;

import rx.RxSchedulers;

import alarm.AppRouter;

import account.AccountService;

import system.SystemUpdateEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备设置页面View
 */
public class DeviceSettingView extends LinearLayout implements View.OnClickListener, LifecycleOwner {

    public static final String TAG = "DeviceSettingView";

    /**
     * Names the tip that holds the shared slot. NONE lets the lower member, clock and sleep tips
     * compete. CALL_TRANS makes updateTipsForDevice return at once until
     * applyCallTransVisibility(false) clears it.
     */
    public enum TipType {
        NONE,
        BLUETOOTH_CONNECT,
        SPEAKER_CONNECT,
        FIRMWARE_UPGRADE,
        VOICE_CMD,
        VOLUME_CONTROL_TIPS,
        CALL_TRANS,
    }

    public ImageView deviceIcon;
    public TextView deviceNameText;
    public ImageView deviceStatusIcon;
    public TextView deviceStatusText;
    /**
     * Shared tip row whose text, icon and arrow are set by showTip. A click on it is routed by the
     * current tipType in onClick.
     */
    public View tipLayout;
    public TextView tipText;
    public TextView routerTipArrow;
    public TextView tipArrow;
    public ImageView tipIcon;

    /**
     * Router tip row, controlled only by updateRouterTip. Its close arrow records a dismissal for
     * the device's serial number.
     */
    public View routerTipLayout;
    /*
     闹钟待创建tips
     */
    public FrameLayout addClockLayout;
    public TextView clockCloseView;
    /*
     睡眠摘要tips
     */
    public FrameLayout sleepReportLayout;
    public TextView sleepReportCloseView;
    public TextView sleepReportContentView;
    public TextView sleepReportTitleView;

    /**
     * Battery percentage text used for watches in place of the status row and the DMA battery
     * view.
     */
    public TextView watchBatteryText;
    public WatchTipsBarView watchTipsBar;
    public TextView settingsText;
    public ImageView newSettingIcon;
    /**
     * Group name text from updateGroupName, hidden when the name is empty.
     */
    public TextView devicePlaceText;

    public FrameLayout deviceLayout;
    /**
     * Shown instead of deviceLayout when no device is bound. Its current text also decides where a
     * click navigates.
     */
    public FrameLayout emptyLayout;
    public LinearLayout deviceStatusLayout;
    public TextView emptyText;

    public FrameLayout memberInviteLayout;
    public TextView memberInviteArrow;

    public FrameLayout warningLayout;
    public TextView warningText;
    public TextView warningArrow;

    public DmaBatteryView batteryView;
    public DmaHomeTipsView dmaTipsView;

    /**
     * Written by each tip path. updateTipsForDevice reads it to decide whether a DMA or firmware
     * tip is kept. The three local-bar handlers skip events while it is SPEAKER_CONNECT.
     */
    public TipType tipType;
    /**
     * Device the view is bound to, replaced in every onDeviceChanged2. Null selects the empty
     * layout, and most tip methods treat null as "hide".
     */
    public BaseDevice currentDevice;

    /**
     * Per-device service from DeviceSettingUtil.getDeviceService, fetched again on every rebind.
     * When it is null, the firmware tip, the FIRMWARE_UPGRADE and VOICE_CMD clicks and the
     * new-setting badge are all skipped.
     */
    public AudioRouter firmwareUpgradeHelper;
    /**
     * Obtained from a ViewModelProvider scoped to the host activity, so any caller asking that
     * provider for this class gets the same instance.
     */
    public DmaBatteryViewModel batteryViewModel;

    public CircleMemberListCardViewModel memberListViewModel;

    /**
     * Latest LocalBarEvent that arrived while no device was bound. onDeviceChanged2 replays it
     * once a device is present and then clears it. Only one is kept, so a newer event replaces an
     * older one.
     */
    public LocalBarEvent pendingLocalBarEvent;

    public CallTransTipsView callTransTipsView;
    /**
     * Lifecycle returned by getLifecycle. Its provider is getContext cast to FragmentActivity, so
     * the view must be created with a FragmentActivity context or construction throws. Attach and
     * detach send create and destroy; onResumeView and onPauseView send start/resume and
     * pause/stop.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry((FragmentActivity) getContext());
    /**
     * Last list delivered to memberObserver. It stays null until the first delivery, which
     * refreshMemberTips treats the same as an empty list.
     */
    public List<UserMember> userMembers;
    /**
     * True when some member is not a manager and has user type "1". While true, the invite tip
     * stays hidden.
     */
    public boolean hasNonManagerMember = false;
    /**
     * URL from the last shown WarningTipsEvent. openWebPage opens it, and an empty value keeps the
     * warning row from navigating.
     */
    public String warningUrl = null;

    /**
     * Both constructors build everything at once, so the view models, listeners and the battery
     * observer exist before the view is attached.
     */
    public DeviceSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DeviceSettingView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout, gets the two activity-scoped view models, looks up every child and
     * routes the clickable ones to onClick. The battery LiveData is observed with this view as
     * owner, so values arrive only after onResumeView has moved the registry to started.
     */
    @SuppressLint("WrongViewCast")
    public final void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflating with this as the parent attaches the layout's children directly under this
        // vertical LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_device_setting_view, this);

        DmaBatteryViewModelFactory batteryViewModelFactory = new DmaBatteryViewModelFactory(BatteryRepository.getInstance());
        CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory memberListCardViewModelFactory
            = new CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory(((FragmentActivity) getContext()).getApplication());
        batteryViewModel = new ViewModelProvider((FragmentActivity) getContext(), batteryViewModelFactory).get(DmaBatteryViewModel.class);
        memberListViewModel = new ViewModelProvider((FragmentActivity) getContext(), memberListCardViewModelFactory).get(CircleMemberListCardViewModel.class);

        deviceIcon = findViewById(R.id.device_icon);
        deviceStatusIcon = findViewById(R.id.device_status_iv);
        deviceStatusText = findViewById(R.id.device_status_tv);
        deviceNameText = findViewById(R.id.device_name);

        tipLayout = findViewById(R.id.tip_layout);
        routerTipLayout = findViewById(R.id.tip_router_layout);
        addClockLayout = findViewById(R.id.tip_add_clock_layout);
        clockCloseView = findViewById(R.id.tv_clock_close);

        sleepReportLayout = findViewById(R.id.tip_clock_sleep_report_layout);
        sleepReportCloseView = findViewById(R.id.tv_clock_sleep_report_close);
        sleepReportContentView = findViewById(R.id.tv_clock_sleep_report_content);
        sleepReportTitleView = findViewById(R.id.tv_clock_sleep_report_title);

        // The arrow is looked up inside routerTipLayout because its id belongs to that sub-layout.
        routerTipArrow = routerTipLayout.findViewById(R.id.tip_arrow_router);

        routerTipArrow.setOnClickListener(this);

        batteryView = findViewById(R.id.sub_battery_view);
        batteryView.setFromType(1);

        watchBatteryText = findViewById(R.id.watch_battery_view);
        watchTipsBar = findViewById(R.id.watch_tips_bar_layout);
        settingsText = findViewById(R.id.setting_tv);
        newSettingIcon = findViewById(R.id.new_setting_iv);
        settingsText.setOnClickListener(this);
        devicePlaceText = findViewById(R.id.device_place);
        deviceLayout = findViewById(R.id.device_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        emptyText = findViewById(R.id.empty_tv);
        deviceStatusLayout = findViewById(R.id.ll_device_status);
        memberInviteLayout = findViewById(R.id.tip_member_invite_layout);
        memberInviteArrow = findViewById(R.id.tip_arrow_member_invite);
        warningLayout = findViewById(R.id.tip_warning_layout);
        warningText = findViewById(R.id.tip_text_warning);
        warningArrow = findViewById(R.id.tip_arrow_warning);
        dmaTipsView = findViewById(R.id.dma_tips);

        tipText = findViewById(R.id.tip_text);
        tipIcon = findViewById(R.id.tip_icon);
        tipArrow = findViewById(R.id.tip_arrow);
        tipLayout.setVisibility(GONE);
        tipLayout.setOnClickListener(this);
        addClockLayout.setOnClickListener(this);
        clockCloseView.setOnClickListener(this);
        sleepReportCloseView.setOnClickListener(this);
        memberInviteArrow.setOnClickListener(this);
        memberInviteLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);
        warningArrow.setOnClickListener(this);

        // The observer is removed automatically when the registry reaches DESTROYED in
        // onDetachedFromWindow.
        batteryViewModel.getBatteryLiveData()
            .observe(this, this::onBatteryStructureChanged);

        callTransTipsView = findViewById(R.id.calltrans_tip_view);
        // The call transcription view reports its own visibility changes through
        // applyCallTransVisibility.
        callTransTipsView.setCallTransTipsViewVisibilityListener(this::applyCallTransVisibility);
    }

    /**
     * Showing takes the slot: tipType becomes CALL_TRANS, the shared row is cleared through
     * showTip(null, ...), and the member, clock, sleep and DMA tips are hidden. Hiding sets the
     * type back to NONE and calls LocalBarUtil.refresh, which lets the local-bar handlers claim
     * the slot again.
     */
    private void applyCallTransVisibility(boolean show) {
        if (show) {
            tipType = TipType.CALL_TRANS;
            showTip(null, false, 0, false);
            hideMemberInviteTip();
            hideAddClockTip();
            hideSleepReportTip();
            dmaTipsView.setVisibility(GONE);
        } else {
            tipType = TipType.NONE;
            LocalBarUtil.refresh();
        }
    }

    /**
     * True for watch, speaker and clock types, for show devices with a non-empty client id, and
     * for any device whose client id equals the empty string. False when no device is bound.
     */
    public final boolean supportsMemberInvite() {
        if (currentDevice != null) {

            return currentDevice.containsType("general_watch") ||
                    (currentDevice.containsType("general_show")
                    && !TextUtils.equals(currentDevice.getClientId(), "")) ||
                    currentDevice.containsType("general_speak") ||
                    currentDevice.containsType("general_clock") ||
                    "".equals(currentDevice.getClientId());
        }

        return false;
    }

    public final void hideAddClockTip() {
        addClockLayout.setVisibility(GONE);
    }

    public final void hideSleepReportTip() {
        sleepReportLayout.setVisibility(GONE);
    }

    public final void hideMemberInviteTip() {
        memberInviteLayout.setVisibility(GONE);
    }

    public final void hideWarningTip() {
        warningLayout.setVisibility(GONE);
    }

    /**
     * Devices passing either filter are excluded from the invite and add-clock tips. They are also
     * the only devices onWarningTipEvent reacts to.
     */
    public final boolean isSpecialDevice(BaseDevice device) {

        return DeviceFiltersKt.isDmaClient(device)
            || DeviceFiltersKt.isPc5Client(device);
    }

    /**
     * Opens the common web page with warningUrl. The row click checks for an empty URL before
     * calling this; the arrow path calls it when its text is ">".
     */
    public final void openWebPage() {

        Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", warningUrl).withInt("", 0).navigation();
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus throws when the same
     * subscriber registers twice. Registering also delivers any sticky LocalBarEvent to
     * onLocalBarEvent at once. deviceListener is then passed to q.
     */
    public void registerListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DeviceConnectionManager.O().q(deviceListener);
    }

    /**
     * The pending delayed battery check is cancelled first, so it cannot run after listening
     * stops. deviceListener is then passed to r0.
     */
    public void unregisterListeners() {
        handler.removeCallbacks(delayedStatusCheck);
        EventBus.getDefault().unregister(this);

        DeviceConnectionManager.O().r0(deviceListener);
    }

    /**
     * Rebinds from J() as the device list and Q() as the device. The badge is updated afterwards
     * because it reads the firmwareUpgradeHelper that onDeviceChanged2 has just replaced.
     */
    public final void refreshDeviceState() {
        onDeviceChanged2(
                DeviceConnectionManager.O().J(),
                DeviceConnectionManager.O().Q());
        updateSettingsIcon();
    }

    /**
     * Moving the registry to paused and then stopped halts LiveData delivery to the battery and
     * member observers. A running animated status drawable is stopped as well.
     */
    public void onPauseView() {
        handler.removeCallbacks(delayedStatusCheck);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) deviceStatusIcon.getDrawable()).stop();
        }
    }

    /**
     * The registry reaches resumed before the refresh, so observers registered during the refresh
     * deliver immediately. showBatteryTipOnFirstConnect is scheduled 500 ms later; onPauseView and
     * unregisterListeners cancel it.
     */
    public void onResumeView() {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        reportNoDeviceEvent();
        if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) deviceStatusIcon.getDrawable()).start();
        }

        refreshDeviceState();

        handler.postDelayed(delayedStatusCheck, 500);
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks cancels exactly the callback that
     * was posted.
     */
    private final Runnable delayedStatusCheck = this::onDelayedStatusCheck;

    private void onDelayedStatusCheck() {
        showBatteryTipOnFirstConnect();
    }

    /**
     * Reports a statistic only when J() returns a non-empty list while Q() returns null.
     */
    public final void reportNoDeviceEvent() {
        List<BaseDevice> devices = DeviceConnectionManager.O().J();
        if (DeviceConnectionManager.O().Q() == null && devices != null && !devices.isEmpty()) {
            StatisticsUtil.onEvent("");
        }
    }

    /**
     * Null or empty text hides the whole row, which is how callers clear it with showTip(null,
     * false, 0, false). The icon and arrow flags apply only when text is present, and
     * iconDrawableId is ignored when isShowIcon is false.
     */
    public final void showTip(String tipStr, boolean isShowIcon, int iconDrawableId, boolean isShowArrow) {
        Logger2.tag(TAG).e("" + tipStr + "showIcon = " + isShowIcon);
        if (!TextUtils.isEmpty(tipStr)) {
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(tipStr);

            if (isShowIcon) {
                tipIcon.setVisibility(VISIBLE);
                tipIcon.setImageResource(iconDrawableId);
            } else {
                tipIcon.setVisibility(GONE);
            }

            if (!isShowArrow) {
                tipArrow.setVisibility(GONE);
            } else {
                tipArrow.setVisibility(VISIBLE);
            }

        } else {
            tipLayout.setVisibility(GONE);
        }
    }

    /**
     * Main-looper handler for the delayed battery check and for the 60-second battery reminder
     * timeout.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * While true, updateStatusUI shows the red reminder text for an offline bluetooth DMA device.
     * The connected branch and other device types clear it through resetStatusText.
     */
    public volatile boolean batteryReminderShowing = false;

    /**
     * Clears the reminder flag and restores the gray text color. The text itself is left for
     * updateStatusUI to set.
     */
    public final void resetStatusText() {
        batteryReminderShowing = false;
        deviceStatusText.setTextColor(getResources().getColor(R.color.common_text_gray_2));
    }

    /**
     * A show event only sets the flag and schedules restoreBatteryStatus for 60,000 ms later; the
     * red text appears on the next updateStatusUI. A hide event resets and redraws only if a
     * reminder was showing. A later hide does not remove the posted timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryReminderUpdateUIEvent(BatteryReminderUpdateUIEvent event) {
        if (event.isShow()) {
            batteryReminderShowing = true;
            handler.postDelayed(() -> restoreBatteryStatus(), 60000L);
        } else {
            if (batteryReminderShowing) {
                resetStatusText();
                updateStatusUI();
            }
        }
    }

    /**
     * Timeout path: clears the reminder and redraws the status row.
     */
    private void restoreBatteryStatus() {
        resetStatusText();
        updateStatusUI();
    }

    /**
     * Set when the user closes the warning row. It blocks later "show" warning events until
     * onDeviceSelected clears it.
     */
    public boolean warningDismissed = false;

    /**
     * Dispatches by the identity of the clicked child. On the shared row, the action depends on
     * tipType: the offline tip opens the Wi-Fi reset flow, the firmware tip starts an upgrade, and
     * the voice command tip opens settings and stores a preference flag. Every other type does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tipLayout) {
            switch (tipType) {
                case SPEAKER_CONNECT:
                    openResetWifiPage();
                    HomeStatistics.markClick();
                    DeviceSettingStatistics.reportTip("NetConnectTip");

                    HomeStatistics.reportClick("DeviceNoNetwork", null);
                    break;

                case FIRMWARE_UPGRADE:
                    if (firmwareUpgradeHelper != null) {
                        HomeStatistics.markClick();
                        DeviceSettingStatistics.reportTip("");

                        HomeStatistics.reportClick("FirmwareUpdate", null);
                        firmwareUpgradeHelper.startUpgrade(currentDevice);
                    }
                    break;

                case VOICE_CMD:
                    // Needs both a non-null helper and a DmaDevice, even though the helper is not
                    // called in this branch.
                    if (this.firmwareUpgradeHelper != null && this.currentDevice instanceof DmaDevice) {
                        HomeStatistics.markClick();
                        Router2.getInstance().build("/device/VoiceCmdSettingsActivity").navigation();
                        // 保存标志
                        PrefsUtils.putDefaultPref(getContext(), "key_voice_cmd_tip", true);
                        HomeStatistics.reportClick("VoiceCmdBoot", null);
                    }
                    break;
                default:
                    break;
            }
        } else if (v == settingsText) {
            // Settings opens only when a device is bound. For controlled appliances, the
            // statistics carry the appliance type, id and connect type, plus the user id, or 0
            // when no login info is available.
            if (currentDevice != null) {
                HomeStatistics.markClick();

                DeviceSettingUtil.openSettingPage(getContext(), currentDevice);
                if (currentDevice instanceof UnderControlDevice) {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("applianceType", ((UnderControlDevice) currentDevice).getApplianceType());
                    params.put("applianceId", ((UnderControlDevice) currentDevice).getApplianceId());
                    params.put("applianceConnectType", ((UnderControlDevice) currentDevice).getApplianceConnectType());

                    AccountService loginService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
                    if (loginService != null && loginService.getUserInfo() != null) {
                        params.put("userId", loginService.getUserInfo().getDumiId());
                    } else {
                        params.put("userId", 0);
                    }
                    HomeStatistics.reportClick("DeviceSetting", params);
                } else {
                    HomeStatistics.reportClick("DeviceSetting", null);
                }
            }
        } else if (v == emptyLayout) {
            // The route is chosen by the row's current text, which matches one of the two strings
            // onDeviceChanged2 sets. The add-device page opens for an empty device list and the
            // device list page opens otherwise.
            if (emptyText != null) {
                if (TextUtils.equals(emptyText.getText(),
                        getContext().getResources().getString(R.string.settings_device_empty_add_device))) {
                    UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
                } else if (TextUtils.equals(emptyText.getText(),
                        getContext().getResources().getString(R.string.settings_device_empty_select_device))) {
                    UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=DeviceListMainPage&pageAnim=top_bottom&exitPageAnim=bottom_top");
                }
            }
            // This statistic is reported on every click of the empty row, even when neither string
            // matched.
            HomeStatistics.reportAction("EnterDeviceList", "ClickEntrance");
        } else if (v == routerTipArrow) {
            // 点击关闭的按钮后, 不要在展示这个设备的信息
            routerTipLayout.setVisibility(GONE);
            // The dismissal is stored under the same serial number that updateRouterTip later
            // passes to shouldShowTip.
            RouterTipService routerService = Skeleton.getInstance().generateServiceInstance(RouterTipService.class);
            if (routerService != null && currentDevice != null
                    && currentDevice.getSn() != null) {
                routerService.dismissTip(currentDevice.getSn());
            }

        } else if (v == memberInviteArrow) {

            if (currentDevice != null) {
                // The key is the client id plus a fixed suffix, the same key showInviteTipIfNeeded
                // reads. Closing therefore keeps the invite hidden for this client id from then
                // on. With no device, the row is hidden but nothing is stored.
                PrefsUtils.putDefaultPref(getContext(), currentDevice.getClientId() + "_invite_tips_showed", true);
            }

            hideMemberInviteTip();
        } else if (v == memberInviteLayout) {
            ExtraInfo extraInfo = ExtraInfo.ExtraInfoBuilder.create("")
                    .withStart("1002")
                    .build(); // ExtraInfo of page (1002)
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_key_extra_info", extraInfo);
            Router2.getInstance().build("/show/CircleMemberListCardActivity").with(bundle).navigation();

            CircleGatewayStatisticsHelper.Companion.onMainPageTipClicked();
            // The same ExtraInfo built for the navigation bundle is passed to the statistics
            // report.
            WelvoNoStat.INSTANCE.reportByExtraInfo("8101"
                    , "1002"
                    , extraInfo
                    , null);

        } else if (v == addClockLayout) {
            // Tags the source before opening the alarm page at its add-alarm address.
            AppRouter.INSTANCE.setSource("HOME_SETTING_TIPS");
            String url = "https://smarthome.example/saiya/smarthome/alarm.html#/addAlarm?webviewType=jalvozoH5PageGlass&tab=alarms&from=tip";
            AppRouter.INSTANCE.openAlarmPage(url, 1);
        } else if (v == clockCloseView) {
            hideAddClockTip();
            // Stores the close time in milliseconds. updateShowClockTip measures a 14-day quiet
            // period from it.
            PrefsUtils.putDefaultPref(getContext(), "key_clock_last_click_clock_tip_close_time", System.currentTimeMillis());
        } else if (v == warningLayout) {
            // The row itself navigates only when a URL is present.
            if (!TextUtils.isEmpty(warningUrl)) {
                openWebPage();
            }
        } else if (v == warningArrow) {
            // The arrow's text picks the action. Empty text, set by onWarningTipEvent when the
            // event has no URL, closes the row and sets warningDismissed. ">" opens the page.
            if ("".equals(warningArrow.getText())) {
                hideWarningTip();
                warningDismissed = true;
            } else if (">".equals(warningArrow.getText())) {
                openWebPage();
            }
        }
    }

    /**
     * Attach moves the registry to CREATED. The later ON_START and ON_RESUME come from
     * onResumeView.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * Detach moves the registry to DESTROYED, which removes every LiveData observer owned by this
     * view, including memberObserver.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Routes by the device from Q(). Mirror and clock devices open their own Flutter reset pages,
     * passing clientId and deviceId only when both are non-empty. Every other case, including a
     * null device, opens the speaker activity with a reset-Wi-Fi scene and a JSON props string. A
     * JSON failure is only logged, and the activity still opens without the props string.
     */
    public final void openResetWifiPage() {
        BaseDevice device = DeviceConnectionManager.O().Q();
        if (device != null && device.containsType("general_mirror")) {
            FlutterPageRouter router = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
            if (router != null) {
                if (TextUtils.isEmpty(device.getClientId()) || TextUtils.isEmpty(device.getSn())) {
                    router.open(BaseApplication.Companion.getApplication(), "xiaoduapp://open_flutter_page?page=ResetWifiNoticePage");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("clientId", device.getClientId());
                    map.put("deviceId", device.getSn());
                    router.openWithParams(BaseApplication.Companion.getApplication(), "xiaoduapp://open_flutter_page?page=ResetWifiNoticePage", map);
                }
            }

        } else if (device != null && device.containsType("general_clock")) {
            FlutterPageRouter router = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
            if (router != null) {
                if (TextUtils.isEmpty(device.getClientId()) || TextUtils.isEmpty(device.getSn())) {
                    router.open(BaseApplication.Companion.getApplication(), "xiaoduapp://open_flutter_page?page=ResetClockWifiNoticePage");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("clientId", device.getClientId());
                    map.put("deviceId", device.getSn());
                    router.openWithParams(BaseApplication.Companion.getApplication(), "xiaoduapp://open_flutter_page?page=ResetClockWifiNoticePage", map);
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("defaultScene", "SearchDevice");
            bundle.putInt("isResetWifi", 1);
            try {
                JSONObject jsonObject = new JSONObject();
                // With no device the props hold only the flag, giving {"isResetWifi":1}; with a
                // device, clientId is added as well.
                if (device != null) {
                    jsonObject.put("clientId", device.getClientId());
                }
                jsonObject.put("isResetWifi", 1);
                bundle.putString("nativeProps", jsonObject.toString());
            } catch (JSONException e) {
                Logger2.log("JSONException " + e.toString());
            }

            Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation();
        }
    }

    /**
     * Asks the view model to refresh, then decides the invite from the cached list. It is hidden
     * when a non-manager member exists, when the list is null or empty, or when the device is a
     * clock. Otherwise showInviteTipIfNeeded applies the remaining rules. The decision uses the
     * list already held, and memberObserver calls this method again when new data arrives.
     */
    public final void refreshMemberTips() {
        memberListViewModel.refresh();

        if (hasNonManagerMember || userMembers == null || userMembers.size() <= 0) {

            hideMemberInviteTip();
        } else if (currentDevice != null && currentDevice.containsType("general_clock")) {
            hideMemberInviteTip();
        } else {

            showInviteTipIfNeeded();
        }
    }

    /**
     * Any visible higher tip hides the invite: the shared row, the router row, the watch bar or
     * the warning row. Otherwise it shows only for a supported, non-special device whose
     * per-client flag is unset. When shown, it hides the add-clock and sleep tips and reports an
     * impression on every call that shows it.
     */
    public final void showInviteTipIfNeeded() {
        if (tipLayout.getVisibility() == VISIBLE ||
                routerTipLayout.getVisibility() == VISIBLE ||
                watchTipsBar.isAnyTipVisible() ||
                warningLayout.getVisibility() == VISIBLE) {
            hideMemberInviteTip();
        } else {
            if (currentDevice != null && supportsMemberInvite() && !isSpecialDevice(currentDevice)) {
                if (!PrefsUtils.getDefaultPref(getContext(), currentDevice.getClientId() + "_invite_tips_showed", false)) {
                    memberInviteLayout.setVisibility(VISIBLE);
                    hideAddClockTip();
                    hideSleepReportTip();
                    CircleGatewayStatisticsHelper.Companion.onMainPageTipShowed();
                } else {
                    hideMemberInviteTip();
                }
            } else {
                hideMemberInviteTip();
            }

        }
    }

    /**
     * Runs only while the shared row and the warning row are hidden. provideReport comes from the
     * DidpModel sleep flag, null-checked at each level, and stays false when the service, the
     * device or any level is missing. The tip is hidden before any request, then shown only if the
     * asynchronous status has a title and click text and the checks still pass when the result
     * arrives.
     */
    public final void updateClockReportTip() {
        if (tipLayout.getVisibility() != VISIBLE && warningLayout.getVisibility() != VISIBLE) {
            boolean provideReport = false;

            AppConfService appConfService =
                    Skeleton.getInstance().generateServiceInstance(AppConfService.class);
            if (appConfService != null && currentDevice != null) {
                DidpModel didpModel = (DidpModel) appConfService.getDidpConfig(false).getValue();
                if ((didpModel != null) && (didpModel.getClientFeature() != null)
                        && (didpModel.getClientFeature().getSleep() != null)
                        && (didpModel.getClientFeature().getSleep().getEnableEnvironmentMonitor() != null)) {
                    provideReport = didpModel.getClientFeature().getSleep().getEnableEnvironmentMonitor();
                }
            }

            // Requires a ClockDevice, owner rights and the config flag. For example, an owned
            // clock with the flag false hides the tip and returns before any request is made.
            if (!(currentDevice instanceof ClockDevice && ((GeneralDevice) currentDevice).isOwner() && provideReport)) {
                hideSleepReportTip();
                return;
            } else {
                hideSleepReportTip();
            }

            // The request runs on the io scheduler, and results and errors are handled on the main
            // thread.
            ClockNetworkHelper.INSTANCE.observeReportStatus()
                    .subscribeOn(RxSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(new BtStateEvent<ReportStatusModel>() {
                        @Override
                        public void accept(ReportStatusModel status) throws Exception {
                            // These checks are repeated because tips or the bound device may have
                            // changed while the request was in flight.
                            if (TextUtils.isEmpty(status.getTitle()) || TextUtils.isEmpty(status.getClickText())) {
                                hideSleepReportTip();
                            } else if (tipLayout.getVisibility() == VISIBLE || warningLayout.getVisibility() == VISIBLE) {
                                hideSleepReportTip();
                            } else if (!(currentDevice instanceof ClockDevice) || !((GeneralDevice) (currentDevice)).isOwner()) {
                                hideSleepReportTip();
                            } else {
                                // The show, click and cancel actions are each reported with the
                                // status token.
                                AppRouter.INSTANCE.reportSleepReport(status.getToken(), "SHOW");
                                sleepReportLayout.setVisibility(VISIBLE);
                                sleepReportTitleView.setText(status.getTitle());
                                sleepReportContentView.setText(status.getClickText());
                                // The listeners are set again for each shown result so they
                                // capture that status. This replaces the onClick routing that
                                // initViews gave the close view.
                                sleepReportLayout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppRouter.INSTANCE.reportSleepReport(status.getToken(), "CLICK");
                                        UrlRouter.getInstance().open(status.getClickH5Url());
                                    }
                                });

                                sleepReportCloseView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppRouter.INSTANCE.reportSleepReport(status.getToken(), "CANCEL");
                                        hideSleepReportTip();
                                    }
                                });
                            }
                        }
                    }, new BtStateEvent<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error from the request hides the tip.
                            hideSleepReportTip();
                        }
                    });
        } else {
            hideSleepReportTip();
        }

    }

    /**
     * Hidden when any other tip is visible. It is also hidden unless the device is an owned show
     * or speaker device and more than 14 days have passed since the close button was last pressed;
     * with nothing stored, the default 0 makes the gap large. An eligible device fetches the clock
     * list and shows the tip only if no clock exists, the other tips are still hidden and the
     * device is not special.
     */
    public final void updateShowClockTip() {
        if (tipLayout.getVisibility() == VISIBLE || routerTipLayout.getVisibility() == VISIBLE || watchTipsBar.isAnyTipVisible() || memberInviteLayout.getVisibility() == VISIBLE || warningLayout.getVisibility() == VISIBLE) {
            hideAddClockTip();
            return;
        }

        if (!((currentDevice instanceof ShowDevice || currentDevice instanceof SpeakerDevice) && ((GeneralDevice) currentDevice).isOwner() &&
                (System.currentTimeMillis() - PrefsUtils.getDefaultPref(getContext(), "key_clock_last_click_clock_tip_close_time", 0L)) > (14 * 24 * 60 * 60 * 1000))) {
            hideAddClockTip();
            return;
        }

        hideAddClockTip();

        // The clock list is fetched on the io scheduler, and every outcome is handled on the main
        // thread.
        ClockNetworkHelper.INSTANCE.observeClockList(false)
                .subscribeOn(RxSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new BtStateEvent<List<ClockItemModel>>() {
                    @Override
                    public void accept(List<ClockItemModel> clockItemModels) throws Exception {
                        // An existing clock hides the tip whatever the other conditions are.
                        if (AppRouter.INSTANCE.hasClock(clockItemModels)) {
                            hideAddClockTip();
                        } else if (tipLayout.getVisibility() == VISIBLE || routerTipLayout.getVisibility() == VISIBLE || watchTipsBar.isAnyTipVisible() || memberInviteLayout.getVisibility() == VISIBLE || warningLayout.getVisibility() == VISIBLE) {
                            hideAddClockTip();
                        } else if ((currentDevice instanceof ShowDevice || currentDevice instanceof SpeakerDevice) && ((GeneralDevice) currentDevice).isOwner() &&
                                !(checkSpecialDevice(DeviceSettingView.this, currentDevice))) {
                            addClockLayout.setVisibility(VISIBLE);
                        } else {
                            hideAddClockTip();
                        }
                    }
                }, new BtStateEvent<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideAddClockTip();
                    }
                });
    }

    /**
     * Speaker, mirror and clock devices whose connection state is not 2 claim the slot with the
     * offline text, icon and arrow, and the lower tips are hidden. Otherwise tipType is left
     * alone, which updateTipsForDevice has just set to NONE.
     */
    public final void updateSpeakerOfflineTip() {
        if (currentDevice == null) {
            return;
        }

        if ((currentDevice.containsType("general_speak") ||
                currentDevice.containsType("general_mirror")
                || currentDevice.containsType("general_clock"))
            && currentDevice.getConnectionState() != 2) {
            tipType = TipType.SPEAKER_CONNECT;
            showTip(getContext().getString(R.string.settings_main_device_offline_tip),
                    true, R.drawable.settings_device_tip_icon, true);
            hideMemberInviteTip();
            hideAddClockTip();
            hideSleepReportTip();
        }
    }

    /**
     * Shows the upgrade tip when the helper reports that this device needs one.
     * updateTipsForDevice calls it only while tipType is still NONE, so the offline tip wins.
     */
    public final void updateFirmwareUpgradeTip() {
        if (firmwareUpgradeHelper == null) {
            return;
        }
        if (firmwareUpgradeHelper.needUpgrade(currentDevice)) {
            tipType = TipType.FIRMWARE_UPGRADE;
            showTip(getContext().getString(R.string.settings_main_device_firmware_upgrade),
                    true, R.drawable.settings_device_firmware_icon_new, true);
            hideMemberInviteTip();
            hideAddClockTip();
            hideSleepReportTip();
        }
    }

    /**
     * Enabled means the scroll, exit-until-collapsed and snap flags; disabled means no scrolling.
     * Without layout params, it creates match-parent AppBarLayout params. Existing params are cast
     * to AppBarLayout.LayoutParams, and setLayoutParams is called only when the flags actually
     * change.
     */
    public void setEnableNestedScroll(boolean enableNestedScroll) {
        int scrollFlags = enableNestedScroll ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(scrollFlags);
            setLayoutParams(layoutParams);
            return;
        }

        AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) layoutParams;
        if (appBarLayoutParams.getScrollFlags() != scrollFlags) {
            appBarLayoutParams.setScrollFlags(scrollFlags);
            setLayoutParams(appBarLayoutParams);
        }
    }

    @Override
    @NonNull
    @NotNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * The observer is created once and reused. LiveData ignores adding the same observer again
     * with the same owner, so calling this on every rebind with a device does not stack observers.
     */
    public final void observeMembers() {
        if (memberObserver == null) {
            memberObserver = new Observer() {
                @Override
                public void onChanged(Object o) {
                    // The flag is recomputed from scratch on each delivery, so members who left
                    // clear it.
                    userMembers = (List<UserMember>) o;
                    // 重置标志位，更新标志位状态
                    hasNonManagerMember = false;
                    for (UserMember member : userMembers) {
                        // 存在非管理员的家庭成员
                        if (!member.getJoin().isManager() && "1".equals(member.getUser().getType())) {
                            hasNonManagerMember = true;
                            break;
                        }
                    }

                    // Recomputing the invite here lets a member change take effect without a
                    // device change.
                    refreshMemberTips();
                }
            };
        }

        memberListViewModel.getUserMembers().observe(this, memberObserver);
    }

    /**
     * Created lazily in observeMembers and kept so the same instance is always registered.
     */
    public Observer memberObserver;

    /**
     * DMA devices only. Shows the battery view's tip once per connect MAC address, and only when
     * the battery view is visible and TwsOobeManager reports no needShowOobe for the product id.
     * The flag is written after showing, so later calls for that address skip it.
     */
    public final void showBatteryTipOnFirstConnect() {
        if (!(currentDevice instanceof DmaDevice)) {
            return;
        }
        DmaDevice dmaDevice = (DmaDevice) this.currentDevice;
        boolean needOOBE = TwsOobeManager.INSTANCE.needShowOobe(dmaDevice.getProductId());
        boolean isShown = PrefsUtils.getDefaultPref(getContext(), "key_is_battery_tips_show_" + dmaDevice.getConnectMac(),
                false).booleanValue();
        Logger2.tag(TAG).e("showTipOnFirstConnect:: needShowOOBE = " + needOOBE + " isShowed = " + isShown);
        // 如果没显示过，且非OOBE设置，则显示
        if (batteryView.getVisibility() == VISIBLE
                && !isShown && !needOOBE) {
            this.batteryView.showTips();
            // 记录已显示过
            PrefsUtils.putDefaultPref(getContext(),
                    "key_is_battery_tips_show_" + dmaDevice.getConnectMac(), true);
        }
    }

    /**
     * Receives battery LiveData values and passes them to the battery view.
     */
    private void onBatteryStructureChanged(MappableValue batteryStructure) {
        updateBatteryStructure(batteryStructure);
    }

    public void updateBatteryStructure(MappableValue batteryStructure) {
        Logger2.tag(TAG).e("updateBatteryView: batteryStructure = " + batteryStructure);
        batteryView.updateBattery(batteryStructure);
    }

    /**
     * Priority order for the shared slot. A bluetooth DMA device already showing a firmware, voice
     * or volume tip keeps it and only triggers LocalBarUtil.refresh. Otherwise the type resets to
     * NONE and the offline, router and firmware checks run in that order. If none claimed the
     * slot, a speaker or clock with an earlier firmware tip keeps it; otherwise the row is cleared
     * and the member tip, then the clock report or add-clock tip, is evaluated.
     */
    public final void updateTipsForDevice() {
        TipType lastTipType = tipType;
        // 通话转写期间的特殊 Tips 展示逻辑：当 Tips 类型处于 "通话转写" 展示期间，只要 DMA
        // 设备状态变化的时候不改变 Tips 类型，直到通话转写结束之后才会看到其它 Tips 类型的展示。
        if (lastTipType == TipType.CALL_TRANS) {
            return;
        }

        if (this.currentDevice != null && this.currentDevice.containsType("bluetooth_dma")
                && (lastTipType == TipType.FIRMWARE_UPGRADE
                || lastTipType == TipType.VOICE_CMD || lastTipType == TipType.VOLUME_CONTROL_TIPS)) {
            LocalBarUtil.refresh();
            return;
        } // 剩余的DMA走通用数据的流程, 显示一致的UX

        tipType = TipType.NONE;
        updateSpeakerOfflineTip();
        updateRouterTip();
        // updateRouterTip never changes tipType, so a firmware tip can appear together with the
        // router tip. The lower tips check routerTipLayout's visibility instead.
        if (tipType == TipType.NONE) {
            updateFirmwareUpgradeTip();
        }

        if (tipType == TipType.NONE) {
            if (currentDevice != null
                    && (currentDevice.containsType("general_speak")
                    || currentDevice.containsType("general_clock"))
                    && lastTipType == TipType.FIRMWARE_UPGRADE) {
                // 保留之前的固件升级提示
                tipType = TipType.FIRMWARE_UPGRADE;
                // Returning here skips showTip(null, ...), so the earlier upgrade row stays on
                // screen.
                return;
            }
            showTip(null, false, 0, false);
            refreshMemberTips();
            // Clocks get the sleep report check and never the add-clock tip; every other device
            // gets the reverse.
            if (currentDevice != null && currentDevice.containsType("general_clock")) {
                hideAddClockTip();
                updateClockReportTip();
            } else {
                hideSleepReportTip();
                updateShowClockTip();
            }
        }
    }

    /**
     * Shown only for a router whose connection state is not 2, which has a serial number and for
     * which the service still wants the tip. In every other case the row is hidden and the member
     * tips are refreshed.
     */
    public final void updateRouterTip() {
        final RouterTipService routerTipService = Skeleton.getInstance().generateServiceInstance(RouterTipService.class);
        if (!(currentDevice != null && currentDevice.containsType("general_router")
                && currentDevice.getConnectionState() != 2
                && currentDevice.getSn() != null
                && routerTipService != null
                && routerTipService.shouldShowTip(currentDevice.getSn()))) {
            routerTipLayout.setVisibility(GONE);
            refreshMemberTips();
        } else {
            routerTipLayout.setVisibility(VISIBLE);
            hideMemberInviteTip();
            hideAddClockTip();
            hideSleepReportTip();
        }
    }

    /**
     * Driven by SystemUpdateEvent for speaker, mirror and clock devices; other types are ignored.
     * The offline tip wins. An owner with an update claims the slot. A non-owner, or no update,
     * sets the slot to NONE and hides the row, which also removes a firmware row shown earlier.
     */
    public final void updateSpeakerUpgradeTip(boolean hasUpdate) {
        if (currentDevice == null) {
            return;
        }

        if ((currentDevice.containsType("general_speak")
                || currentDevice.containsType("general_mirror")
                || currentDevice.containsType("general_clock"))) {
            // 优先显示speaker连接提示
            if (tipType == TipType.SPEAKER_CONNECT) {
                return;
            }

            Logger2.tag("Setting_Device").e("speaker updatable:" + hasUpdate);

            if (hasUpdate && ((GeneralDevice) currentDevice).isOwner()) {
                tipType = TipType.FIRMWARE_UPGRADE;
                showTip(getContext().getString(R.string.settings_main_device_firmware_upgrade),
                        true, R.drawable.settings_device_firmware_icon_new, true);
                hideMemberInviteTip();
                hideAddClockTip();
                hideSleepReportTip();
            } else {
                tipType = TipType.NONE;
                showTip(null, false, 0, false);
                refreshMemberTips();
            }
        }
    }

    /**
     * Each callback rebinds through refreshDevice. A connection change matters only for the device
     * that is the same object Q() returns. A list change also posts an UpdateEvent.
     */
    public DeviceListener deviceListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (device != null) {
                BaseDevice currentDevice = DeviceConnectionManager.O().Q();
                if (device == currentDevice) {
                    refreshDevice(DeviceSettingView.this);
                }
            }
        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> devices) {

            refreshDevice(DeviceSettingView.this);
            EventBus.getDefault().post(new UpdateEvent());
        }

        // When the user selects a device that is not a controlled appliance, the main activity
        // opens. After rebinding, a connected DMA device with a positive battery structure
        // refreshes battery data, a connected bluetooth DMA device refreshes local-bar tips, and
        // the call transcription view is notified. The warning row is hidden and its dismissed
        // flag cleared, so the newly selected device can show warnings.
        @Override
        public void onDeviceSelected(@Nullable BaseDevice device, @Nullable BaseDevice oldDevice, @NonNull Boolean fromUser) {
            if (!(device instanceof UnderControlDevice)) {
                if (fromUser) {
                    Router2.getInstance().build("/app/MainActivity").navigation();
                }
            }

            refreshDevice(DeviceSettingView.this);
            if (device != null && device instanceof DmaDevice && ((DmaDevice) device).getBatteryStructure() > 0
                    && device.getConnectionState() == 2
                    && getBatteryViewModel(DeviceSettingView.this) != null) {
                getBatteryViewModel(DeviceSettingView.this).refresh();
            }

            if (device != null && device.getConnectionState() == 2 && device.containsType("bluetooth_dma")) {
                LocalBarUtil.refresh();
            }

            if (getCallTransTipsView(DeviceSettingView.this) != null) {
                getCallTransTipsView(DeviceSettingView.this).onDeviceChanged();
            }

            dismissWarningTip(DeviceSettingView.this);
            warningDismissed = false;
        }

        @Override
        public void onDeviceNameChanged(BaseDevice device) {

            refreshDevice(DeviceSettingView.this);
        }
    };

    /**
     * Binds the view to device. An identity change resets the reminder text; the upgrade helper is
     * fetched again every time. A device shows the card, its status, watch tips and main tips, and
     * enables collapsing scroll. Null shows the empty row and disables scrolling. Member fetching
     * and observing, and replay of a cached local-bar event, happen only when a device is bound.
     */
    public final void onDeviceChanged2(List<BaseDevice> devices, BaseDevice device) {
        final boolean deviceChanged = (currentDevice != device);
        currentDevice = device;
        firmwareUpgradeHelper = DeviceSettingUtil.getDeviceService(device);
        // A visible call transcription view is refreshed first because it can hold the slot
        // against updateTipsForDevice.
        if (callTransTipsView.getVisibility() == VISIBLE) {
            callTransTipsView.updateUi();
        }

        if (deviceChanged) {
            resetStatusText();
        }

        if (device != null) {
            deviceLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            dmaTipsView.setVisibility(GONE);
            // With DiskCacheStrategy.NONE, Glide skips the disk cache and loads the image again on
            // each bind.
            Glide.with(getContext().getApplicationContext()).load(device.getImage())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(deviceIcon);
            deviceNameText.setText(device.getName());
            updateGroupName(device);
            settingsText.setVisibility(VISIBLE);

            updateStatusUI();

            updateWatchTips();

            // Status and watch tips are drawn first, because the member tip checked during
            // updateTipsForDevice reads the watch bar's visibility.
            updateTipsForDevice();
            setEnableNestedScroll(true);
        } else {
            deviceLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            tipLayout.setVisibility(GONE);
            settingsText.setVisibility(GONE);
            watchTipsBar.hideAll();
            hideMemberInviteTip();
            hideAddClockTip();
            hideSleepReportTip();
            // For example, two devices with none bound shows the select-device text, while an
            // empty list shows the add-device text. onClick routes by this text.
            if (devices.size() > 0) {
                emptyText.setText(getContext().getResources().getString(R.string.settings_device_empty_select_device));
            } else {
                emptyText.setText(getContext().getResources().getString(R.string.settings_device_empty_add_device));
            }
            setEnableNestedScroll(false);
        }

        if (device != null) {
            memberListViewModel.fetchMembers(CircleExtensionsKt.getCircleId());

            observeMembers();

            // The replay runs after the tips are computed, so a cached DMA event can take the slot
            // afterwards.
            if (pendingLocalBarEvent != null) {
                onLocalBarEvent(pendingLocalBarEvent);
                pendingLocalBarEvent = null;
            }
        }
    }

    /**
     * As a sticky subscriber, it receives the last posted LocalBarEvent when registering. With no
     * device bound, the event is stored for onDeviceChanged2. OTA, voice command and volume
     * control types go to their handlers; any other type is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocalBarEvent(LocalBarEvent event) {
        Logger2.tag(TAG).e("onLocalBarEvent:" + event.toString());
        if (currentDevice == null) {
            Logger2.tag(TAG).e("onLocalBarEvent: cache event");
            pendingLocalBarEvent = event;
            return;
        }

        if (event.getType() == LocalBarEventType.OTA) {
            handleOtaEvent(event);
        }

        if (event.getType() == LocalBarEventType.VOICE_CMD) {
            handleVoiceCmdEvent(event);
        }

        if (event.getType() == LocalBarEventType.VOLUME_CONTROL) {
            handleVolumeControlEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemUpdateEvent(SystemUpdateEvent event) {
        // The update flag is passed straight to updateSpeakerUpgradeTip, which decides by device
        // type and ownership.
        Logger2.tag(TAG).e("onSystemUpdateEvent: " + event.hasUpdate);
        updateSpeakerUpgradeTip(event.hasUpdate);
    }

    /**
     * Only devices passing isDmaClient or isPc5Client react. "show" is ignored after a dismissal;
     * otherwise it fills the text and URL, clears the arrow text when there is no URL, and hides
     * the shared row and the lower tips. "hide" only hides the row, and any other state does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarningTipEvent(WarningTipsEvent event) {
        Logger2.tag(TAG).e("onWarningTipEvent:" + event.toString());
        if (currentDevice != null
                && (DeviceFiltersKt.isDmaClient(currentDevice) || DeviceFiltersKt.isPc5Client(currentDevice))) {
            if ("show".equals(event.getState()) && !warningDismissed) {
                warningLayout.setVisibility(VISIBLE);
                warningText.setText(event.getTip());
                warningUrl = event.getUrl();
                if (TextUtils.isEmpty(warningUrl)) {
                    warningArrow.setText("");
                }
                showTip(null, false, 0, false);
                hideMemberInviteTip();
                hideAddClockTip();
                hideSleepReportTip();
            } else if ("hide".equals(event.getState())) {
                warningLayout.setVisibility(GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBatteryEvent(WatchBatteryEvent event) {
        // For a non-watch device the cuid passed is null, and updateWatchBattery then returns at
        // once.
        updateWatchBattery(Skeleton.getInstance().generateServiceInstance(WatchService.class).getBindStatus(
                currentDevice instanceof WatchDevice ? ((WatchDevice) currentDevice).getCuid() : null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchTipEvent(WatchTipEvent event) {
        // Only type 1 events on a watch redraw the watch bar.
        if (currentDevice != null && currentDevice.containsType("general_watch") && event.getType() == 1) {
            updateWatchTips();
        }
    }

    /**
     * For bluetooth DMA devices, unless the offline tip holds the slot, the slot is set from the
     * event's show flag. Before the event goes to dmaTipsView, its tip text is always replaced
     * with the upgrade string, which changes the event object itself. A hidden tip sets NONE and
     * refreshes the member tips.
     */
    public final void handleOtaEvent(LocalBarEvent event) {
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
            if (tipType == TipType.SPEAKER_CONNECT) {
                return;
            }
            Logger2.tag(TAG).e("updateDmaFirmwareUpgradeTip:" + event.isShow());
            if (event.isShow()) {
                tipType = TipType.FIRMWARE_UPGRADE;
                hideMemberInviteTip();
                hideAddClockTip();
                hideSleepReportTip();

            } else {
                tipType = TipType.NONE;
                refreshMemberTips();
            }
            event.setTip(getContext().getString(R.string.settings_main_device_firmware_upgrade));
            dmaTipsView.setTipsEvent(event);
        }
    }

    /**
     * Same gating as handleOtaEvent. A shown voice command tip leaves the member, clock and sleep
     * tips as they are, and the event text is passed on unchanged.
     */
    public final void handleVoiceCmdEvent(LocalBarEvent event) {
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
            if (tipType == TipType.SPEAKER_CONNECT) {
                return;
            }
            if (event.isShow()) {
                tipType = TipType.VOICE_CMD;
                // 不隐藏语音唤醒的提示
            } else {
                tipType = TipType.NONE;
                refreshMemberTips();
            }
            dmaTipsView.setTipsEvent(event);
        }
    }

    /**
     * Same gating as the voice command handler. A shown volume tip leaves the lower tips alone,
     * while a hidden one sets NONE and refreshes the member tips.
     */
    public final void handleVolumeControlEvent(LocalBarEvent event) {
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
            if (tipType == TipType.SPEAKER_CONNECT) {
                return;
            }
            if (event.isShow()) {
                tipType = TipType.VOLUME_CONTROL_TIPS;
                // 不隐藏
            } else {
                tipType = TipType.NONE;
                refreshMemberTips();
            }
            dmaTipsView.setTipsEvent(event);
        }
    }

    /**
     * UnderControlDevice is checked second, so its group name wins if a device is both types. A
     * null or empty name hides the place text.
     */
    public final void updateGroupName(BaseDevice device) {
        String tmpGroupName = null;
        if (device instanceof GeneralDevice) {
            tmpGroupName = ((GeneralDevice) device).getGroupName();
        }
        if (device instanceof UnderControlDevice) {
            tmpGroupName = ((UnderControlDevice) device).getGroupName();
        }
        if (!TextUtils.isEmpty(tmpGroupName)) {
            devicePlaceText.setVisibility(VISIBLE);
            devicePlaceText.setText(tmpGroupName);
        } else {
            devicePlaceText.setVisibility(GONE);
        }
    }

    /**
     * Shows the new-setting badge when any IoT type listed for the device's type key has a new
     * setting according to the helper and is not yet enabled in SettingsManager. The loop stops at
     * the first match. The badge is hidden when there is no device, no helper or no listed type.
     */
    public final void updateSettingsIcon() {
        final LoginService loginService = Skeleton.getInstance().generateServiceInstance(LoginService.class);
        final DeviceTypeMap typeMap = new DeviceTypeMap();
        boolean isShow = false;
        if (currentDevice != null) {
            String deviceType = typeMap.getTypeKey(currentDevice.getType());
            List<String> iotTypes = loginService.getIotTypes(deviceType);
            if (iotTypes != null && iotTypes.size() >= 1) {
                for (int i = 0; i < iotTypes.size(); i++) {
                    if (firmwareUpgradeHelper != null
                            && firmwareUpgradeHelper.hasNewSetting(iotTypes.get(i), currentDevice)
                            && !SettingsManager.getInstance().isSettingEnabled(deviceType, iotTypes.get(i))) {
                        isShow = true;
                        break;
                    }
                }
            }
        }
        if (isShow) {
            newSettingIcon.setVisibility(VISIBLE);
        } else {
            newSettingIcon.setVisibility(GONE);
        }
    }

    /**
     * Picks one of four status layouts. A dictionary pen shows its last sync time, a door lock
     * hides the status and battery, and a watch hands off to updateWatchBattery. Every other
     * device shows an online or offline icon and text, with either the DMA battery view or the
     * reminder text.
     */
    public final void updateStatusUI() {
        Logger2.tag(TAG).e("updateStatusUI::");
        // 只有笔需要特殊处理, 特殊处理的时候, 这里事 dlp 设备相关的逻辑
        if (currentDevice != null && currentDevice.containsType("general_dict_pen")) {
            deviceStatusIcon.setVisibility(GONE);
            watchBatteryText.setVisibility(GONE);
            batteryView.setVisibility(GONE);

            // The sync time is multiplied by 1000 to get milliseconds for Date, so a value of 1
            // becomes 1000 ms. Zero or below hides the row but keeps its space, because INVISIBLE
            // is used.
            long lastTime = ((GeneralDevice) currentDevice).getDlpDevice().getLastSyncTime() * 1000L;
            if (lastTime <= 0) {
                deviceStatusLayout.setVisibility(INVISIBLE);
            } else {
                deviceStatusLayout.setVisibility(VISIBLE);
                SimpleDateFormat statusTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String lastTimeStr = statusTimeFormat.format(new Date(lastTime));
                deviceStatusText.setText(String.format(
                        getContext().getResources().getString(R.string.settings_pen_last_time_update_data), lastTimeStr));
            }
        } else if (currentDevice != null && DeviceFiltersKt.isDoorLock(currentDevice)) {
            deviceStatusLayout.setVisibility(GONE);
            batteryView.setVisibility(GONE);
        } else if (currentDevice != null && currentDevice.containsType("general_watch")) {
            // Both branches hide the generic status row and redraw the battery text. Only the
            // branch for connection state 2 also calls WatchService.disconnect.
            if (currentDevice != null && currentDevice.getConnectionState() == 2) {
                watchBatteryText.setVisibility(INVISIBLE);
                deviceStatusLayout.setVisibility(GONE);
                batteryView.setVisibility(GONE);
                updateWatchBattery(Skeleton.getInstance().generateServiceInstance(WatchService.class).getBindStatus(
                        currentDevice instanceof WatchDevice ? ((WatchDevice) currentDevice).getCuid() : null));
                Skeleton.getInstance().generateServiceInstance(WatchService.class).disconnect();
            } else {
                deviceStatusLayout.setVisibility(GONE);
                watchBatteryText.setVisibility(INVISIBLE);
                batteryView.setVisibility(GONE);
                updateWatchBattery(Skeleton.getInstance().generateServiceInstance(WatchService.class).getBindStatus(
                        currentDevice instanceof WatchDevice ? ((WatchDevice) currentDevice).getCuid() : null));
            }
        } else {
            deviceStatusIcon.setVisibility(VISIBLE);
            Drawable drawable = null;
            // Connection state 2 is the branch that shows the connected drawable and the online
            // text.
            if (currentDevice != null && currentDevice.getConnectionState() == 2) {
                drawable = getResources().getDrawable(R.drawable.settings_device_status_connected);
                deviceStatusText.setText(R.string.settings_device_status_online);

                if (batteryReminderShowing) {
                    resetStatusText();
                }

                // Stays 0 for devices that are not DmaDevice, which sends them to the plain online
                // layout.
                int batteryStructure = 0;

                if (currentDevice instanceof DmaDevice) {
                    batteryStructure = (int) ((DmaDevice) (currentDevice)).getBatteryStructure();
                    Logger2.tag(TAG).d("batteryType:::: " + batteryStructure);
                }

                if (batteryStructure <= 0) {
                    batteryView.setVisibility(GONE);
                    batteryView.setTipsVisibility(GONE);
                    batteryView.setState(2);
                    watchBatteryText.setVisibility(GONE);
                    deviceStatusLayout.setVisibility(VISIBLE);
                    // Bluetooth DMA devices without a battery structure get their own online text.
                    if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
                        deviceStatusText.setText(R.string.settings_device_status_online_dma);
                    }
                } else {
                    batteryView.setVisibility(VISIBLE);
                    batteryView.setTipsVisibility(VISIBLE);

                    Skeleton.getInstance().generateServiceInstance(com.baidu.duer.superapp.core.device.DeviceManager.class).getDeviceName();

                    // 按电池结构选择电量显示样式
                    switch (batteryStructure) {
                        // Mapping from structure to display type: 3 gives 2, 4 gives 3, 2 gives 1,
                        // and any other positive value gives 1.
                        case 3:
                            batteryView.setTesType(2);
                            break;
                        case 4:
                            batteryView.setTesType(3);
                            break;
                        case 2:
                            batteryView.setTesType(1);
                            break;
                        // 未知的Case
                        default:
                            batteryView.setTesType(1);
                    }
                    batteryView.setState(1);
                    deviceStatusLayout.setVisibility(GONE);
                    watchBatteryText.setVisibility(GONE);
                }
            } else {
                drawable = getResources().getDrawable(R.drawable.settings_device_status_disconnect);
                deviceStatusText.setText(R.string.settings_device_status_offline);

                // Only bluetooth DMA devices show the red reminder while offline. Other offline
                // devices drop a pending reminder.
                if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
                    if (batteryReminderShowing) {
                        drawable = getResources().getDrawable(R.drawable.settings_status_icon_warning);
                        deviceStatusText.setText(R.string.device_tws_battery_reminder);
                        deviceStatusText.setTextColor(getResources().getColor(R.color.common_red));

                    } else {
                        deviceStatusText.setText(R.string.settings_device_status_offline_dma);
                        deviceStatusText.setTextColor(getResources().getColor(R.color.common_text_gray_2));
                    }
                } else {
                    if (batteryReminderShowing) {
                        resetStatusText();
                    }
                }

                deviceStatusLayout.setVisibility(VISIBLE);
                batteryView.setVisibility(GONE);
                batteryView.setTipsVisibility(GONE);
                batteryView.setState(2);
                watchBatteryText.setVisibility(GONE);
            }
            // The chosen drawable goes onto a transparent background. An animated drawable starts
            // here and is stopped by onPauseView.
            deviceStatusIcon.setImageDrawable(drawable);
            deviceStatusIcon.setBackgroundColor(Color.parseColor("#00000000"));
            if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) deviceStatusIcon.getDrawable()).start();
            }
        }
    }

    /**
     * A negative value means no reading: the text is hidden but keeps its space. Otherwise the
     * value is capped at 100 and shown as a percentage. At 20 or below slot 3 (the low-battery
     * tip) turns on; above 20 it is hidden and slot 1 follows WatchService.isConnected. For
     * example, 150 shows 100 with no low tip, and 20 shows the low tip.
     */
    public void updateWatchBattery(int batteryRemain) {
        if (currentDevice == null || !currentDevice.containsType("general_watch")) {
            return;
        }

        if (batteryRemain < 0) {
            deviceStatusLayout.setVisibility(View.GONE);
            watchBatteryText.setVisibility(View.INVISIBLE);
            batteryView.setVisibility(GONE);
        } else {
            deviceStatusLayout.setVisibility(View.GONE);
            watchBatteryText.setVisibility(View.VISIBLE);
            batteryView.setVisibility(GONE);

            batteryRemain = Math.min(100, batteryRemain);
            watchBatteryText.setText(getContext().getString(R.string.settings_watch_battery_remain, batteryRemain));

            if (batteryRemain > 20) {
                setWatchLowBatteryTip(false);
            } else {
                setWatchLowBatteryTip(true);
            }
        }
    }

    /**
     * Shows or hides slot 1 of the watch tips bar.
     */
    public final void setWatchTipBarVisible(boolean isVisible) {
        if (isVisible) {
            watchTipsBar.show(1);
        } else {
            watchTipsBar.hide(1);
        }
    }

    /**
     * Hiding slot 3 lets slot 1 follow the connection state. Member tips are refreshed afterwards
     * because a visible watch tip blocks the invite.
     */
    public final void setWatchLowBatteryTip(boolean isVisible) {
        if (isVisible) {
            watchTipsBar.show(3);
        } else {
            watchTipsBar.hide(3);
            setWatchTipBarVisible(Skeleton.getInstance().generateServiceInstance(WatchService.class).isConnected());
        }
        refreshMemberTips();
    }

    /**
     * Non-watch devices clear the whole bar. A watch whose connection state is not 2 hides both
     * slots. A connected watch shows slot 3 for a battery level of 0 to 20; if show(3) returns
     * false, slot 1 follows the connection instead. Member tips are refreshed afterwards.
     */
    public final void updateWatchTips() {
        if (!(currentDevice != null && currentDevice.containsType("general_watch"))) {
            watchTipsBar.hideAll();
            return;
        }

        if (currentDevice.getConnectionState() != 2) {
            watchTipsBar.hide(3);
            watchTipsBar.hide(1);
        } else {
            int batteryLevel = Skeleton.getInstance().generateServiceInstance(WatchService.class).getBindStatus(
                    !(currentDevice instanceof WatchDevice) ? null : ((WatchDevice) currentDevice).getCuid());
            if (batteryLevel >= 0 && batteryLevel <= 20) {
                if (!watchTipsBar.show(3)) {
                    setWatchTipBarVisible(Skeleton.getInstance().generateServiceInstance(WatchService.class).isConnected());
                }
            } else {
                watchTipsBar.hide(3);
                setWatchTipBarVisible(Skeleton.getInstance().generateServiceInstance(WatchService.class).isConnected());
            }
        }
        refreshMemberTips();
    }

    /**
     * Static accessors used by the listener callbacks and other callers. Each one simply forwards
     * to the named instance field or method.
     */
    public static void refreshDevice(DeviceSettingView view) {
        view.refreshDeviceState();
    }

    public static DmaBatteryViewModel getBatteryViewModel(DeviceSettingView view) {
        return view.batteryViewModel;
    }

    public static WatchTipsBarView getWatchTipsBar(DeviceSettingView view) {
        return view.watchTipsBar;
    }

    public static FrameLayout getMemberInviteLayout(DeviceSettingView view) {
        return view.memberInviteLayout;
    }

    public static FrameLayout getWarningLayout(DeviceSettingView view) {
        return view.warningLayout;
    }

    public static BaseDevice getCurrentDevice(DeviceSettingView view) {
        return view.currentDevice;
    }

    public static boolean checkSpecialDevice(DeviceSettingView view, BaseDevice device) {
        return view.isSpecialDevice(device);
    }

    public static void hideAddClockTipOf(DeviceSettingView view) {
        view.hideAddClockTip();
    }

    public static FrameLayout getAddClockLayout(DeviceSettingView view) {
        return view.addClockLayout;
    }

    public static void hideSleepReportOf(DeviceSettingView view) {
        view.hideSleepReportTip();
    }

    public static FrameLayout getSleepReportLayout(DeviceSettingView view) {
        return view.sleepReportLayout;
    }

    public static TextView getSleepReportTitleView(DeviceSettingView view) {
        return view.sleepReportTitleView;
    }

    public static CallTransTipsView getCallTransTipsView(DeviceSettingView view) {
        return view.callTransTipsView;
    }

    public static TextView getSleepReportContentView(DeviceSettingView view) {
        return view.sleepReportContentView;
    }

    public static TextView getSleepReportCloseView(DeviceSettingView view) {
        return view.sleepReportCloseView;
    }

    public static void dismissWarningTip(DeviceSettingView view) {
        view.hideWarningTip();
    }

    /**
     * Each static setter stores its value and returns the value it just stored.
     */
    public static boolean setWarningDismissed(DeviceSettingView view, boolean set) {
        view.warningDismissed = set;
        return view.warningDismissed;
    }

    public static List getUserMembers(DeviceSettingView view) {
        return view.userMembers;
    }

    public static List setUserMembers(DeviceSettingView view, List userMembers) {
        view.userMembers = userMembers;
        return view.userMembers;
    }

    public static boolean setHasNonManagerMember(DeviceSettingView view, boolean set) {
        view.hasNonManagerMember = set;
        return view.hasNonManagerMember;
    }

    public static void refreshMemberTipsOf(DeviceSettingView view) {
        view.refreshMemberTips();
    }

    public static View getTipLayout(DeviceSettingView settingView) {
        return settingView.tipLayout;
    }

    public static View getRouterTipLayout(DeviceSettingView settingView) {
        return settingView.routerTipLayout;
    }
}
