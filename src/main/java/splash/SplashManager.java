/*
 * Shows splash ads over an activity. loadSplashAd reports a start event, attaches a scaled splash
 * view through addSplashView, stores the show time in default prefs, and passes the view to
 * SplashAdManager.showSplashAd with a listener. That listener reports an event code for each
 * outcome. On failure, skip, time over and timeout it calls condition.canProceed(), and on a shown
 * ad it also posts a flashscreen show request through the gateway. One instance is shared through
 * getInstance.
 */
package splash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.ad.FlashscreenShowReqParam;
import com.baidu.duer.superapp.ad.R;
import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.gateway.GatewayReq;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import ad.SplashAdManager;

import ad.splash.SplashAdCondition;
import ad.splash.SplashAdInteractionListener;
import ad.splash.SplashLoadListener;

import app.splash2.SplashStatistics;

import app.util5.DensityUtils2;
import app.util5.PrefsUtils;

import app.call2.ScreenUtil;

import app.gateway.GatewayHelper;

import logging.Logger2;

import org.jetbrains.annotations.Nullable;

public class SplashManager {

    public static final String logTag ="SplashManager";

    public static SplashManager instance;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SplashManager getInstance() {
        if (null == instance) {
            synchronized (SplashManager.class) {
                if (null == instance) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    public void loadAd(final SplashLoadListener listener) {
        SplashAdManager.INSTANCE.loadAd(listener, 0);
    }

    public final ViewGroup addSplashView(Activity activity, double scale, SplashInfo.SplashItem splashItem) {
        ViewGroup splashView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.adv_splash_activity, null);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The flags are ORed into the current visibility, so flags that were already set are kept.
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // The splash view is added as a child of the activity's content frame, and a FrameLayout
        // draws later children above earlier ones.
        FrameLayout frameLayout = (FrameLayout) decorView.findViewById(android.R.id.content);
        // Example: a 2000 px display at scale 1.0 gives 2000; at 0.81 it gives 1620, truncated by
        // the int cast.
        int screenHeight = (int) (ScreenUtil.getDisplayHeight(activity) * scale);
        FrameLayout.LayoutParams params;
        // For this scene the height also counts the navigation bar: (1920 + 120) * 0.81 = 1652.4,
        // cast to 1652. Other scenes use the display height alone.
        if ("BYTEDANCE_AD".equals(splashItem.scene)) {
            int fullScreenHeight = (int) ((DensityUtils2.getScreenHeight(BaseApplication.appContext) + DensityUtils2.getNavigationBarHeight(BaseApplication.appContext)) * scale);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullScreenHeight);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        }
        frameLayout.addView(splashView, params);
        return splashView;
    }

    public void loadSplashAd(Activity activity, SplashInfo.SplashItem splashItem, SplashAdCondition condition, String sourceScene) {
        final String splashId = splashItem.splashId;
        Logger2.tag(logTag).d("loadSplashAd  splashId="+splashId + "  scene="+splashItem.scene);
        SplashAdManager.INSTANCE.reportEvent("1204", splashId, sourceScene);
        // Only the matching scene is shrunk; every other scene fills the full display height in
        // addSplashView.
        double scaleFactor = 1.0;
        if ("BYTEDANCE_AD".equals(splashItem.scene)) {
            scaleFactor = 0.81d; //缩放比例
        }
        final ViewGroup splashView = addSplashView(activity, scaleFactor, splashItem);
        final String source = sourceScene;
        // The time is stored before the ad is shown, so it is recorded whatever the outcome.
        PrefsUtils.putDefaultPref(BaseApplication.appContext, "key_splash_ad_last_show", System.currentTimeMillis());
        // The listener captures splashId, source and condition; condition may be null, so each use
        // is guarded.
        SplashAdManager.INSTANCE.showSplashAd(activity, splashView, splashItem, new SplashAdInteractionListener() {
            @Override
            public void onAdViewAttached(@Nullable View view) {
                SplashAdManager.INSTANCE.reportEvent("1201",splashId, source);
                StatisticsUtil.trackEvent("全局", false, "全局闪屏", null);
            }

            @Override
            public void onAdFailed(@Nullable Integer errorCode, @Nullable String errorMsg) {
                Logger2.tag(logTag).d("onError");
                // The boolean result is not used here; the call itself is what matters.
                if (condition != null) {
                    condition.canProceed();
                }
                SplashAdManager.INSTANCE.reportEvent("1206",splashId, source);
                SplashStatistics.INSTANCE.trackUrl("evnonex://app_splash/SpeedSplashShow");
            }

            @Override
            public void onAdDismissed() {
                Logger2.tag(logTag).d("onAdDismissed");
                // The dismiss event is reported only when a condition exists and canProceed
                // returns true.
                if (condition != null && condition.canProceed()) {
                    SplashAdManager.INSTANCE.reportEvent("1202",splashId, source);
                }
            }

            @Override
            public void onAdShown(@Nullable View view) {
                SplashAdManager.INSTANCE.reportEvent("1200",splashId, source);
                StatisticsUtil.trackEvent("全局", true, "全局闪屏", null);
                SplashStatistics.INSTANCE.trackUrl("evnonex://app_splash/SpeedSplashShow");
                // A server show request is sent only after the ad is actually shown, never on
                // load.
                postFlashscreenRequest(splashId);
            }

            @Override
            public void onAdLoaded() {
                Logger2.tag(logTag).d("onADLoaded");
                SplashAdManager.INSTANCE.reportEvent("1228",splashId, source);
            }

            @Override
            public void onAdSkip() {
                // A skip reports the same code as a dismissal that was allowed to proceed.
                SplashAdManager.INSTANCE.reportEvent("1202", splashId, source);
                if (condition != null) {
                    condition.canProceed();
                }
                Logger2.tag(logTag).d("onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                if (condition != null) {
                    // Time over proceeds like skip, but reports no event.
                    condition.canProceed();
                }
                Logger2.tag(logTag).d("onAdTimeOver");
            }

            @Override
            public void onTimeout() {
                Logger2.tag(logTag).d("onTimeout");
                if (condition != null) {
                    condition.canProceed();
                }
                // A timeout reports its own code and also tracks the same URL as a failure and a
                // shown ad.
                SplashAdManager.INSTANCE.reportEvent("1205",splashId, source);
                SplashStatistics.INSTANCE.trackUrl("evnonex://app_splash/SpeedSplashShow");
            }

            @Override
            public void onAdClicked() {
                SplashAdManager.INSTANCE.reportEvent("1230",splashId, source);
            }
        });
    }

    public final void postFlashscreenRequest(String splashId) {
        // Wraps splashId in the request body and sends it to the flashscreen show endpoint;
        // nothing is returned to the caller.
        FlashscreenShowReqParam flashscreenRequestParam = new FlashscreenShowReqParam(splashId);
        GatewayReq requestService = new GatewayReq("evnonex://appserver/flashscreen/show", flashscreenRequestParam, "");
        GatewayHelper.send(requestService, null);
    }
}
