/*
 * Manages the bottom area of the home screen: a floating ad view, plus a height-capped container
 * that holds the mini player and, for mirror devices, a mirror control view. attachMiniPlayer must
 * run first, because it creates containerLayout and miniPlayerView, which onDeviceChanged,
 * attachMirrorControl, onHomeTabChangeEvent and setShowEnabled use directly. Each layout change of
 * the container keeps AudioManager2's enabled flag equal to whether either mini control is
 * showing. EventBus registration starts in attachMiniPlayer and ends in releaseMiniPlayer; while
 * registered, tab changes and mirror control events update the views. Separate helpers report the
 * notification permission at most once a day and send a VIP entry info gateway request.
 */
package com.baidu.duer.superapp.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListInfo;
import log.Logger2;
import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.ad.view.FloatAdView;
import com.baidu.duer.superapp.audio.helper.MiniPlayerView;
import com.baidu.duer.superapp.commonui.MaxHeightFrameLayout;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.gateway.GatewayReq;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.mirror.view.MirrorMiniControlView;

import events.MirrorControlEvent;

import app.gateway.GatewayHelper;

import audio.music.AudioPlayerConfig;

import app.audio5.AudioManager2;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.DensityUtils;
import app.util5.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.tab.HomeTabChangeEvent;

import http.ResponseCallback2;

public class HomeHelper {
    public static final String TAG = "HomeHelper";


    /**
     * Created by attachMiniPlayer and replaced on each call; methods that show or hide the player
     * act on the latest instance.
     */
    public MiniPlayerView miniPlayerView;
    public MirrorMiniControlView mirrorControlView;
    /**
     * Parent of both the mini player and the mirror control; its layout changes drive the
     * AudioManager2 enabled flag.
     */
    public MaxHeightFrameLayout containerLayout;
    /**
     * Last device passed to onDeviceChanged; its name is compared with the next device's name to
     * detect a switch.
     */
    public BaseDevice currentDevice;


    /**
     * Registers setMiniPlayerShown as the AudioPlayerConfig visibility callback; if the service
     * instance is null, no callback is set.
     */
    public HomeHelper() {
        AudioPlayerConfig audioPlayerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        if (audioPlayerConfig != null) {
            audioPlayerConfig.setOnVisibilityChanged(this::setMiniPlayerShown);
        }
    }

