/*
 * Renders the settings header card for the device selected in DeviceManager: its icon, name,
 * group, online status, battery readout, one tip banner, a router tip and a circle member invite
 * banner. Device listener callbacks, onResume and EventBus events all lead into
 * refreshDeviceState, which runs updateDevice and then updateStatusUI and updateTipState. The
 * tipType field records which tip owns the banner, and it decides what a banner click does and
 * whether later events may replace the tip. The invite banner always gives way to any visible tip.
 * The host must call onCreate, onResume, onPause and onDestroy, and the view drives its own
 * LifecycleRegistry from these calls and from window attach and detach so that the LiveData
 * observers follow it.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.SettingsManager;
import com.baidu.duer.superapp.business.settings.util.DeviceSettingsUtil;
import com.baidu.duer.superapp.core.device.ClientTypeResolver;
import com.baidu.duer.superapp.core.device.DeviceAbilityService;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceListenerAdapter;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.event.LocalBarEvent;
import com.baidu.duer.superapp.core.event.LocalBarEventType;
import com.baidu.duer.superapp.core.firmware.FirmwareUpdateChecker;
import com.baidu.duer.superapp.core.scheme.ActionDispatcher;
import com.baidu.duer.superapp.core.stat.EventTracker;
import com.baidu.duer.superapp.core.stat.StatTracker;
import com.baidu.duer.superapp.core.stat.UsageTracker;
import com.baidu.duer.superapp.device.battery.repository.BatteryRepositories;
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModel;
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModelFactory;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.ui.DmaHomeTipsView;
import com.baidu.duer.superapp.device.util.DeviceTipHelper;
import com.baidu.duer.superapp.device.view.DmaBatteryView;
import com.baidu.duer.superapp.member.data.CircleMemberInfo;
import com.baidu.duer.superapp.member.utilities.CircleMemberTracker;
import com.baidu.duer.superapp.member.utilities.CircleUtils;
import com.baidu.duer.superapp.service.config.DeviceConfigService;
import com.baidu.duer.superapp.service.dma.battery.BatteryState;
import com.baidu.duer.superapp.service.duerrouter.DuerRouterService;
import com.baidu.duer.superapp.service.speaker.SystemUpdateEvent;
import com.baidu.duer.superapp.service.watch.BatteryService;
import com.baidu.duer.superapp.service.watch.WatchBatteryEvent;
import com.baidu.duer.superapp.show.card.circlememberlistcard.viewmodel.CircleMemberListCardViewModel;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.log.LogUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LifecycleOwner, so the battery and member LiveData observers registered in init
 * receive values only between onResume's ON_START and onPause's ON_STOP, and are released at
 * ON_DESTROY on detach.
 */
