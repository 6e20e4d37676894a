/*
 * Keeps one process-wide state for web container initialization and exposes it as small int
 * constants. init() tries the host's initializer first and passes it a wrapper listener. When the
 * host finishes, the wrapper records SUCCESS and posts the caller's listener to the main thread.
 * If the host returns NONE or FAILED, init creates a local core synchronously. SUCCESS and FAILED
 * are cached for good, while the other states let later calls try again.
 */
package com.baidu.nadcore.webview.constant;

import android.content.Context;

import com.baidu.nadcore.core.MainThreadHelper;
import com.baidu.nadcore.webview.BrowserContainer;
import com.baidu.nadcore.webview.ioc.AdWebRuntime;
import com.baidu.nadcore.webview.ioc.IWebViewInitManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 应用App上下文
 */
public class AdWebViewApp {
    /**
     * Ordered state codes. The same values are returned by init and expected back from the host's
     * hostWebViewInit.
     */
    public static final int INIT_STATE_NONE = 0;
    public static final int INIT_STATE_NOT_READY = 1;
    public static final int INIT_STATE_ING = 2;
    public static final int INIT_STATE_SUCCESS = 3;
    public static final int INIT_STATE_FAILED = 4;
    /**
     * Marked volatile so that a write from the host's completion callback is seen by callers on
     * other threads.
     */
    private static volatile int sInitState = INIT_STATE_NONE;

    private AdWebViewApp() {
    }

    /**
     * web容器是否初始化成功过
     *
     * @return true-成功；false-失败，还未初始化
     */
    public static boolean isInitSuccess() {
        return sInitState == INIT_STATE_SUCCESS;
    }

    public static int init(Context context, final IWebViewInitManager.OnWebViewInitListener listener) {
        // SUCCESS and FAILED are final: later calls return them without calling the host or
        // retrying the local core.
        if (INIT_STATE_SUCCESS == sInitState || INIT_STATE_FAILED == sInitState) {
            return sInitState;
        }
        // 先尝试由宿主初始化
        IWebViewInitManager manager = AdWebRuntime.webViewInitManager();
        int hostState = manager.hostWebViewInit(context, new IWebViewInitManager.OnWebViewInitListener() {
            @Override
            public void onInitFinished() {
                sInitState = INIT_STATE_SUCCESS;

                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the state is still set to SUCCESS.
                        if (null != listener) {
                            listener.onInitFinished();
                        }
                    }
                });
            }
        });
        // Host states that mean done, not ready or in progress are stored as they are and
        // returned, with no local fallback.
        if (INIT_STATE_SUCCESS == hostState || INIT_STATE_NOT_READY == hostState
                || INIT_STATE_ING == hostState) {
            sInitState = hostState;
            return sInitState;
        }
        // Any host value outside 0 to 4 skips both branches and returns the unchanged previous
        // state.
        if (INIT_STATE_NONE == hostState || INIT_STATE_FAILED == hostState) {
            // The local core is created synchronously, so the caller learns of it from the
            // SUCCESS returned and the listener is not called. Any Throwable marks the state FAILED.
            try {
                // The runtime decides which kernel the local core uses.
                boolean isBdKernel = AdWebRuntime.useBdKernel();
                BrowserContainer.FACTORY.createCore(context, isBdKernel, 0);
                sInitState = INIT_STATE_SUCCESS;
            } catch (Throwable e) {
                sInitState = INIT_STATE_FAILED;
            }
        }

        return sInitState;
    }

    /**
     * Source-only marker for the state ints; it lists no values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }
}
