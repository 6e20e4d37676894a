/*
 * Builds the home screen title bar: a device-name label, a function button that opens a popup
 * menu, a search bar with a search icon, a chat button and an optional ad icon slot. onCreate
 * subscribes to device-connection callbacks and EventBus, and onDestroyView unsubscribes both.
 * onResume and the device callbacks pass the selected device to updateTitleBar, which decides
 * whether the chat button and search bar are shown and how wide the search bar is. loadMobAd may
 * show an icon ad later, which sets narrowMode and shrinks the search bar. Later width choices
 * read narrowMode. A ToggleEvent from EventBus flips the enter/exit state and the shortcuts view.
 */
package com.baidu.duer.superapp.container;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.bean.SwitchInfoBean;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bean.ExtraInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.event.ToggleEvent;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.duer.superapp.device.util.DimenUtils;
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat;
import com.baidu.duer.superapp.service.device.model.DialogHistory;
import com.baidu.duer.superapp.service.device.model.ResourceSearch;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;
import com.baidu.duer.superapp.view.HomeSearchBar;
import com.mob.adpush.AdCallback;
import com.mob.adpush.AdListener;
import com.mob.adpush.AdPush;

import java.util.List;
import java.util.Map;

import app.util5.DensityUtils2;

import app.request.JsonRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.UrlRouter;

import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import log.Logger2;

/**
 * 首页titlebar
 *
 */
public class HomeTitleBarContainer extends BaseContainer {

    /**
     * Log tag used by the ad callbacks.
     */
    public static final String TAG = "HomeTitleBarContainer";

    /**
     * Root view inflated in onCreateView and handed out by getRootView. Every other view field
     * below is looked up inside it, so all of them stay null until onCreateView has run.
     */
    public View contentView;
    /**
     * Holds the selected device's name. onDeviceSelected treats non-empty text here as a sign that
     * the name is currently meant to be shown.
     */
    public TextView devicesNameView;
    public ImageView functionBtn;
    public FrameLayout searchBarLayout;
    public HomeSearchBar searchBar;
    public ImageView searchBtn;
    public ImageView chatBtn;

    /**
     * Slot for the ad icon view. It is made visible and filled only from the icon-ad callback in
     * loadMobAd.
     */
    public FrameLayout mobAdLayout;

    // 广告图标已展示时搜索栏收窄
    public boolean narrowMode = false;

    /**
     * One callback shared by the search icon and the search bar. While it is null, both taps do
     * nothing.
     */
    public ActionListener actionListener;
    /**
     * Shortcut area, hidden while toggleDialog is in the entering state and shown again on exit.
     */
    public View shortcuts;

    public boolean animating;
    /**
     * Records which animation toggleDialog chose last, so the next toggle takes the other one.
     */
    public boolean entering;
    /**
     * Both animations are loaded on first use and then reused for the life of the container.
     */
    public Animation enterAnimation;
    public Animation exitAnimation;

