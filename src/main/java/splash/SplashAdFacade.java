/*
 * Requests a splash ad from two sources at once, a main placement and an optional cpc placement,
 * through one shared singleton, and reports a single outcome to the caller's listener. loadAds
 * builds one loader per source, queues each requested one in pending and starts it. Each loader's
 * success or failure callback records its state and calls dispatchResult. dispatchResult waits
 * until no queued item is still loading, then sorts by the sort field and hands the first
 * succeeded item to the listener, or reports an error. A round counter drops callbacks from
 * superseded loads, and scheduleRefresh separately marks exposure after a delay.
 */
package splash;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.prologue.business.data.c_2;
import com.baidu.prologue.business.data.e_2;
import com.baidu.sdk.container.interfaces.LoadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import request.AdRequest;
import config.AdConfig;
import ad.AdItem;
import event.ActivityLifecycleListener;
import event.AdEventListener;
import event.ExposureTracker;

/**
 * 开屏广告门面：同时请求序章与 cpc 广告，按 sort 选出成功的结果回调给监听者。
 */
public class SplashAdFacade {

    public static final String TAG = "SplashAdFacade";
    public static final boolean DEBUG = false;
    /**
     * Process-wide instance returned by getInstance; all loads share its pending list, flags and
     * round counter.
     */
    public static final SplashAdFacade INSTANCE = new SplashAdFacade();

    /**
     * Set true when loadAds starts and false in clearState or once dispatchResult finds no queued
     * item still loading; volatile so isLoading sees the change from other threads.
     */
    public volatile boolean running = false;
    // 触发曝光统计前的等待时长
    public static final long SHOW_DELAY = 5000L;
    /**
     * Bound to the looper of the thread that initialises this class, since INSTANCE is built
     * during class initialisation; scheduleRefresh posts its delayed task here.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    public AdEventListener listener;
    public c_2 cpcLoader;
    public c_2 mainLoader;
    /**
     * Loaders of the current round in request order; only items added here take part in choosing
     * the result.
     */
    public final ArrayList<AdItem> pending = new ArrayList<>();
    public boolean dispatched = false; // 是否已回调过 listener.onSuccess
    /**
     * Incremented by each loadAds call; loader callbacks compare it with the value they captured
     * so results of superseded loads are ignored.
     */
    private int round;
    /**
     * Milliseconds of the last exposure mark; 0 until the first one, so the first mode-1 check
     * never skips.
     */
    public long lastShowTime;
    public ExposureTracker exposureTracker;

    /**
     * Drops loaders, listener and queue but leaves dispatched, running and round unchanged, unlike
     * clearState.
     */
    public void reset() {
        mainLoader = null;
        cpcLoader = null;
        listener = null;
        pending.clear();
    }

    public void registerLifecycle() {
        Context ctx = AdRuntime.applicationContext();
        if (ctx instanceof Application) {
            ((Application) ctx).registerActivityLifecycleCallbacks(
                    new ActivityLifecycleListener());
        }
    }

    public boolean isRealTimeQueryEnabled() {
        JSONObject cfg = AdConfig.getInstance().getConfig();
        // True when no config is loaded or the key is absent, because optBoolean falls back to the
        // given default of true.
        return cfg == null || cfg.optBoolean("real_time_query_switch", true);
    }

