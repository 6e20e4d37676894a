/*
 * Hosts a feed card that renders a remote page in an InterceptBridgeWebView sized by an aspect
 * ratio, with an optional close button and a JavaScript bridge. onCreateView binds the views,
 * registers six bridge action names and creates the helpers those actions use. onBindView drops
 * the card when no device is connected, there is no network, the web view is missing, or this URL
 * was closed before for this device; otherwise it sizes the view and loads contentUrl. Bridge
 * calls reach onJsCall, which ignores them unless the page shown passes the host allowlist, and
 * dispatchJsCall then routes each action. Closing goes through a confirm popup that stores a
 * per-device flag, removes the card through the main-looper handler and shows a toast.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.TipPopup;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.helper.CesStatisticsBridge;
import com.baidu.duer.superapp.core.webview.helper.OpenLocalPageHelper;
import com.baidu.duer.superapp.core.webview.helper.UserInfoBridgeHelper;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.RenderCommonWebViewCardInfo;
import com.baidu.duer.webview.InterceptBridgeWebView;

import router.Router2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util5.AppInfo2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.card2.CompactCardCreator;

import ear.EarDetectionService;

import jsbridge.JsCallback;
import jsbridge.JsBridgeHandler;

import logging.Logger2;

/**
 * 通用webview render类型
 */
public class RenderCommonWebViewCardCreator extends CompactCardCreator implements JsBridgeHandler {
    /**
     * Local error page; it has no host, so isUrlAllowed accepts it by exact string match.
     */
    public final static String ERROR_PAGE_URL = "file:///android_asset/web/error.html";//白名单加上error.html
    public final static String TRUSTED_DOMAIN = "vendor.example";
    public RenderCommonWebViewCardInfo cardInfo;
    public ImageView closeButton;
    public String contentUrl;
    public BaseDevice device;
    public static String logTag = RenderCommonWebViewCardCreator.class.getSimpleName();
    public boolean showCloseButton;
    public OpenLocalPageHelper webViewHelper;
    public CesStatisticsBridge eventHelper;
    public UserInfoBridgeHelper jsBridgeHelper;
    public InterceptBridgeWebView webView;
    /**
     * isUrlAllowed compares the page host with every entry through SystemUtils.isSameOrSubdomain.
     */
    public ArrayList<String> allowedHosts = new ArrayList<>(Arrays.asList("partner-one.example",
            TRUSTED_DOMAIN,
            "partner-two.example"));
    /**
     * Main-looper handler created in onCreateView; removeCard posts through it.
     */
    public Handler handler;

    public final void bindViews(View rootView) {
        webView = rootView.findViewById(R.id.wv_render_common);
        closeButton = rootView.findViewById(R.id.iv_close_more);
        closeButton.setOnClickListener(view -> onCloseButtonClick(view));
    }

    /**
     * Returns true for the local error page or when the parsed host matches an allowlisted entry.
     * Null URLs and URLs with no host fail; Uri.parse("about:blank").getHost() is null, for
     * example.
     */
    public final boolean isUrlAllowed(String url) {
        if (url == null) {
            return false;
        }
        if (url.equals(ERROR_PAGE_URL)) {
            return true;
        }
        String domain = Uri.parse(url).getHost();
        if (domain == null) {
            return false;
        }
        for (String allowed : allowedHosts) {
            if (SystemUtils.isSameOrSubdomain(domain, allowed)) {
                return true;
            }
        }
        return false;
    }