    /**
     * Runs on every layout change of containerLayout. It calls setEnabled only when the flag
     * differs, so repeated layouts with the same visibility change nothing.
     */
    private void onContainerLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean visible = isMiniControlVisible();
        AudioManager2 audioManager = AudioManager2.getInstance();
        if (audioManager.isEnabled() != visible) {
            audioManager.setEnabled(visible);
        }
    }

    /**
     * Visibility callback from AudioPlayerConfig; it is ignored until attachMiniPlayer has created
     * the view.
     */
    private void setMiniPlayerShown(boolean shown) {
        if (miniPlayerView != null) {
            miniPlayerView.postEnableShow(shown);
        }
    }


    /**
     * Holds the view from the most recent showFloatAd call; setFloatAdVisible acts only on this
     * one.
     */
    public FloatAdView floatAdView;

    // 展示浮窗广告
    public void showFloatAd(FragmentActivity activity, FrameLayout cl_container, SplashInfo.SplashItem data) {
        // A null activity or data adds nothing and leaves floatAdView unchanged. A failed addView
        // is only logged, with floatAdView already pointing at the new view.
        if (activity == null || data == null) {
            return;
        }
        floatAdView = new FloatAdView(activity);
        floatAdView.setData(data);
        // 将容器添加到页面上
        int marginBottom = 276;
        try {
            // Wraps its content and is anchored bottom-end, 276dp above the bottom and 20dp from
            // the right; both values are converted to pixels for the screen density.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.bottomMargin = DensityUtils.dpToPx(activity, marginBottom);
            layoutParams.rightMargin = DensityUtils.dpToPx(activity, 20);
            cl_container.addView(floatAdView, layoutParams);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the ad's layout space; before any showFloatAd call this
     * does nothing.
     */
    public void setFloatAdVisible(boolean visible) {
        if (floatAdView != null) {
            if (visible) {
                floatAdView.setVisibility(View.VISIBLE);
            } else {
                floatAdView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Each call builds a new container and mini player and overwrites both fields. The layout
     * listener is attached to the new container before anything is added to it.
     */
    public void attachMiniPlayer(FragmentActivity activity, FrameLayout cl_container) {
        if (activity == null) {
            return;
        }

        containerLayout = new MaxHeightFrameLayout(activity);
        containerLayout.addOnLayoutChangeListener(this::onContainerLayoutChange);


        // 初始化视图
        miniPlayerView = new MiniPlayerView(activity);
        // 将容器添加到页面上
        try {
            // These params place the container in cl_container at full width and content height,
            // pinned to the bottom; the mini player goes into the container with default params.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            containerLayout.addView(miniPlayerView);
            // The height cap comes from a dimension resource, so a mirror control added later with
            // MATCH_PARENT cannot grow past it.
            containerLayout.setMaxHeight(activity.getResources().getDimensionPixelSize(2131165672));
            cl_container.addView(containerLayout, layoutParams);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
        // Registration happens after the views exist, so events reaching onHomeTabChangeEvent find
        // miniPlayerView set. The isRegistered check stops a repeated call from registering twice,
        // which EventBus rejects.
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    /**
     * The playlist is refreshed only for a non-TV device whose name differs from the current one,
     * or for the first device; for example, "A" then "B" refreshes, while "A" then "A" does not.
     * Requires attachMiniPlayer first, since miniPlayerView is used directly.
     */
    public void onDeviceChanged(BaseDevice device, boolean isTv) {
        if (device != null && (currentDevice == null || !TextUtils.equals(device.getName(), currentDevice.getName()))) {
            if (!isTv) {
                AudioManager2.getInstance().refreshPlaylist();
            }
        }

        // No device, or a "bluetooth_dma" device, shows the mini player. Any other type posts a
        // STOP audio event and hides it.
        if (device == null || "bluetooth_dma".equals(device.getType())) {
            Logger2.debug("未连接或者蓝牙设备");
            miniPlayerView.refreshVisibility(true);

        } else {
            EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.STOP));
            miniPlayerView.refreshVisibility(false);
        }
        this.currentDevice = device;

        // The mirror control is removed unless the new device's type is "general_mirror"; a null
        // device also removes it.
        if (device == null || !"general_mirror".equals(device.getType())) {
            removeFromContainer(mirrorControlView);
        }
    }

    /**
     * The view is created once, using the container's context, and then reused. If it is already a
     * child, bringToFront draws it above the mini player; otherwise it is added to fill the
     * container. Requires containerLayout.
     */
    public final void attachMirrorControl() {
        Context context = containerLayout.getContext();
        if (mirrorControlView == null) {
            mirrorControlView = new MirrorMiniControlView(context);
        }
        if (mirrorControlView.getParent() == containerLayout) {
            mirrorControlView.bringToFront();
        } else {
            try {
                containerLayout.addView(mirrorControlView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        }
    }


    /**
     * True only for a non-null device that DeviceFiltersKt reports as a DMA client or a PC5
     * client.
     */
    public final boolean isBluetoothOrMirrorDevice(BaseDevice device) {
        return device != null && (DeviceFiltersKt.isDmaClient(device) || DeviceFiltersKt.isPc5Client(device));
    }

    /**
     * The mirror control counts as visible whenever it is attached to the container, whatever its
     * own visibility flag says.
     */
    public final boolean isMiniControlVisible() {
        boolean miniPlayerVisible = miniPlayerView != null && miniPlayerView.isLayoutVisible();
        boolean mirrorControlVisible = mirrorControlView != null && mirrorControlView.getParent() == containerLayout;
        return miniPlayerVisible || mirrorControlVisible;
    }


    /**
     * Stops the player and unregisters from EventBus so tab and mirror events no longer reach this
     * object; the view fields keep their references.
     */
    public void releaseMiniPlayer() {
        if (miniPlayerView != null) {
            miniPlayerView.release();
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * Forwards the host's pause to the player; it does nothing before attachMiniPlayer.
     */
    public void pauseMiniPlayer() {
        if (miniPlayerView != null) {
            miniPlayerView.onPause();
        }
    }

    public void resumeMiniPlayer() {
        if (miniPlayerView != null) {
            miniPlayerView.onResume();
        }
    }

    /**
     * Removes the view only if it is currently a child of containerLayout; a null, detached or
     * foreign view is ignored, so repeated calls do nothing.
     */
    public final void removeFromContainer(View view) {
        if (view != null && containerLayout != null && view.getParent() == containerLayout) {
            containerLayout.removeView(view);
        }
    }

    /**
     * Acts only when the selected device passes isBluetoothOrMirrorDevice and the position indexes
     * an existing tab; for example, position 3 with two tabs is ignored. A ListInfo tab titled
     * "小度助手" puts the mini player into the central panel, any other ListInfo tab takes it out, and
     * a non-ListInfo tab leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabChangeEvent(HomeTabChangeEvent event) {
        Logger2.debug("HomeHelper onHomeTabChangeEvent:: " + event);
        int eventPosition = event.getPosition();

        MultiTabFragmentInfo<?> info = event.getInfo();
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (event.getPosition() >= 0 && eventPosition < info.getList().size() && isBluetoothOrMirrorDevice(device)) {
            MultiTabFragmentInfo.TabInfo<?> tabInfo = (MultiTabFragmentInfo.TabInfo) info.getList().get(eventPosition);
            if (tabInfo.getData() instanceof ListInfo) {
                if ("小度助手".equals(((ListInfo) tabInfo.getData()).title)) {
                    miniPlayerView.setIsShowInCentralPanel(true);
                    miniPlayerView.updateForDevice(true);
                } else {
                    miniPlayerView.setIsShowInCentralPanel(false);
                    miniPlayerView.updateForDevice(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorControlEvent(MirrorControlEvent event) {
        // Events arriving before attachMiniPlayer has created the container are dropped.
        if (event == null || containerLayout == null) {
            return;
        }
        Logger2.debug("unBindDevicesReasonConfirm:: event=" + event);
        // An unbound event removes the mirror control. Any other event attaches it, or brings it
        // to the front, and binds the player from the event.
        if (event.isUnbound()) {
            removeFromContainer(mirrorControlView);
        } else {
            attachMirrorControl();
            mirrorControlView.bindPlayer(event);
        }
    }

    /**
     * Preference key holding the date string of the last permission report.
     */
    private static final String NOTIFICATION_PERMISSION_TIME = "key_notification_permission_time";

    /**
     * Reports at most once per calendar day. Today's date is stored before the check, so a day is
     * counted even if the report path fails; on the first run the stored value is empty and a
     * report is sent.
     */
    public void reportNotificationPermission(Context context) {
        if (context == null) {
            return;
        }
        String lastTime = PrefsUtils.getDefaultPref(context, NOTIFICATION_PERMISSION_TIME, "");
        // Dates are compared as "yyyy-MM-dd" strings in the default time zone, so any stored value
        // that differs from today triggers a report.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (TextUtils.isEmpty(lastTime) || !TextUtils.equals(lastTime, currentTime)) {
            PrefsUtils.putDefaultPref(context, NOTIFICATION_PERMISSION_TIME, currentTime);
            boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            // Exactly one of two statistics events is sent, chosen by whether notifications are
            // enabled for the app.
            if (areNotificationsEnabled) {
                StatisticsUtil.onEvent("a0000000090");
            } else {
                StatisticsUtil.onEvent("a0000000091");
            }
        }
    }

    /**
     * Static: sends the gateway request without needing a HomeHelper instance, and the response or
     * failure goes only to the callback.
     */
    public static void requestVipEntryInfo(ResponseCallback2<GatewayResp> callback) {
        GatewayReq gatewayReq = new GatewayReq("evnonex://bot_membership/vipCenter/VipEntryInfo", null, "");
        GatewayHelper.send(gatewayReq, callback);
    }

    /**
     * Requires attachMiniPlayer first; unlike setMiniPlayerShown, it does not check for null.
     */
    public void setShowEnabled(boolean enabled) {
        miniPlayerView.setEnableShow(enabled);
    }
}