    public void loadAds(Context context, final AdRequest req, final AdEventListener adListener) {
        // Without a context or listener nothing is requested and no callback ever fires.
        if (context == null || adListener == null) return;
        clearState();
        // Example: a second call while the first is in flight moves round from 1 to 2, so late
        // callbacks holding loadRound 1 fail the round check and are dropped.
        final int loadRound = ++round;
        listener = adListener;
        running = true;
        mainLoader = new c_2(context, AdConfig.getInstance().getMainPid(), req, new AdEventListener() {
            @Override
            public void onSuccess(AdItem ad) {
                // The ad argument is not passed on; dispatchResult later hands the queued loader
                // itself to the caller.
                if (loadRound == round && getMainLoader() != null) {
                    getMainLoader().o = LoadState.SUCCEED;
                    SplashAdFacade.this.dispatchResult();
                }
            }

            @Override
            public void onAdClick() {
                // Callbacks other than success and error are forwarded straight to the caller
                // without the round check.
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onComplete() {
                if (adListener != null) {
                    adListener.onComplete();
                }
            }

            @Override
            public void onSkip() {
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failure also calls dispatchResult, so the other source can still win once it
                // finishes.
                if (loadRound == round && getMainLoader() != null) {
                    getMainLoader().o = LoadState.FAILED;
                    SplashAdFacade.this.dispatchResult();
                }
            }

            @Override
            public ViewGroup getAdContainer() {
                if (adListener != null) {
                   return adListener.getAdContainer();
                }
                return null;
            }

            @Override
            public void onStart() {
                if (adListener != null) {
                    adListener.onStart();
                }
            }

            @Override
            public void onDismiss() {
                if (adListener != null) {
                    adListener.onDismiss();
                }
            }
        });

        JSONObject cfg = AdConfig.getInstance().getConfig();
        // An empty pid, including when no config exists, keeps the cpc loader out of pending
        // below, so the main loader alone decides the result.
        final String cpcPid = cfg == null ? "" : cfg.optString("na_cpc_query_pid");
        // Built even when it is never loaded; its callbacks mirror the main loader's but check and
        // update the cpc loader.
        cpcLoader = new c_2(context, cpcPid, req, new AdEventListener() {
            @Override
            public void onSuccess(AdItem ad) {
                if (loadRound == round && getCpcLoader() != null) {
                    getCpcLoader().o = LoadState.SUCCEED;
                    SplashAdFacade.this.dispatchResult();
                }
            }

            @Override
            public void onAdClick() {
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onComplete() {
                if (adListener != null) {
                    adListener.onComplete();
                }
            }

            @Override
            public void onSkip() {
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (loadRound == round && getCpcLoader() != null) {
                    getCpcLoader().o = LoadState.FAILED;
                    SplashAdFacade.this.dispatchResult();
                }
            }

            @Override
            public ViewGroup getAdContainer() {
                if (adListener != null) {
                    return adListener.getAdContainer();
                }
                return null;
            }

            @Override
            public void onStart() {
                if (adListener != null) {
                    adListener.onStart();
                }
            }

            @Override
            public void onDismiss() {
                if (adListener != null) {
                    adListener.onDismiss();
                }
            }
        });
        if (mainLoader != null) {
            // Queued before load() starts, so a callback that arrives during load() already finds
            // this loader in pending.
            mainLoader.o = LoadState.LOADING;
            pending.add(mainLoader);
            mainLoader.load();
        }
        // 实时查询开关打开且配置了 cpc pid 时才请求 cpc 广告
        if (isRealTimeQueryEnabled()) {
            if (!TextUtils.isEmpty(cpcPid)) {
                 if (cpcLoader != null) {
                     cpcLoader.o = LoadState.LOADING;
                     pending.add(cpcLoader);
                     cpcLoader.load();
                 }
            }
        }
    }

    /**
     * Resets per-load flags and the queue but keeps the listener and loaders; loadAds calls it
     * before starting a new round.
     */
    public final void clearState() {
        pending.clear();
        dispatched = false;
        running = false;
    }

    /**
     * Synchronized because callbacks from both loaders call it; dispatched keeps onSuccess to at
     * most one call until the next clearState.
     */
    public final synchronized void dispatchResult() {
        if (pending == null || dispatched || listener == null) return;
        for (AdItem it : pending) {
            if (it != null && it.getState() == LoadState.LOADING) return; // 任意 LOADING → 继续等
        }
        running = false;
        // 按 sort 降序排列，取第一个成功的结果
        Collections.sort(pending, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem o1, AdItem o2) {
                // Descending by each item's data sort value, with a missing key counting as 0; for
                // example, sort 5 comes before sort 3, so the sort-5 item wins when both succeed.
                return o2.getData().optInt("sort") - o1.getData().optInt("sort");
            }
        });
        // Failed items are passed over: if the sort-5 item failed and the sort-3 one succeeded,
        // the sort-3 one is dispatched.
        for (AdItem it : pending) {
            if (it != null) {
                if (it.getState() == LoadState.SUCCEED) {
                    dispatched = true;
                    listener.onSuccess(it);
                    return;
                }
                if (it.getState() == LoadState.FAILED) {
                }
            }
        }
        // Reached only when no queued item succeeded; dispatched stays false here.
        listener.onError("序章 & bes 都失败");
    }

    private c_2 getMainLoader() {
        return mainLoader;
    }
    private c_2 getCpcLoader() {
        return cpcLoader;
    }
    public static SplashAdFacade getInstance() {
        return INSTANCE;
    }

    public boolean isLoading() {
        return running;
    }

    /* ────────── 外部入口：拉取并展示 ────────── */
    public void loadAdsDefault(Context context, AdEventListener listener) {
        // Same as loadAds with a null request.
        loadAds(context, null, listener);
    }

    /**
     * 延迟后触发曝光统计；mode 为 1 时距上次不足配置的分钟数则跳过。
     */
    public void scheduleRefresh(final int mode) {
        // Each call posts its own task, so repeated calls each run once after SHOW_DELAY.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mode 1 skips when the time since lastShowTime is below e_2.e() times 60000 ms; a
                // value of 2 gives 120000 ms, so a mark 90 s earlier causes a skip. Other modes
                // always mark.
                if (mode == 1 &&  System.currentTimeMillis() - lastShowTime < e_2.e() * 60000.0F) {
                    return;
                }
                if (exposureTracker == null) {
                    // Created on the first run that is not skipped, then reused.
                    exposureTracker = new ExposureTracker();
                    }
                exposureTracker.markExposed();
                lastShowTime = System.currentTimeMillis();
            }
        }, SHOW_DELAY);
    }


    public interface LoadCallback {

        void onSuccess();

        void onFailed();
    }

}