    public final void removeCard() {
        // Removal runs on the main looper after the current call returns, not inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //这里删除Card
                getAdapter().remove(cardInfo);
            }
        });
    }


    private void onCloseButtonClick(View rootView) {
        showCloseDialog();
    }

    public void showCloseDialog() {
        TipPopup dialog = new TipPopup();
        // Event reporting is attached only when contentUrl equals one of the two fixed banner
        // URLs; other pages get a plain popup.
        if (TextUtils.equals(contentUrl, "https://portal.vendor.example/smarthome/index.html#/indexBanner")
                || TextUtils.equals(contentUrl, "http://staging.vendor.example:8086/smarthome/#/indexBanner")) {
            dialog.setEventListener(new TipPopup.TipEventListener() {
                @Override
                public void onShow() {
                    logCloseEvent();
                    HomeStatistics.reportEnterIotPage("HomeMiniControl");
                    reportModuleClick("more");
                }

                @Override
                public void onCancel() {
                    reportModuleClick("cancelHide");
                }

                @Override
                public void onMoreClick() {
                    reportModuleClick("hide");
                }

                @Override
                public void onConfirm() {
                    reportModuleClick("confirmHide");
                }
            });

        }
        // Only the confirm action, passed as the last argument, closes the card.
        dialog.showTip(getActivity(), closeButton, "关闭后，无法恢复。但可在智能家居中控制。确认关闭吗？", "提示", "确认关闭", "取消", () -> confirmCloseCard());
    }

    /**
     * 确认关闭卡片
     */
    private void confirmCloseCard() {
        // Without a device no flag is stored, so nothing makes later binds drop the card.
        if (device != null) {
            //首页IOT卡片关闭时需要缓存：
            //设备sn码+接口下发的链接；
            PrefsUtils.putDefaultPref(getContext(), EarDetectionService.PREF_KEY + "_" + device.getSn() + "_" + cardInfo.contentUrl, Boolean.TRUE);
        }
        removeCard();
        // The toast is posted separately on the main looper and is queued after the removal post.
        new Handler(Looper.getMainLooper()).post(() -> showCloseSuccessToast());
    }


    private void showCloseSuccessToast() {
        SystemUtils.showToast(getContext(), "关闭成功", 1);
    }

    /**
     * Must run after bindViews, which sets webView; each name routes back to onJsCall on this
     * object.
     */
    public final void registerJsHandlers() {
        webView.registerHandler("openWebView", this);
        webView.registerHandler("openLocalPageFromJS", this);
        webView.registerHandler("getUserInfo", this);
        webView.registerHandler("onEvent", this);
        webView.registerHandler("refreshUI", this);
        webView.registerHandler("nativeToast", this);
    }

    @Override
    public void onJsCall(String action, Object params, JsCallback callback) {
        // A null payload becomes an empty JSON object, so toString and the JSON parsers downstream
        // get valid text.
        if (params == null) {
            params = "{}";
        }
        // Checks the page shown at call time, not the bound URL, so after navigating to a host
        // outside the list every action is ignored.
        if (!isUrlAllowed(webView.getUrl())) {
            return;
        }
        String param = params.toString();
        if (!TextUtils.isEmpty(param)) {
            dispatchJsCall(action, param, callback);
        }
    }

    public final void dispatchJsCall(String action, String params, JsCallback callback) {
        // Unmatched actions fall through without answering the callback; exceptions from a handler
        // are logged and not passed back to the bridge.
        try {
            if ("openWebView".equals(action)) {
                openWebView(params);
            } else if ("getUserInfo".equals(action)) {
                // getUserInfo ignores params and passes the current device together with the
                // callback.
                jsBridgeHelper.getUserInfo(device, callback);
            } else if ("onEvent".equals(action)) {
                eventHelper.onEvent(params);
            } else if ("nativeToast".equals(action)) {
                showNativeToast(params);
            } else if ("openLocalPageFromJS".equals(action)) {
                openLocalPage(params, callback);
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    public final void showNativeToast(String params) {
        JSONObject jsonObject = null;
        try {
            // Expects {"toastMessage": "..."}; a missing or empty message shows nothing, and
            // malformed JSON is only logged.
            jsonObject = new JSONObject(params);
            String toastString = jsonObject.optString("toastMessage");
            if (!TextUtils.isEmpty(toastString)) {
                SystemUtils.showShortToast(BaseApplication.Companion.getInstance(), toastString);
            }
        } catch (JSONException e) {
            Logger2.error(e, "get exception here");
        }
    }

    public final void openWebView(String url) {
        // Repeated taps in quick succession are dropped before any parsing.
        if (SystemUtils.isFastClick()) {
            return;
        }
        try {
            JSONObject webUrl = new JSONObject(url);
            if (webUrl.has("url")) {
                // Payload such as {"url": "...", "type": 1, "id": "x"}; type defaults to 0 and id
                // to "" when absent, and without "url" nothing opens.
                openCommonWebPage(webUrl.optString("url"), webUrl.optInt("type", 0), webUrl.optString("id"));
            }
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    public void openCommonWebPage(String weburl, int type, String id) {
        // audio_type is always 0 for pages opened from this card.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", weburl);
        bundle.putInt("webview_type", type);
        bundle.putInt("audio_type", 0);
        bundle.putString("webview_open_id", id);
        Router2.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigate();
    }

    public void openLocalPage(String params, JsCallback callback) {
        if (webViewHelper == null) {
            return;
        }
        // The JS callback is not passed on; the helper receives null in its place.
        webViewHelper.openLocalPageFromJs(params, getActivity(), null);
    }

    @Override
    public int layout() {
        return R.layout.feed_common_render_webview_card;
    }

    @Override
    public int typeId() {
        return 5325;
    }

    @Override
    public void onBindView(@Nullable CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);
        device = DeviceConnectionManager.getInstance().getCurrentDevice();
        // Checked before cardInfo is read, so a card with no device or no network is dropped even
        // on its first bind.
        if (device == null || !SystemUtils.isNetworkConnected(getContext())) {
            removeCard();
            return;
        }
        if (webView == null) {
            removeCard();
            return;
        }
        // A null item keeps the cardInfo from the previous bind.
        if (commonItemInfo != null) {
            cardInfo = (RenderCommonWebViewCardInfo) commonItemInfo.getItemData();
        }
        contentUrl = cardInfo.contentUrl;
        float ratio = cardInfo.aspectRatio;
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        // Height is screen width minus 24dp of margin, divided by the aspect ratio. For example,
        // 1080px at density 3 is 360dp, minus 24 gives 336dp or 1008px, and ratio 2 gives 504px; a
        // ratio of 0 leaves height 0.
        float rowDp = outMetrics.widthPixels / density;
        rowDp -= 24;//左右各12dp边距
        float rowPx = rowDp * density;
        int imageHeight = 0;
        if (ratio != 0) {
            imageHeight = Math.round(rowPx / ratio);
        }
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) webView.getLayoutParams();
        param.height = imageHeight;
        webView.setLayoutParams(param);
        // App markers and the app version name are appended to the web view's current user agent
        // on every bind.
        String ua = webView.getSettings().getUserAgentString() + " FromApp/JalvoZoApp" + " oneapp/" + AppInfo2.getVersionName(getContext()) + " sdk/0.7.0";
        webView.getSettings().setUserAgentString(ua);
        webView.setEnableWebviewDrag(true);
        showCloseButton = cardInfo.showCloseButton;
        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the layout does not shift between cards.
            closeButton.setVisibility(View.INVISIBLE);
        }
        webView.loadUrl(contentUrl);
        // A card closed earlier for this device and URL is still loaded first; its removal is
        // posted and runs afterwards.
        Boolean defaultPref = PrefsUtils.getDefaultPref(getContext(), EarDetectionService.PREF_KEY + "_" + device.getSn() + "_" + cardInfo.contentUrl, Boolean.FALSE);
        if (defaultPref) {
            removeCard();
        }

    }

    @Override
    public void onCreateView(View view) {
        // The handler must exist before any bind can call removeCard.
        handler = new Handler(Looper.getMainLooper());
        bindViews(view);
        registerJsHandlers();
        jsBridgeHelper = new UserInfoBridgeHelper();
        webViewHelper = new OpenLocalPageHelper();
        eventHelper = new CesStatisticsBridge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page to refresh its content each time the host resumes.
        refreshWebUi();
    }


    public final void refreshWebUi() {
        webView.sendMessage("refreshUI", null, null);
    }

    public final void logCloseEvent() {
        Logger2.tag(logTag).d("appServerEvent");
        // Sent from the banner popup's onShow, together with the "more" module report.
        StatisticsUtil.reportUrlEvent("evnonex://app_core/iotMiniControlCardClicked", null);
    }


    public final void reportModuleClick(String module) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "iotMiniControlCard");
        map.put("action", "click");
        map.put("module", module);
        map.put("content", "");
        // Each popup step reports page iotMiniControlCard with action click and the module name
        // given ("more", "hide", "cancelHide" or "confirmHide").
        StatisticsUtil.reportCustomEvent("5239", "1000", map, true);
    }
}