public class DeviceSettingView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    private static final String TAG = "DeviceSettingView";

    /**
     * The tip that currently holds the banner or the home tips area; onClick, updateTipState and
     * the event handlers branch on it.
     */
    public enum TipType {
        NONE,
        BLUETOOTH_CONNECT,
        SPEAKER_CONNECT,
        FIRMWARE_UPGRADE,
        VOICE_CMD,
        VOLUME_CONTROL_TIPS
    }

    /**
     * The cast means the view can only be built with a FragmentActivity context; any other context
     * throws ClassCastException while the fields are set up, before init runs.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry((FragmentActivity) getContext());
    private ImageView deviceIcon;
    private ImageView deviceStatusIcon;
    private TextView deviceStatusText;
    private TextView deviceNameText;
    private View tipLayout;
    private View tipRouterLayout;
    private TextView tipArrowRouter;
    private DmaBatteryView batteryView;
    private DmaBatteryViewModel batteryViewModel;
    private FrameLayout memberInviteLayout;
    private TextView memberInviteArrow;
    private TextView watchBatteryText;
    private TextView settingText;
    private ImageView newSettingIcon;
    private TextView devicePlaceText;
    private FrameLayout deviceLayout;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private LinearLayout deviceStatusLayout;
    private DmaHomeTipsView homeTipsView;
    /**
     * Holds the device shown by the last updateDevice call, and is null when nothing is selected;
     * most methods here read it rather than asking DeviceManager again.
     */
    private BaseDevice currentDevice;
    /**
     * Recomputed on every updateDevice and may be null; a null checker turns off the firmware tip,
     * the voice command click and the new-setting dot.
     */
    private FirmwareUpdateChecker firmwareChecker;

    private TextView tipText;
    private ImageView tipIcon;
    private TextView tipArrow;
    /**
     * Stays null until the first updateTipState; the tip layout is never visible before then,
     * because every showTip call with text sets this field first.
     */
    private TipType tipType;
    /**
     * True when the latest member list holds a non-self member whose relation type is "1";
     * refreshMemberInvite hides the invite while it is true.
     */
    private boolean hasInvitableMember = false;

    private CircleMemberListCardViewModel memberViewModel;
    private Observer memberObserver;
    private List<CircleMemberInfo> circleMemberList;

    /**
     * Bound to the main looper and used only for the delayed first-connect tip; onPause and
     * onDestroy clear it so a pending tip cannot run on a paused view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Every callback rebuilds from DeviceManager's current state instead of using its arguments,
     * so the order of events does not matter.
     */
    private DeviceListener deviceListener = new DeviceListenerAdapter() {
        @Override
        public void onDeviceSelected(@Nullable BaseDevice device, @Nullable BaseDevice previous, @NonNull Boolean fromUser) {
            refreshDeviceState();
            // refreshDeviceState has already run, so currentDevice is the manager's current device
            // when the DMA check runs, while the connection state is read from the callback's
            // device.
            if (device != null && Skeleton.getInstance().generateServiceInstance(DeviceAbilityService.class).isDmaDevice(currentDevice)
                    && device.getConnectionState() == 2 && batteryViewModel != null) {
                batteryViewModel.refreshBattery();
            }
            // For a selected bluetooth_dma device in connection state 2 the home tips are
            // refreshed; its tips then come back as LocalBarEvents that the handlers below
            // receive.
            if (device != null && device.getConnectionState() == 2
                    && device.containsType("bluetooth_dma")) {
                DeviceTipHelper.refreshTips();
            }
        }

        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            refreshDeviceState();
        }

        @Override
        public void onDeviceNameChanged(BaseDevice device) {
            refreshDeviceState();
        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> devices) {
            refreshDeviceState();
        }
    };

    public DeviceSettingView(Context context) {
        super(context);
        init();
    }

    public DeviceSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @NonNull
    @NotNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * The isRegistered guard lets the host call this more than once, because EventBus throws when
     * the same subscriber is registered twice.
     */
    public void onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DeviceManager.getInstance().registerDeviceListener(deviceListener);
    }

    /**
     * Drops the pending tip callback and detaches from both event sources; the host should call it
     * once for each onCreate.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        DeviceManager.getInstance().unregisterDeviceListener(deviceListener);
    }

    /**
     * Moves the lifecycle forward first, so the LiveData observers become active and deliver their
     * latest values before the view refreshes.
     */
    public void onResume() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        trackDeviceListExposure();

        // Restarts the status animation that onPause stopped, in case updateStatusUI does not set
        // a new drawable.
        if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) deviceStatusIcon.getDrawable()).start();
        }

        refreshDeviceState();

        // Runs the first-connect battery tip 500 ms after refreshDeviceState, because it reads the
        // battery view visibility that updateStatusUI has just set; a pause inside that window
        // cancels it.
        mHandler.postDelayed(() -> onResumeTipDelay(), 500);
    }

    private void onResumeTipDelay() {
        showTipOnFirstConnect();
    }

    /**
     * Clears the handler before moving the lifecycle back, so the delayed tip cannot fire while
     * observers are inactive.
     */
    public void onPause() {
        mHandler.removeCallbacksAndMessages(null);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) deviceStatusIcon.getDrawable()).stop();
        }
    }

    /**
     * Each click is routed by comparing the clicked view with the stored view references, so only
     * the listeners set in init ever reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v == tipLayout) {
            // The banner's action depends on tipType at the time of the click;
            // VOLUME_CONTROL_TIPS, BLUETOOTH_CONNECT and NONE fall through and do nothing.
            switch (tipType) {
                case FIRMWARE_UPGRADE:
                    if (firmwareChecker != null) {
                        UsageTracker.trackModuleClick();
                        EventTracker.trackTipClick("OtaTip");
                        UsageTracker.trackModuleAction("FirmwareUpdate");
                        firmwareChecker.startUpgrade(currentDevice);
                    }
                    break;
                case SPEAKER_CONNECT:
                    startSpeakerSetup();
                    UsageTracker.trackModuleClick();
                    EventTracker.trackTipClick("NetConnectTip");
                    UsageTracker.trackModuleAction("DeviceNoNetwork");
                    break;
                // Stores the key_voice_cmd_tip preference after navigating, which records that the
                // voice command tip was acted on.
                case VOICE_CMD:
                    if (firmwareChecker != null && currentDevice instanceof DmaDevice) {
                        UsageTracker.trackModuleClick();
                        ARouter.getInstance().build("/device/VoiceCmdSettingsActivity").navigation();
                        PreferenceUtils.put(getContext(), "key_voice_cmd_tip", true);
                        UsageTracker.trackModuleAction("VoiceCmdBoot");
                    }
                    break;
                default:
                    break;
            }
        } else if (v == settingText) {
            if (currentDevice != null) {
                UsageTracker.trackModuleClick();
                DeviceSettingsUtil.openDeviceSetting(getContext(), currentDevice);
                UsageTracker.trackModuleAction("DeviceSetting");
            }
        } else if (v == emptyLayout) {
            if (emptyText != null) {
                // The target page is chosen by matching the shown text against the two resource
                // strings that updateDevice sets: "select device" when devices exist, "add device"
                // when the list is empty.
                if (TextUtils.equals(emptyText.getText(), getContext().getResources().getString(R.string.settings_device_empty_add_device))) {
                    ActionDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
                } else if (TextUtils.equals(emptyText.getText(), getContext().getResources().getString(R.string.settings_device_empty_select_device))) {
                    ActionDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=DeviceListMainPage&pageAnim=top_bottom&exitPageAnim=bottom_top");
                }
            }
            // This tracking event is sent on every empty-layout click, even when the text matches
            // neither string and nothing is opened.
            UsageTracker.trackEvent("EnterDeviceList", "ClickEntrance");
        } else if (v == tipArrowRouter) {
            // Hides the router tip right away and reports the dismissal to the router service,
            // keyed by the device serial number; the report is skipped when the service or the
            // serial is missing.
            tipRouterLayout.setVisibility(GONE);
            DuerRouterService duerRouterService = Skeleton.getInstance().generateServiceInstance(DuerRouterService.class);
            if (duerRouterService != null) {
                if (currentDevice != null && currentDevice.getSn() != null) {
                    duerRouterService.dismissTip(currentDevice.getSn());
                }
            }
        } else if (v == memberInviteArrow) {
            if (currentDevice != null) {
                // Writes the per-client flag that showMemberInviteIfNeeded reads, so the invite is
                // not offered again for this client id.
                PreferenceUtils.put(getContext(), currentDevice.getClientId() + "_invite_tips_showed", true);
            }
            hideMemberInvite();
        } else if (v == memberInviteLayout) {
            ARouter.getInstance().build("/show/CircleMemberListCardActivity").navigation();
            CircleMemberTracker.INSTANCE.trackInviteClick();
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so all three subscribers may update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemUpdateEvent(SystemUpdateEvent event) {
        LogUtil.tag(TAG).i("onSystemUpdateEvent: " + event.updatable);
        onSystemUpdateTip(event.updatable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalBarEvent(LocalBarEvent event) {
        LogUtil.tag(TAG).i("onLocalBarEvent:" + event.toString());
        // Checked with separate ifs instead of else-if; an event has a single type, so at most one
        // handler runs.
        if (event.getType() == LocalBarEventType.OTA) {
            handleDmaFirmwareTip(event);
        }
        if (event.getType() == LocalBarEventType.VOICE_CMD) {
            handleVoiceCmdTip(event);
        }
        if (event.getType() == LocalBarEventType.VOLUME_CONTROL) {
            handleVolumeControlTip(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBatteryEvent(WatchBatteryEvent event) {
        updateWatchBattery(event.getBattery());
    }

    /**
     * Both constructors end here; it inflates the layout into this LinearLayout, builds
     * activity-scoped view models and caches child views.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflation has to come before any findViewById below, since the children only exist after
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_device_setting_view, this);

        DmaBatteryViewModelFactory factory = new DmaBatteryViewModelFactory(BatteryRepositories.getInstance());
        CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory memberFactory = new CircleMemberListCardViewModel.CircleMemberListCardViewModelFactory(
            ((FragmentActivity) getContext()).getApplication());
        // Scoped to the activity, so these view model instances are shared with anything else in
        // the same activity that asks for them.
        batteryViewModel = new ViewModelProvider((FragmentActivity) getContext(), factory).get(DmaBatteryViewModel.class);
        memberViewModel = new ViewModelProvider((FragmentActivity) getContext(), memberFactory).get(CircleMemberListCardViewModel.class);

        deviceIcon = findViewById(R.id.device_icon);
        deviceStatusIcon = findViewById(R.id.device_status_iv);
        deviceStatusText = findViewById(R.id.device_status_tv);
        deviceNameText = findViewById(R.id.device_name);
        tipLayout = findViewById(R.id.tip_layout);
        tipRouterLayout = findViewById(R.id.tip_router_layout);
        tipArrowRouter = tipRouterLayout.findViewById(R.id.tip_arrow_router);
        tipArrowRouter.setOnClickListener(this);
        batteryView = findViewById(R.id.sub_battery_view);
        batteryView.setFromType(1);
        watchBatteryText = findViewById(R.id.watch_battery_view);
        settingText = findViewById(R.id.setting_tv);
        newSettingIcon = findViewById(R.id.new_setting_iv);
        settingText.setOnClickListener(this);
        devicePlaceText = findViewById(R.id.device_place);
        deviceLayout = findViewById(R.id.device_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);
        emptyText = findViewById(R.id.empty_tv);
        deviceStatusLayout = findViewById(R.id.ll_device_status);
        memberInviteLayout = findViewById(R.id.tip_member_invite_layout);
        memberInviteArrow = findViewById(R.id.tip_arrow_member_invite);

        homeTipsView = findViewById(R.id.dma_tips);

        tipText = findViewById(R.id.tip_text);
        tipIcon = findViewById(R.id.tip_icon);
        tipArrow = findViewById(R.id.tip_arrow);

        // The tip banner starts hidden; only showTip with non-empty text makes it visible.
        tipLayout.setVisibility(GONE);
        tipLayout.setOnClickListener(this);
        memberInviteArrow.setOnClickListener(this);
        memberInviteLayout.setOnClickListener(this);

        // Battery state is observed with this view as owner, so updates follow the view's
        // lifecycle and the observer is removed when the view is detached.
        batteryViewModel.getBatteryStateLiveData().observe(this,
            batteryState -> onBatteryStructureChanged(batteryState));
    }

    private void onBatteryStructureChanged(BatteryState batteryState) {
        updateBatteryView(batteryState);
    }

    /**
     * Reads the list and the selection from DeviceManager each time, so every caller sees the same
     * current state.
     */
    private void refreshDeviceState() {
        updateDevice(DeviceManager.getInstance().getDeviceList(), DeviceManager.getInstance().getCurrentDevice());
        updateNewSettingIcon();
    }


    /**
     * Swaps the card between the device layout and the empty layout, then refreshes status, tips,
     * scrolling and member observation for the new device.
     */
    private void updateDevice(List<BaseDevice> deviceList, BaseDevice baseDevice) {
        // Compares by reference before currentDevice is overwritten, so a different object for the
        // same device still counts as a change.
        boolean deviceChanged = currentDevice != baseDevice;
        currentDevice = baseDevice;
        firmwareChecker = DeviceSettingsUtil.getFirmwareChecker(currentDevice);
        if (baseDevice != null) {
            deviceLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            homeTipsView.setVisibility(GONE);
            Glide.with(getContext().getApplicationContext()).load(baseDevice.getImage())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.lyD)).into(deviceIcon);
            deviceNameText.setText(baseDevice.getName());
            updateGroupName(baseDevice);
            settingText.setVisibility(VISIBLE);
            updateStatusUI();
            updateTipState(deviceChanged);
            setEnableNestedScroll(true);
        } else {
            deviceLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            tipLayout.setVisibility(GONE);
            settingText.setVisibility(GONE);
            hideMemberInvite();
            // Chooses the empty prompt: with three devices and none selected it asks to select
            // one, and with zero devices it asks to add one; onClick depends on this exact text.
            if (deviceList.size() > 0) {
                emptyText.setText(getContext().getResources().getString(R.string.settings_device_empty_select_device));
            } else {
                emptyText.setText(getContext().getResources().getString(R.string.settings_device_empty_add_device));
            }
            setEnableNestedScroll(false);
        }
        // Member observation starts only once a device is present; observeMemberList reuses one
        // observer, so calling it on every refresh adds no duplicates.
        if (baseDevice != null) {
            memberViewModel.setCircleId(CircleUtils.getCircleId());
            observeMemberList();
        }
    }


    /**
     * Sets the AppBarLayout scroll flags so a card with a device scrolls and collapses with snap,
     * while the empty card stays fixed.
     */
    public void setEnableNestedScroll(boolean enabled) {
        int scrollFlags = enabled ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before the view has layout params it creates AppBarLayout params with the flags;
        // otherwise the existing params must be AppBarLayout.LayoutParams or the cast below
        // throws.
        if (layoutParams == null) {
            AppBarLayout.LayoutParams newLayoutParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
            newLayoutParams.setScrollFlags(scrollFlags);
            setLayoutParams(newLayoutParams);
            return;
        }

        AppBarLayout.LayoutParams appBarLayoutParams = (AppBarLayout.LayoutParams) layoutParams;
        // Returns when the flags are unchanged, so repeated refreshes do not call setLayoutParams
        // and request a new layout.
        if (appBarLayoutParams.getScrollFlags() == scrollFlags) {
            return;
        }

        appBarLayoutParams.setScrollFlags(scrollFlags);
        setLayoutParams(appBarLayoutParams);
    }

    public void updateBatteryView(BatteryState batteryState) {
        LogUtil.tag(TAG).i("updateBatteryView: batteryStructure = " + batteryState);
        batteryView.updateBattery(batteryState);
    }

    /**
     * Shows a watch battery percentage in place of the status row; a negative reading falls back
     * to the status row.
     */
    public void updateWatchBattery(int battery) {
        // Only a current device that is not a watch is rejected; with no current device the event
        // still updates the views.
        if (currentDevice != null && !currentDevice.containsType("general_watch")) {
            return;
        }

        if (battery < 0) {
            deviceStatusLayout.setVisibility(VISIBLE);
            watchBatteryText.setVisibility(GONE);
            return;
        }

        deviceStatusLayout.setVisibility(GONE);
        watchBatteryText.setVisibility(VISIBLE);
        batteryView.setVisibility(GONE);
        // Clamps the reading to 0..100, so 130 shows as 100 and -1 never gets here; above 20 the
        // high icon is used, so 21 is high while 20 is low.
        final int remain = Math.min(100, Math.max(0, battery));
        watchBatteryText.setText(getContext().getString(
            R.string.settings_watch_battery_remain, remain));
        if (remain > 20) {
            watchBatteryText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getContext().getDrawable(
                    R.drawable.common_device_tws_high_state),
                null, null, null);
        } else {
            watchBatteryText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getContext().getDrawable(
                    R.drawable.common_device_tws_low_state),
                null, null, null);
        }
    }

    /**
     * Picks the status area for the current device: sync time for a dict pen, a battery view for
     * an online DMA device, a watch battery for a watch, or else a plain status text with an icon.
     */
    private void updateStatusUI() {
        LogUtil.tag(TAG).i("updateStatusUI::");
        if (currentDevice != null && currentDevice.containsType("general_dict_pen")) {
            deviceStatusIcon.setVisibility(GONE);
            watchBatteryText.setVisibility(GONE);
            batteryView.setVisibility(GONE);
            // Dict pen devices are cast to GeneralDevice; the stored sync time is multiplied by
            // 1000 to turn seconds into the milliseconds that Date expects.
            long lastSyncTime = ((GeneralDevice) currentDevice).getDlpDevice().getLastSyncTime() * 1000;
            // A zero or negative sync time makes the status row INVISIBLE, which keeps its space
            // in the layout, instead of GONE.
            if (lastSyncTime <= 0) {
                deviceStatusLayout.setVisibility(INVISIBLE);
            } else {
                deviceStatusLayout.setVisibility(VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                Date syncDate = new Date(lastSyncTime);
                String sync = sdf.format(syncDate);
                deviceStatusText.setText(String.format(getContext().getResources().getString(R.string.settings_pen_last_time_update_data), sync));
            }
        } else {
            deviceStatusIcon.setVisibility(VISIBLE);
            Drawable statusDrawable = null;
            // Connection state 2 is the one this view labels online; every other state takes the
            // offline branch below.
            if (currentDevice != null && currentDevice.getConnectionState() == 2) {
                statusDrawable = getResources().getDrawable(R.drawable.settings_main_device_online);
                deviceStatusText.setText(R.string.settings_device_status_online);
                if (Skeleton.getInstance().generateServiceInstance(DeviceAbilityService.class).isDmaDevice(currentDevice)) {
                    // Starts at 2 when the device is not a DmaDevice, and 2 maps to the first
                    // battery view type below.
                    int battery = 2;
                    if (currentDevice instanceof DmaDevice) {
                        battery = (int) ((DmaDevice) currentDevice).getBatteryStructure();
                    }
                    batteryView.setVisibility(VISIBLE);
                    batteryView.setTipsVisibility(VISIBLE);
                    String clientId = Skeleton.getInstance().generateServiceInstance(DeviceAbilityService.class).getCurrentDeviceType();
                    // The first match wins: structure 2 gives type 1 even for a bluetooth_tws
                    // client, while a tws client with structure 4 gives type 2 and a non-tws
                    // device with structure 4 gives type 3.
                    if (battery == 2) {
                        batteryView.setTesType(1);
                    } else if (TextUtils.equals(clientId, "bluetooth_tws") || battery == 3) {
                        batteryView.setTesType(2);
                    } else if (battery == 4) {
                        batteryView.setTesType(3);
                    } else {
                        batteryView.setTesType(1);
                    }
                    batteryView.setState(1);
                    deviceStatusLayout.setVisibility(GONE);
                    watchBatteryText.setVisibility(View.GONE);
                } else if (currentDevice != null && currentDevice.containsType("general_watch")) {
                    watchBatteryText.setVisibility(VISIBLE);
                    deviceStatusLayout.setVisibility(GONE);
                    batteryView.setVisibility(GONE);
                    updateWatchBattery(Skeleton.getInstance().generateServiceInstance(BatteryService.class).getBattery());
                } else {
                    batteryView.setVisibility(GONE);
                    batteryView.setTipsVisibility(GONE);
                    batteryView.setState(2);
                    watchBatteryText.setVisibility(View.GONE);
                    deviceStatusLayout.setVisibility(VISIBLE);
                    if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
                        deviceStatusText.setText(R.string.settings_device_status_online_dma);
                    }
                }
            } else {
                // The offline text is set first and replaced by the DMA-specific offline text for
                // bluetooth_dma devices.
                statusDrawable = getResources().getDrawable(R.drawable.settings_main_device_offline);
                deviceStatusText.setText(R.string.settings_device_status_offline);
                if (currentDevice != null && currentDevice.containsType("bluetooth_dma")) {
                    deviceStatusText.setText(R.string.settings_device_status_offline_dma);
                }
                deviceStatusLayout.setVisibility(VISIBLE);
                batteryView.setVisibility(GONE);
                batteryView.setTipsVisibility(GONE);
                batteryView.setState(2);
                watchBatteryText.setVisibility(View.GONE);
            }
            // The drawable is replaced on every update, so the animation is started again here;
            // onPause stops it and onResume restarts it.
            deviceStatusIcon.setImageDrawable(statusDrawable);
            if (deviceStatusIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) deviceStatusIcon.getDrawable()).start();
            }
        }
    }

    /**
     * Only a GeneralDevice can supply a group name; any other device, or an empty name, hides the
     * place text.
     */
    private void updateGroupName(BaseDevice baseDevice) {
        String groupName = null;
        if (baseDevice instanceof GeneralDevice) {
            groupName = ((GeneralDevice) baseDevice).getGroupName();
        }
        if (!TextUtils.isEmpty(groupName)) {
            devicePlaceText.setVisibility(VISIBLE);
            devicePlaceText.setText(groupName);
        } else {
            devicePlaceText.setVisibility(GONE);
        }
    }

    /**
     * Shows the battery tip once per device MAC, and only after the OOBE flag for the product id
     * is set and while the battery view is visible.
     */
    private void showTipOnFirstConnect() {
        if (currentDevice instanceof DmaDevice) {
            boolean oobeIsShow = PreferenceUtils.get(getContext(), ((DmaDevice) currentDevice).getProductId()
                + "key_tws_oobe_is_show", false);
            boolean isShowed = PreferenceUtils.get(getContext(), "key_is_battery_tips_show_"
                + ((DmaDevice) currentDevice).getConnectMac(), false);
            LogUtil.tag(TAG).i("showTipOnFirstConnect:: oobeIsShow = " + oobeIsShow + " isShowed = " + isShowed);
            // The visibility check limits the tip to the online DMA case in which updateStatusUI
            // shows the battery view; the MAC-keyed flag is written right after showing so later
            // resumes skip it.
            if (batteryView.getVisibility() == VISIBLE && !isShowed && oobeIsShow) {
                batteryView.showTips();
                PreferenceUtils.put(getContext(), "key_is_battery_tips_show_"
                        + ((DmaDevice) currentDevice).getConnectMac(),
                    true);
            }
        }
    }

    /**
     * Creates the observer lazily and keeps one instance, so repeat calls after each updateDevice
     * find it already registered.
     */
    private void observeMemberList() {
        if (memberObserver == null) {
            memberObserver = new Observer() {
                @Override
                public void onChanged(Object o) {
                    // Each emission replaces the cached list and recomputes hasInvitableMember
                    // from scratch, so a member removed from the list clears the flag.
                    circleMemberList = (List<CircleMemberInfo>) o;
                    hasInvitableMember = false;
                    // Stops at the first non-self member with relation type "1"; for example a
                    // list holding only the user's own entry leaves the flag false.
                    for (CircleMemberInfo item : circleMemberList) {
                        if (!item.getUser().isSelf() && "1".equals(item.getRelation().getType())) {
                            hasInvitableMember = true;
                            break;
                        }
                    }
                    refreshMemberInvite();
                }
            };
        }

        // LiveData ignores a repeat observe call with the same owner and observer, so a repeat
        // call never adds memberObserver twice. A single observer instance is kept for that
        // reason.
        memberViewModel.getMemberList().observe(this, memberObserver);
    }

    /**
     * Asks the view model to refresh its card state on every call, then decides the invite banner
     * from the cached list.
     */
    private void refreshMemberInvite() {
        memberViewModel.refreshCardState();
        // Hides when an invitable member exists, when no list has arrived, or when the list is
        // empty; only a non-empty list without such a member can show the banner.
        if (hasInvitableMember || circleMemberList == null || circleMemberList.size() <= 0) {
            hideMemberInvite();
        } else {
            showMemberInviteIfNeeded();
        }
    }

    /**
     * Shows the invite banner only when no other tip is on screen, the device type supports
     * invites and the per-client dismissal flag is unset.
     */
    private void showMemberInviteIfNeeded() {
        // Either visible tip takes precedence, which keeps the invite banner from stacking under
        // the tip or the router tip.
        if (tipLayout.getVisibility() == VISIBLE || tipRouterLayout.getVisibility() == VISIBLE) {
            hideMemberInvite();
            return;
        }

        if (currentDevice != null && isMemberInviteSupported() &&
            !PreferenceUtils.get(getContext(), currentDevice.getClientId() + "_invite_tips_showed", false)) {
            memberInviteLayout.setVisibility(VISIBLE);
            CircleMemberTracker.INSTANCE.trackInviteShow();
        } else {
            hideMemberInvite();
        }
    }

    /**
     * Invites are offered for watch, show and speak device types, or for one specific client id.
     */
    private boolean isMemberInviteSupported() {
        if (currentDevice == null) {
            return false;
        }
        boolean isWatch = currentDevice.containsType("general_watch");
        boolean isShow = currentDevice.containsType("general_show");
        boolean isSpeak = currentDevice.containsType("general_speak");
        boolean isCosmic = "YOUR_CLIENT_ID".equals(currentDevice.getClientId());
        return isShow || isSpeak || isWatch || isCosmic;
    }

    private void hideMemberInvite() {
        memberInviteLayout.setVisibility(GONE);
    }

    /**
     * Chooses which tip the banner shows after a device refresh, in order: offline, router,
     * firmware, and then hiding.
     */
    private void updateTipState(boolean deviceChanged) {
        TipType old = tipType;
        // While a DMA device holds one of the home-tip types, the choice is handed to
        // DeviceTipHelper and tipType is kept; the LocalBarEvent handlers will update it.
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")
                && (old == TipType.FIRMWARE_UPGRADE
                    || old == TipType.VOICE_CMD
                    || old == TipType.VOLUME_CONTROL_TIPS)) {
            DeviceTipHelper.refreshTips();
            return;
        }

        // Resets before the checks, so each check below can claim the banner by setting tipType.
        tipType = TipType.NONE;
        showOfflineTip();
        updateRouterTip();
        // The firmware tip is only considered when showOfflineTip did not claim the banner;
        // updateRouterTip never sets tipType, so a router tip alone still leaves NONE.
        if (tipType == TipType.NONE) {
            showFirmwareUpgradeTip();
        }
        if (tipType == TipType.NONE) {
            // A speaker that had the firmware tip keeps FIRMWARE_UPGRADE without calling showTip,
            // so the banner from onSystemUpdateTip stays as it was.
            if (currentDevice != null && currentDevice.containsType("general_speak")
                && old == TipType.FIRMWARE_UPGRADE) {
                tipType = TipType.FIRMWARE_UPGRADE;
            } else {
                // Hides the banner and re-evaluates the invite; if the router tip is visible,
                // showMemberInviteIfNeeded hides the invite again.
                showTip(null, false, 0, false);
                refreshMemberInvite();
            }
        }
    }

    /**
     * Claims the banner for a speaker in any connection state other than 2; a click then runs
     * startSpeakerSetup.
     */
    private void showOfflineTip() {
        if (currentDevice != null && currentDevice.containsType("general_speak")
            && currentDevice.getConnectionState() != 2) {
            tipType = TipType.SPEAKER_CONNECT;
            showTip(getContext().getString(R.string.settings_main_device_offline_tip), true,
                R.drawable.settings_device_tip_icon, true);
            hideMemberInvite();
        }
    }

    /**
     * hasUpgrade is only asked when a firmware checker exists for the device.
     */
    private void showFirmwareUpgradeTip() {
        if (firmwareChecker != null && firmwareChecker.hasUpgrade(currentDevice)) {
            tipType = TipType.FIRMWARE_UPGRADE;
            showTip(getContext().getString(R.string.settings_main_device_firmware_upgrade), true,
                R.drawable.settings_device_firmware_icon_new, true);
            hideMemberInvite();
        }
    }

    /**
     * Null or empty text hides the whole banner and the other arguments are ignored; resId is
     * applied only when showIcon is true.
     */
    private void showTip(String tip, boolean showIcon, int resId, boolean showArrow) {
        LogUtil.tag(TAG).i("updateTipUI:tip = " + tip + "showIcon = " + showIcon);
        // TextUtils.isEmpty treats null and "" alike, so showTip(null, ...) is the hide call used
        // throughout.
        if (!TextUtils.isEmpty(tip)) {
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(tip);
            if (showIcon) {
                tipIcon.setVisibility(VISIBLE);
                tipIcon.setImageResource(resId);
            } else {
                tipIcon.setVisibility(GONE);
            }
            tipArrow.setVisibility(showArrow ? VISIBLE : GONE);
        } else {
            tipLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the router tip for a router that is not in connection state 2 and has a serial number,
     * when the router service exists and says the tip should be shown.
     */
    private void updateRouterTip() {
        DuerRouterService duerRouterService = Skeleton.getInstance().generateServiceInstance(DuerRouterService.class);
        // The checks are ordered so getSn and shouldShowTip are reached only when the earlier
        // conditions hold; currentDevice.getSn() is never passed as null.
        if (currentDevice != null && currentDevice.containsType("general_router")
            && currentDevice.getConnectionState() != 2 && currentDevice.getSn() != null
            && duerRouterService != null && duerRouterService.shouldShowTip(currentDevice.getSn())) {
            tipRouterLayout.setVisibility(VISIBLE);
            hideMemberInvite();
        } else {
            tipRouterLayout.setVisibility(GONE);
            refreshMemberInvite();
        }
    }

    /**
     * Applies speaker system update results, but never over the offline tip, which has priority.
     */
    private void onSystemUpdateTip(boolean hasUpdate) {
        if (currentDevice != null && currentDevice.containsType("general_speak")
            && tipType != TipType.SPEAKER_CONNECT) {
            LogUtil.tag("Setting_Device").i("speaker updatable:" + hasUpdate);
            // The speaker is cast to GeneralDevice, and the upgrade tip appears only for its
            // owner; a non-owner or no update clears the banner.
            if (hasUpdate && ((GeneralDevice) currentDevice).isOwner()) {
                tipType = TipType.FIRMWARE_UPGRADE;
                showTip(getContext().getString(R.string.settings_main_device_firmware_upgrade), true,
                    R.drawable.settings_device_firmware_icon_new, true);
                hideMemberInvite();
            } else {
                tipType = TipType.NONE;
                showTip(null, false, 0, false);
                refreshMemberInvite();
            }
        }
    }

    // Home Tips Related Methods
    private void handleDmaFirmwareTip(LocalBarEvent event) {
        // Applies only to bluetooth_dma devices not showing the offline tip; the tip is drawn by
        // homeTipsView, and tipType only records it so updateTipState keeps it.
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")
                && tipType != TipType.SPEAKER_CONNECT) {
            LogUtil.tag(TAG).i("updateDmaFirmwareUpgradeTip:" + event.isShow());
            if (event.isShow()) {
                tipType = TipType.FIRMWARE_UPGRADE;
                hideMemberInvite();
            } else {
                tipType = TipType.NONE;
                refreshMemberInvite();
            }
            // The firmware text is put on the event before it reaches homeTipsView, so that view
            // shows the same string as the banner firmware tip.
            event.setTip(getContext().getString(R.string.settings_main_device_firmware_upgrade));
            homeTipsView.setTipsEvent(event);
        }
    }

    /**
     * Same gate as the firmware handler; a show event records VOICE_CMD, which onClick needs for
     * the voice command navigation.
     */
    private void handleVoiceCmdTip(LocalBarEvent event) {
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")
                && tipType != TipType.SPEAKER_CONNECT) {
            if (event.isShow()) {
                tipType = TipType.VOICE_CMD;
            } else {
                tipType = TipType.NONE;
                refreshMemberInvite();
            }
            homeTipsView.setTipsEvent(event);
        }
    }

    /**
     * Same gate again; a hide event resets tipType to NONE and re-evaluates the invite banner.
     */
    private void handleVolumeControlTip(LocalBarEvent event) {
        if (currentDevice != null && currentDevice.containsType("bluetooth_dma")
                && tipType != TipType.SPEAKER_CONNECT) {
            if (event.isShow()) {
                tipType = TipType.VOLUME_CONTROL_TIPS;
            } else {
                tipType = TipType.NONE;
                refreshMemberInvite();
            }
            homeTipsView.setTipsEvent(event);
        }
    }

    /**
     * Opens the speaker setup page in its search scene with Wi-Fi reset requested, passing the
     * client id inside a JSON string.
     */
    private void startSpeakerSetup() {
        // Reads the device from DeviceManager rather than currentDevice; with no device the JSON
        // holds only isResetWifi.
        BaseDevice device = DeviceManager.getInstance().getCurrentDevice();
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "SearchDevice");
        bundle.putInt("isResetWifi", 1);
        // If building the JSON throws, the exception is logged and navigation still goes ahead,
        // just without nativeProps in the bundle.
        try {
            JSONObject jsonObject = new JSONObject();
            if (device != null) {
                jsonObject.put("clientId", device.getClientId());
            }
            jsonObject.put("isResetWifi", 1);
            bundle.putString("nativeProps", jsonObject.toString());
        } catch (JSONException e) {
            LogUtil.i("JSONException " + e.toString());
        }
        ARouter.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation();
    }

    /**
     * Attaching moves the registry to CREATED, which lets the observers registered in init become
     * active once onResume moves it to STARTED.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }


    /**
     * Detaching moves the registry to DESTROYED, which makes LiveData remove the battery and
     * member observers.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Reads DeviceManager directly and runs before refreshDeviceState in onResume, so it does not
     * depend on currentDevice.
     */
    private void trackDeviceListExposure() {
        List<BaseDevice> list = DeviceManager.getInstance().getDeviceList();
        // 没有选中设备，并且设备列表不为空时才发送事件
        if (DeviceManager.getInstance().getCurrentDevice() == null && list != null && !list.isEmpty()) {
            StatTracker.onEvent("a0000000054");
        }
    }

    /**
     * Shows the new-setting dot when at least one field in the configured show list is supported
     * by the device's firmware checker and its stored switch state is false.
     */
    private void updateNewSettingIcon() {
        DeviceConfigService deviceConfigService = Skeleton.getInstance().generateServiceInstance(DeviceConfigService.class);
        ClientTypeResolver clientTypeResolver = new ClientTypeResolver();
        int newFeatureCount = 0;
        if (currentDevice != null) {
            // The config list is looked up by the client type that ClientTypeResolver gives for
            // the device type, and the same key is used for the switch states.
            String clientType = clientTypeResolver.getClientType(currentDevice.getType());
            List<String> showFiledList = deviceConfigService.getShowFieldList(clientType);
            if (showFiledList != null && showFiledList.size() >= 1) {
                for (int i = 0; i < showFiledList.size(); i++) {
                    // For example, with fields [a, b] where a is unsupported and b is supported
                    // with its switch false, the loop stops at b; a null firmware checker never
                    // matches.
                    if (firmwareChecker != null && firmwareChecker.isSettingSupported(showFiledList.get(i), currentDevice)
                            && !SettingsManager.getInstance().getSwitchState(clientType, showFiledList.get(i))) {
                        newFeatureCount = 1;
                        break;
                    }
                }
            }
        }
        // newFeatureCount is only ever 0 or 1 and works as a flag for the dot's visibility.
        if (newFeatureCount != 0) {
            newSettingIcon.setVisibility(View.VISIBLE);
        } else {
            newSettingIcon.setVisibility(View.GONE);
        }
    }

}