    /**
     * Registration here is undone in onDestroyView, so each onCreate/onDestroyView pair leaves no
     * listener or subscriber behind.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // Inflated with no parent, so the layout attributes of the root element are not applied at
        // this point.
        contentView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.R.layout.app_home_titlebar_container, null);
        devicesNameView = contentView.findViewById(com.baidu.duer.superapp.R.id.devices_name);

        functionBtn = contentView.findViewById(com.baidu.duer.superapp.R.id.function_btn);
        functionBtn.setOnClickListener(this::onFunctionClick);

        searchBarLayout = contentView.findViewById(com.baidu.duer.superapp.R.id.search_bar_layout);
        searchBarLayout.setOnClickListener(view -> {
            onSearchBarClick(view);
        });
        mobAdLayout = contentView.findViewById(com.baidu.duer.superapp.R.id.home_mob_ad_layout);

        searchBar = searchBarLayout.findViewById(com.baidu.duer.superapp.R.id.search_bar);
        searchBar.requestHotWords();

        searchBtn = contentView.findViewById(com.baidu.duer.superapp.R.id.search_btn);
        searchBtn.setOnClickListener(this::onSearchIconClick);

        chatBtn = contentView.findViewById(com.baidu.duer.superapp.R.id.chat_btn);
        // A static method reference: opening the chat page needs only the clicked view, not this
        // container.
        chatBtn.setOnClickListener(HomeTitleBarContainer::openChatPage);
        shortcuts = contentView.findViewById(com.baidu.duer.superapp.R.id.shortcuts);
        // Called last, after every view field is assigned, because the ad callback touches
        // mobAdLayout, chatBtn, searchBar and searchBarLayout.
        loadMobAd();
        return contentView;
    }

    /**
     * Fetches a switch config and requests ads from AdPush only when that config says the SDK is
     * enabled. An icon ad is added to mobAdLayout as a 25dp square, narrowMode is set, and the
     * search bar is resized. A failed request leaves the title bar as it was.
     */
    public final void loadMobAd() {
        final String[] adIds = {""};
        JsonRequest<SwitchInfoBean> request = new JsonRequest<>(SwitchInfoBean.class, "/xiaoduapp/v1/index/index/getSwitch", new ResponseCallback2<SwitchInfoBean>() {
            @Override
            public void onSuccess(@NonNull Response2<SwitchInfoBean> aResponse) {
                // Any missing layer of the response, or a disabled mobsdk flag, ends here, so no
                // ad is requested and the layout keeps its wide widths.
                if (aResponse == null || aResponse.getResult() == null
                        || aResponse.getResult().getData() == null || !aResponse.getResult().getData().getMobsdkEnable()) {
                    return;
                }
                AdPush.getAd(adIds, new AdCallback() {
                    @Override
                    public void onIconAd(Map<String, View> map) {
                        View view = map.get("");
                        Logger2.tag(TAG).d(map + "||" + view + "||" + (int) DimenUtils.dp2px(getContext(), 26));
                        mobAdLayout.setVisibility(View.VISIBLE);
                        // The icon is added at 25dp by 25dp, converted to pixels for the current
                        // screen density.
                        mobAdLayout.addView(view, new ViewGroup.LayoutParams((int) DimenUtils.dp2px(getContext(), 25), (int) DimenUtils.dp2px(getContext(), 25)));
                        // Set before resizing so that later updateTitleBar calls also choose the
                        // narrow widths.
                        narrowMode = true;
                        // Uses the same pairs as the narrow branch of updateTitleBar: with the
                        // chat button showing, the bar gets (90, 120); without it, (131, 160).
                        if (chatBtn.getVisibility() != View.GONE) {
                            setSearchBarWidth(90, 120);
                        } else {
                            setSearchBarWidth(131, 160);
                        }
                    }

                    // System and inner notifications are ignored; only icon ads change the layout.
                    @Override
                    public void onSystemNotification(Map<String, Notification> map) {

                    }

                    @Override
                    public void onInnerNotification(Map<String, View> map) {

                    }
                }, new AdListener() {
                    @Override
                    public void onShow(String s) {
                        Logger2.tag(TAG).d("onShow:" + s);
                    }

                    @Override
                    public void onClick(String s) {
                        Logger2.tag(TAG).d("onClick:" + s);
                    }

                    @Override
                    public void onDissmiss(String s) {
                        Logger2.tag(TAG).d("onDissmiss:" + s);
                    }
                });
            }

            // Failure is silent; narrowMode stays false and no ad slot appears.
            @Override
            public void onFail(int i, Throwable throwable) {

            }
        });
        HttpClient.getInstance().enqueue(request);

    }

    /**
     * wpx is passed to searchBar.setLayoutWidth unchanged, while cpx is treated as dp and
     * converted to pixels for the width of both searchBarLayout and searchBar. For example, (131,
     * 160) gives both views a width of 160dp in pixels.
     */
    public final void setSearchBarWidth(int wpx, int cpx) {
        searchBar.setLayoutWidth(wpx);
        ViewGroup.LayoutParams layoutParams = searchBarLayout.getLayoutParams();
        layoutParams.width = (int) DimenUtils.dp2px(getContext(), cpx);
        ViewGroup.LayoutParams layoutParams2 = searchBar.getLayoutParams();
        layoutParams2.width = (int) DimenUtils.dp2px(getContext(), cpx);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    /**
     * Returning false leaves back-press handling to the host.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getContainerType() {
        return ContainerRegistry.HOME_TITLEBAR;
    }

    /**
     * Rereads the selected device on every resume, so changes made while the page was paused are
     * reflected.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateTitleBar(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener);
        EventBus.getDefault().unregister(this);
    }

    private void onFunctionClick(View view) {
        showFunctionMenu();
    }

    private void onSearchIconClick(View view) {
        if (actionListener != null) {
            actionListener.onTriggered();
        }
    }

    private void onSearchBarClick(View view) {
        if (actionListener != null) {
            actionListener.onTriggered();
        }
    }

    /**
     * Opens the common web page through ARouter with a web_url extra, using the application
     * context because the method is static and has no activity.
     */
    public static void openChatPage(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "");
        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation(BaseApplication.Companion.getAppContext());
    }

