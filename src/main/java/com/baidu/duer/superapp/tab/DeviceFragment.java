/*
 * Shows a web tab whose page depends on whether an audio session is active and, if one is, on the
 * type of the selected device; getUrl makes that choice. onCreate picks the first URL, and unless
 * the "key_show_old_tab" preference is set, a non-empty stored "key_vip_tab_content_url" replaces
 * it. onCreateView registers the fragment with the default EventBus and onDestroyView unregisters
 * it. Each AudioVipEvent calls refreshWebUrl, which works out the target again and reloads only
 * when it differs from the loaded webUrl.
 */
package com.baidu.duer.superapp.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import vip.AudioVipEvent;
import app.audio5.AudioManager2;
import app.tracking.BottomTabTracker;
import app.util5.CacheStore;
import app.util5.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;

public class DeviceFragment extends HomeWebFragment {
    public View rootView;
    /**
     * Candidate pages returned by getUrl; being public, static and non-final, a change made to any
     * of them applies to every instance.
     */
    public static String vipTabUrl =
            "https://assistant.example/saiya/superapp/vip.html#/viptab";
    public static String watchVipUrl =
            "https://assistant.example/child-wechat/watch/#/vipArea";
    public static String smartHomeUrl =
            "https://assistant.example/saiya/smarthome/index.html#/?fullPage=1";
    public static String smartMirrorVipUrl =
            "https://assistant.example/saiya/superapp/smartmirror.html#/vip";
    /**
     * Read once in onCreate; when true, both onCreate and refreshWebUrl ignore the stored
     * content-URL preference.
     */
    public boolean showOldTab;
    /**
     * Last result of getUrl. It is kept apart from the inherited webUrl, which holds the page
     * actually handed to the web view.
     */
    public String currentUrl = smartHomeUrl;

    @Override
    public void openInNewActivity(String url, int webViewType) {
        Logger2.withTag("DeviceFragment").debug("openInNewActivity");
        // With an active audio session the URL and type go straight onto the intent as extras.
        // Otherwise the base class sends the same two keys inside a Bundle.
        if (AudioManager2.getInstance().isAudioSessionActive()) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webview_type", webViewType);
            intent.putExtra("web_url", url);
            startActivity(intent);
        } else {
            super.openInNewActivity(url, webViewType);
        }
    }

    @Override
    public String getPageId() {
        // The base class calls this both when page statistics start and when they end, so a change
        // in session state in between gives the two events different IDs.
        if (AudioManager2.getInstance().isAudioSessionActive()) {
            return "a0000000078";
        } else {
            return "a0000000075";
        }
    }

    @Override
    public String getTitle3() {
        return "";
    }

    @Override
    public int getTitleMode() {
        return 1;
    }

    @Override
    public boolean isEventBusDisabled() {
        return true;
    }

    public final void refreshWebUrl() {
        if (!isResumed()) {
            // Before resume, the refresh is re-posted to rootView's queue through
            // refreshWhenReady, and it repeats on later loop passes until the fragment is resumed.
            rootView.post(this::refreshWhenReady);
            return;
        }

        // Stops when the view is gone or the fragment is leaving, so no load reaches a torn-down
        // view.
        if (rootView == null || isRemoving() || isDetached()) {
            return;
        }
        currentUrl = getUrl();
        String webUrl = currentUrl;
        // Same override rule as onCreate: a non-empty stored URL wins over getUrl's choice.
        if (!showOldTab) {
            webUrl = PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_vip_tab_content_url", "");
            if (webUrl == null || webUrl.isEmpty()) {
                webUrl = currentUrl;
            }
        }

        // Compares with webUrl, which loadUrl sets, so a repeated event for the same page does not
        // reload it; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(webUrl, this.webUrl)) {
            loadUrl(webUrl);
        }
    }

    /**
     * Rebuilds the layout with applyLayoutMode before loading. webUrl changes only when webView
     * exists, so a skipped load lets a later refreshWebUrl try again.
     */
    public final void loadUrl(String url) {
        if (rootView == null) {
            return;
        }
        if (webView != null) {
            applyLayoutMode(getTitleMode());
            this.webUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * Trace: no active session gives smartHomeUrl; an active session with no selected device gives
     * vipTabUrl. The watch type is tested before the mirror type, so a device carrying both gets
     * watchVipUrl.
     */
    public final String getUrl() {
        if (AudioManager2.getInstance().isAudioSessionActive()) {
            BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (device == null) {
                return vipTabUrl;
            }

            if (device.containsType("general_watch")) {
                return watchVipUrl;
            } else if (device.containsType("general_mirror")) {
                return smartMirrorVipUrl;
            } else {
                return vipTabUrl;
            }

        } else {
            return smartHomeUrl;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUrl = getUrl();
        showOldTab = PrefsUtils.getDefaultPref(BaseApplication.appContext,
                "key_show_old_tab", false);
        // Sets the inherited webUrl before any view exists.
        if (showOldTab) {
            webUrl = currentUrl;
        } else {
            webUrl = PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_vip_tab_content_url", "");
            if (webUrl == null || webUrl.isEmpty()) {
                webUrl = currentUrl;
            }
        }
        Logger2.withTag("DeviceFragment").debug("mWebUrl:" + webUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class returns its inflated rootLayout; a null view skips the padding and
        // registration.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        if (rootView == null) {
            return null;
        }

        rootView.setPadding(0, 0, 0, 0);

        // The check avoids the EventBus exception for a second registration when the view is
        // recreated. Because the subscriber is sticky, registering at once delivers the last
        // AudioVipEvent, which triggers a refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getWebView() != null) {
            getWebView().sendMessage("refreshUI", null, null);
        }

        // The tab name used for tracking starts as the core_vip_tab string and is replaced by the
        // cached VIP tab title when one is stored.
        Object obj = CacheStore.readObject(BaseApplication.appContext,
                "homepage", "app_vip_entry_info", 0L);
        String selectTagName = getString(R.string.core_vip_tab);
        if (obj != null) {
            VipEntryInfoResult.Payload vipEntryInfoResult =
                    (VipEntryInfoResult.Payload) CacheStore.readObject(BaseApplication.appContext,
                            "homepage", "app_vip_entry_info", 0L);
            if (vipEntryInfoResult != null && vipEntryInfoResult.getVipTabInfo() != null) {
                selectTagName = vipEntryInfoResult.getVipTabInfo().getTitle();
            }
        }
        int currentTabId = (int) PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_selected_tab_index", 0);
        // The tab is reported only when the stored selected-tab index is 3.
        if (currentTabId == 3) {
            Logger2.withTag("DeviceFragment").debug("onFragmentResume");
            BottomTabTracker.Companion.reportTabDisplayed(selectTagName);
        }
    }

    /**
     * Target of the deferred post in refreshWebUrl.
     */
    private void refreshWhenReady() {
        refreshWebUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAudioVipEvent(AudioVipEvent event) {
        refreshWebUrl();
    }
}