    /**
     * The popup is dismissed before the QR scan starts, then a statistics event is reported.
     */
    public static void onScanClick(PopupWindow dropDown, View view) {
        dropDown.dismiss();
        ShowDeviceBindManager.getInstance().startQrScan(BaseApplication.Companion.getAppContext().getString(R.string.common_scan_title), BaseApplication.Companion.getAppContext().getString(R.string.common_scan_hint), 1, null);
        StatisticsHelper2.onEventWithClientName("");
    }

    /**
     * Opens the add-device page through a UrlRouter deep link and reports the ClickBindDevice home
     * action.
     */
    public static void onAddDeviceClick(PopupWindow dropDown, View view) {
        dropDown.dismiss();
        UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
        HomeStatistics.reportHomePageAction("ClickBindDevice", null);
    }

    /**
     * Builds an ExtraInfo, passes it as the intent_key_extra_info parcelable to the member list
     * page, and reports the same ExtraInfo to WelvoNoStat.
     */
    public static void onAddMemberClick(PopupWindow dropDown, View view) {
        dropDown.dismiss();

        ExtraInfo extra = ExtraInfo.ExtraInfoBuilder.create("")
                .withStart("1001")
                .build();

        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_key_extra_info", extra);
        ARouter.getInstance().build("/show/CircleMemberListCardActivity").with(bundle).navigation();

        HomeStatistics.reportHomePageAction("AddMember", null);
        WelvoNoStat.INSTANCE.reportByExtraInfo("8101", "1001", extra, null);
    }

    /**
     * Delivered on the main thread by EventBus. Only events with enabled set trigger a toggle;
     * other ToggleEvents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSelectedEvent(ToggleEvent event) {

        if (event.enabled) {
            toggleDialog();
        }
    }

    /**
     * Inflates a fresh popup on each call. Being focusable and outside-touchable lets a tap
     * outside close it. The add-member row and its divider appear only for a GeneralDevice that
     * isOwner() and passes hasSmartFeatures. The popup's horizontal offset depends on whether that
     * row is shown.
     */
    public final void showFunctionMenu() {
        View popupView = LayoutInflater.from(getContext()).inflate(com.baidu.duer.superapp.R.layout.app_home_add_device_dialog, null);
        final PopupWindow dropDown = new PopupWindow(popupView);
        dropDown.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDown.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDown.setFocusable(true);
        dropDown.setOutsideTouchable(true);

        LinearLayout scan = popupView.findViewById(com.baidu.duer.superapp.R.id.ll_scan);
        LinearLayout addDevice = popupView.findViewById(com.baidu.duer.superapp.R.id.ll_add_device);
        LinearLayout addMember = popupView.findViewById(com.baidu.duer.superapp.R.id.ll_add_member);
        View divider2 = popupView.findViewById(com.baidu.duer.superapp.R.id.divider2);
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // instanceof is false for null, so having no selected device also hides the add-member
        // row.
        if (selectedDevice instanceof GeneralDevice) {
            if (((GeneralDevice) selectedDevice).isOwner() && hasSmartFeatures(selectedDevice)) {
                addMember.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else {
                addMember.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        } else {
            addMember.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        scan.setOnClickListener(v -> onScanClick(dropDown, v));
        addDevice.setOnClickListener(v -> onAddDeviceClick(dropDown, v));
        addMember.setOnClickListener(v -> onAddMemberClick(dropDown, v));
        // Window coordinates of the function button. With Gravity.NO_GRAVITY, showAtLocation
        // places the popup's top-left corner at these coordinates plus the offsets below.
        final int[] location = new int[2];
        functionBtn.getLocationInWindow(location);

        // The wider menu is shifted further left: at 3x density and a button x of 900px, x becomes
        // about 900 - 351 = 549px. Without the row, it becomes about 900 - 270 = 630px. In both
        // cases the popup sits about 81px below the button.
        if (addMember.getVisibility() == View.VISIBLE) {
            dropDown.showAtLocation(functionBtn, Gravity.NO_GRAVITY, location[0] - DensityUtils2.dip2px(getContext(), 117), location[1] + DensityUtils2.dip2px(getContext(), 27));
        } else {
            dropDown.showAtLocation(functionBtn, Gravity.NO_GRAVITY, location[0] - DensityUtils2.dip2px(getContext(), 90), location[1] + DensityUtils2.dip2px(getContext(), 27));
        }
    }

    /**
     * Created with the container, so it already exists when onCreate registers it. The same
     * instance must be passed to removeDeviceListener for unregistration to match.
     */
    public final DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDeviceListLoaded(List<BaseDevice> devices) {
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice currentDevice, @Nullable BaseDevice prevDevice, @NonNull Boolean valueChanged) {
            // The bar is always refreshed. The name is refreshed only when the label already shows
            // text, so a name hidden via refreshDeviceName(false) stays hidden.
            updateTitleBar(currentDevice);
            if (devicesNameView != null && !TextUtils.isEmpty(devicesNameView.getText())) {
                updateDeviceName(currentDevice, true);
            }
        }

        @Override
        public void onDeviceNameChanged(BaseDevice device) {
        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> devices) {
            // A list change may change the selected device's supported-item config, so the
            // selected device is reread rather than taken from the list.
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            updateTitleBar(selectedDevice);
        }

        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            // Reacts only when the changed device is the selected one, compared by reference, and
            // is also flagged selected. State changes of other devices are ignored.
            if (device != null && device == DeviceConnectionManager.getInstance().getSelectedDevice()
                    && device.isSelected()) {
                updateTitleBar(device);
            }
        }
    };

    /**
     * Flips between exit and enter on the entering flag. Entering also asks
     * DeviceConnectionManager to reload devices and hides the shortcuts; exiting shows them again.
     * animating is cleared first and then set again by whichever start method runs.
     */
    public final void toggleDialog() {
        if (animating) {
            animating = false;
        }
        if (entering) {
            startExitAnimation();
            shortcuts.setVisibility(View.VISIBLE);
        } else {
            startEnterAnimation();
            DeviceConnectionManager.getInstance().loadDevices(null);
            shortcuts.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both flags, then loads the enter animation once with an accelerate-decelerate
     * interpolator. Its listener clears animating when an animation ends.
     */
    public final void startEnterAnimation() {
        animating = true;
        entering = true;
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(getContext(), com.baidu.duer.superapp.R.anim.app_dialog_enter);
            enterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Mirror of startEnterAnimation for the exit animation; entering becomes false, so the next
     * toggle enters.
     */
    public final void startExitAnimation() {
        animating = true;
        entering = false;
        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(getContext(), com.baidu.duer.superapp.R.anim.app_dialog_exit);
            exitAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Returns false for null. Otherwise any one of the watch, speaker or clock types, or a true
     * hasDmaDevice client-id match, is enough. A show type counts only when hasDuerAppDevice is
     * false.
     */
    public final boolean hasSmartFeatures(@Nullable BaseDevice device) {
        if (device != null) {
            boolean hasJalvozoWatch = device.containsType("general_watch");
            boolean hasJalvozoShow = device.containsType("general_show");
            boolean hasJalvozoSpeaker = device.containsType("general_speak");
            boolean hasJalvozoClock = device.containsType("general_clock");
            boolean hasDmaDevice = "".equals(device.getClientId());
            boolean hasDuerAppDevice = TextUtils.equals(device.getClientId(), "");
            return ((hasJalvozoShow && !hasDuerAppDevice) || hasJalvozoSpeaker || hasJalvozoWatch || hasDmaDevice || hasJalvozoClock);
        } else {
            return false;
        }
    }

    /**
     * Decided in two tiers. When the server's supported-item config for the client id has a
     * non-null enable flag, it wins: an effectiveUser of ALL or a DmaDevice uses the flag
     * directly, a GeneralDevice also needs isOwner(), and any other device type gets false. For
     * example, a non-owner GeneralDevice with an enabled flag but any effectiveUser other than ALL
     * gets false. Without such a config, a GeneralDevice needs a show, speaker or clock type and
     * must not be third party, and a DmaDevice is always true.
     */
    public final boolean isResourceSearchEnabled(@Nullable BaseDevice device) {
        if (device == null) {
            return false;
        }

        SupportedDeviceItem item = DeviceConnectionManager.getInstance().findSupportedItemByClient(device.getClientId());
        if (item != null && item.resourceSearch != null && item.resourceSearch.getEnable() != null) {
            if (TextUtils.equals(item.resourceSearch.getEffectiveUser(), "ALL") || device instanceof DmaDevice) {
                return item.resourceSearch.getEnable();
            } else if (device instanceof GeneralDevice) {
                GeneralDevice generalDevice = (GeneralDevice) device;
                return generalDevice.isOwner() && item.resourceSearch.getEnable();
            } else {
                return false;
            }
        }

        if (device instanceof GeneralDevice) {
            GeneralDevice generalDevice = (GeneralDevice) device;
            boolean hasJalvozoShow = generalDevice.containsType("general_show");
            boolean hasJalvozoSpeaker = generalDevice.containsType("general_speak");
            boolean hasJalvozoKids = generalDevice.containsType("general_clock");
            return (hasJalvozoShow || hasJalvozoSpeaker || hasJalvozoKids) && !DeviceFiltersKt.isThirdParty(generalDevice);
        } else if (device instanceof DmaDevice) {
            return true;
        }

        return false;
    }

    /**
     * Same two-tier rule as isResourceSearchEnabled, but null returns true, so the chat button
     * shows when no device is selected. The fallback also accepts third-party speaker devices,
     * requires isOwner(), and excludes one fixed client id.
     */
    public final boolean isDialogEnabled(BaseDevice device) {
        if (device == null) {
            return true;
        }

        SupportedDeviceItem item = DeviceConnectionManager.getInstance().findSupportedItemByClient(device.getClientId());
        if (item != null && item.dialogHistory != null && item.dialogHistory.getEnable() != null) {
            if (TextUtils.equals(item.dialogHistory.getEffectiveUser(), "ALL") || device instanceof DmaDevice) {
                return item.dialogHistory.getEnable();
            } else if (device instanceof GeneralDevice) {
                GeneralDevice generalDevice = (GeneralDevice) device;
                return generalDevice.isOwner() && item.dialogHistory.getEnable();
            } else {
                return false;
            }
        }

        if (device instanceof GeneralDevice) {
            GeneralDevice generalDevice = (GeneralDevice) device;
            boolean isBoxDevice = generalDevice.containsType("general_show")
                    || generalDevice.containsType("general_speak")
                    || generalDevice.containsType("general_clock") || DeviceFiltersKt.isThirdPartySpeakerDevice(generalDevice);
            return isBoxDevice && generalDevice.isOwner() && !TextUtils.equals(device.getClientId(), "");
        } else if (device instanceof DmaDevice) {
            return true;
        }
        return false;
    }

    /**
     * Chat visibility picks the widths. Chat shown: (131, 160), or (90, 120) in narrowMode. Chat
     * hidden: (170, 200), or (131, 160) in narrowMode. So the chat button and the ad icon each
     * take about 40dp from the search bar. Search disabled hides both search views; enabled shows
     * the bar and leaves searchBtn for updateSearchButton to decide.
     */
    public final void updateTitleBar(BaseDevice device) {
        if (isDialogEnabled(device)) {
            chatBtn.setVisibility(View.VISIBLE);
            if (!narrowMode) {
                setSearchBarWidth(131, 160);
            } else {
                setSearchBarWidth(90, 120);
            }
        } else {
            chatBtn.setVisibility(View.GONE);
            if (!narrowMode) {
                setSearchBarWidth(170, 200);
            } else {
                setSearchBarWidth(131, 160);
            }
        }

        if (!isResourceSearchEnabled(device)) {
            searchBtn.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.GONE);
        } else {
            searchBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The name becomes null when isVisible is false or there is no device. setText runs only when
     * the shown text differs from the new value.
     */
    public final void updateDeviceName(BaseDevice device, boolean isVisible) {
        if (devicesNameView != null) {
            String name = isVisible && device != null ? device.getName() : null;
            if (!TextUtils.equals(devicesNameView.getText(), name)) {
                devicesNameView.setText(name);
            }
        }
    }

    /**
     * Does nothing while resource search is disabled for the selected device, so it never re-shows
     * views that updateTitleBar hid. hidden false shows the icon in place of the bar; hidden true
     * shows the bar in place of the icon.
     */
    public final void updateSearchButton(boolean hidden) {
        if (!isResourceSearchEnabled(DeviceConnectionManager.getInstance().getSelectedDevice())) {
            return;
        }
        if (!hidden) {
            searchBtn.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notified when either the search icon or the search bar is tapped.
     */
    public interface ActionListener {
        void onTriggered();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Applies the visibility choice to whatever device is selected at the time of the call.
     */
    public void refreshDeviceName(boolean isVisible) {
        updateDeviceName(DeviceConnectionManager.getInstance().getSelectedDevice(), isVisible);
    }

    public void refreshSearchButton(boolean hidden) {
        updateSearchButton(hidden);
    }
}
