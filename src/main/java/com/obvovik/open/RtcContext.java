/*
 * Starts the SDK and serves as its entry point. A Builder collects settings, and build either
 * creates the single RtcContext or, if one already exists, logs in again with new credentials.
 * start hands the work to a dedicated rtc_main thread. That thread loads the native library, sets
 * up configuration and inner modules, calls the caller's pre and post hooks, and then runs an
 * Android Looper. The service getters return routing proxies from ServiceRegistry rather than
 * holding service objects.
 */
package com.obvovik.open;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obvovik.RtcEnvManager;
import com.obvovik.RtcInitializer;
import com.obvovik.call.CallService;
import com.obvovik.call.CallSessionConfig;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.initializer.ContextInitializer;
import com.obvovik.log.LogManager;
import com.obvovik.log.LoggerFactory;
import com.obvovik.open.audio.RtcAudioService;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcCallService;
import com.obvovik.open.message.RtcMessageService;
import com.obvovik.open.net.RtcNetworkService;
import com.obvovik.open.video.RtcSvrConnectionListener;
import com.obvovik.open.video.RtcVideoService;
import com.obvovik.ui.ListenerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 全局上下文类, 用于初始化
 */
public class RtcContext {
    public static final Logger LOGGER      = LoggerFactory.getLogger(RtcContext.class.getSimpleName());
    /**
     * Guarded by the synchronized _loadLibrary. Once true, later loads from either loadLibrary or
     * rtc_main are skipped.
     */
    private static      boolean loadCompleted = false;

    /**
     * Assigned in start, which build reaches while holding lock. build creates a new instance only
     * while this is still null.
     */
    private static RtcContext INSTANCE;
    private final static Object       lock     = new Object();

    private Builder builder;

    /**
     * @category 加载动态库
     */
    private static synchronized void _loadLibrary(final boolean async) {
        // The method is synchronized, so a caller that arrives while another thread is loading
        // waits, then takes this skip path instead of loading twice.
        if (loadCompleted) {
            LOGGER.info("loadLibrary skip, async=" + async);
            return;
        }

        // tickStart first holds the start timestamp and is overwritten at the end with the
        // duration. For example, a start at 1000 ms that finishes at 1250 ms leaves 250.
        final long start = SystemClock.elapsedRealtime();
        RtcEnvManager.tickStart.set(start);

        LOGGER.info("loadLibrary sdk start, async=" + async);
        System.loadLibrary("xiaoyuhost");
        LogManager.enable();
        RtcEnvManager.initOmxConfig();
        // Set only after all three steps return. If loading throws, the flag stays false and a
        // later call tries again.
        loadCompleted = true;

        final long cost = SystemClock.elapsedRealtime() - start;
        LOGGER.info("loadLibrary sdk cost " + cost);

        RtcEnvManager.tickStart.set(cost);
    }

    public static void loadLibrary(final boolean async) {
        // The flag is raised before loading starts, even when the loading happens later on the
        // rtc_load thread.
        RtcEnvManager.loadedFlag.set(true);

        // With async the call returns at once. rtc_main still calls _loadLibrary(false), and
        // through the synchronized method it waits for rtc_load rather than loading again.
        if (async) {
            new Thread("rtc_load") {
                @Override
                public void run() {
                    RtcContext._loadLibrary(true);
                }
            }.start();
        } else {
            RtcContext._loadLibrary(false);
        }
    }

    /**
     * RtcContext构造类
     */
    public static class Builder {

        private final Context  context;
        private final Class<?> contextClass;
        private boolean closeLog        = false;
        private boolean logConsole      = false;
        private String  workDirPath     = null;
        private String  svrPgk          = null;
        private String  svrAct          = null;
        private RtcSvrConnectionListener   svrListener     = null;
        private RtcExtend                  extend          = null;
        private RtcToken                   token           = null;
        private RtcCallMode                callMode        = RtcCallMode.CallMode_AudioVideo;
        private RtcContext.Callback        callback        = null;

        private Builder(final Context context) {
            this.context = context;
            // A Context that also implements Callback becomes the default callback; setCallback
            // can replace it later.
            if (context instanceof Callback) {
                this.callback = (Callback) context;
            }
            contextClass = null;
        }

        /**
         * 创建RtcContext对象
         *
         * @param context 上下文
         */
        public static RtcContext.Builder create(final Context context) {
            return new RtcContext.Builder(context);
        }

        private Builder(final Context context, final Class<? extends RtcContext> contextClass) {
            this.context = context;
            if (context instanceof Callback) {
                this.callback = (Callback) context;
            }
            this.contextClass = contextClass;
        }

        /**
         * build creates the given class by reflection with newInstance, so the class needs an
         * accessible no-argument constructor. Failures surface as a RuntimeException.
         */
        public static RtcContext.Builder create(final Context context, final Class<? extends RtcContext> contextClass) {
            return new RtcContext.Builder(context, contextClass);
        }

        /**
         * 是否开启控制台日志
         */
        public RtcContext.Builder enableConsoleLog(final boolean enable) {
            this.logConsole = enable;
            return this;
        }

        /**
         * 是否开启日志
         *
         * @param enable true 开启, false 关闭
         */
        public RtcContext.Builder enableLog(final boolean enable) {
            // Stored inverted as closeLog, so the default closeLog=false means logging is on
            // unless enableLog(false) is called.
            this.closeLog = !enable;
            return this;
        }

        public RtcContext.Builder setCallMode(final RtcCallMode callMode) {
            this.callMode = callMode;
            return this;
        }

        /**
         * 设置回调对象
         */
        public RtcContext.Builder setCallback(final RtcContext.Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置拓展信息
         */
        public RtcContext.Builder setExtend(final RtcExtend extend) {
            this.extend = extend;
            return this;
        }

        /**
         * 设置token
         */
        public RtcContext.Builder setToken(final RtcToken token) {
            this.token = token;
            return this;
        }

        @Deprecated
        public RtcContext.Builder setWorkDir(final String directory) {
            this.workDirPath = directory;
            return this;
        }

        public Builder enableClientMode(final String svrPgk,
                                        final String svrAct,
                                        final RtcSvrConnectionListener svrListener) {
            this.svrPgk = svrPgk;
            this.svrAct = svrAct;
            this.svrListener = svrListener;

            // Placeholders fill only values not yet set. A token or extend set before this call is
            // kept, and one set afterwards replaces the placeholder.
            if(null == this.token) {
                this.token = new RtcToken("NONE", "NONE", "NONE");
            }

            if(null == this.extend) {
                this.extend = new RtcExtend("NONE");
            }

            return this;
        }

        /**
         * 启动, 已启动时用当前的token和extend重置
         */
        public void build() {
            synchronized (lock) {
                // Once an instance exists, only this builder's token and extend are applied,
                // through reset. Its call mode, client mode settings and callback are not used.
                if (null != INSTANCE) {
                    INSTANCE.reset(this.token, this.extend);
                } else {
                    if (null == this.contextClass) {
                        new RtcContext().start(this);
                    } else {
                        try {
                            ((RtcContext) this.contextClass.newInstance()).start(this);
                        } catch (final Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets callers implement only the auth callback inherited from RtcAuthListener, with empty pre
     * and post hooks.
     */
    public static abstract class CallbackAdapter implements Callback {
        @Override
        public void onPreInit(Context context) {

        }

        @Override
        public void onPostInit(Context context, RtcContext rtcContext) {

        }
    }

    /**
     * @category 上下文回调
     */
    public interface Callback extends RtcAuthListener {

        /**
         * 前置初始化. 在核心代码初始化前调用
         */
        void onPreInit(Context context);

        /**
         * 后置初始化. 在核心代码初始化后调用, 一般用来获取所需的context, 监听之类的
         *
         * @param context    传回Builder中所设置的Context
         * @param rtcContext
         */
        void onPostInit(Context context, RtcContext rtcContext);
    }

    /**
     * @category app更改鉴权信息, 重新登录
     */
    public final void reset(final RtcToken token, final RtcExtend extend) {
        // The session config is updated first; a login is then requested through the CallService
        // routing proxy with the same token and extend.
        CallSessionConfig.setup(token, extend);
        ServiceRegistry.<CallService>createRoutingProxy(CallService.class).login(token, extend);
    }

    public final RtcAudioService getAudioService() {
        // Each getter builds a fresh routing proxy from ServiceRegistry on every call.
        return ServiceRegistry.createRoutingProxy(RtcAudioService.class);
    }

    public final RtcCallService getCallService() {
        return ServiceRegistry.createRoutingProxy(RtcCallService.class);
    }

    /**
     * @category 设置连接状态监听
     */
    public final void setConnectionListener(final RtcConnectionListener listener) {
        ServiceRegistry.<ListenerRegistry>createRoutingProxy(ListenerRegistry.class).registerConnectionListener(listener);
    }

    /**
     * @category 设置上传日志监听
     */
    public void setUploadLogListener(final RtcUploadLogListener listener) {
        ServiceRegistry.<ListenerRegistry>createRoutingProxy(ListenerRegistry.class).registerUploadLogListener(listener);
    }

    public final RtcMessageService getMessageService() {
        return ServiceRegistry.createRoutingProxy(RtcMessageService.class);
    }

    /**
     * @category 获取网络服务入口
     */
    public final RtcNetworkService getNetworkService() {
        return ServiceRegistry.createRoutingProxy(RtcNetworkService.class);
    }

    /**
     * @category 获取视频服务入口
     */
    public final RtcVideoService getVideoService() {
        return ServiceRegistry.createRoutingProxy(RtcVideoService.class);
    }

    public final void start(final Builder builder) {
        // Runs on the caller's thread. Logging, INSTANCE and the session config are set before
        // rtc_main starts, so they are in place when build returns, while the rest of
        // initialisation continues in the background.
        RtcEnvManager.tickEnd.set(SystemClock.elapsedRealtime());
        LoggerFactory.setEnabled(builder.logConsole);
        LogManager.init(builder.context, builder.workDirPath, "logcat.log");
        LOGGER.info("create");
        this.builder = builder;
        INSTANCE = this;
        CallSessionConfig.setup(builder.token, builder.extend);
        // A Thread object can be started only once, so calling start twice on the same RtcContext
        // throws IllegalThreadStateException.
        thread.start();
    }

    /**
     * Each RtcContext owns one rtc_main thread. The order of its stages matters: onPreInit runs
     * after the host is initialised but before the modules, and onPostInit receives INSTANCE after
     * the modules are ready.
     */
    private final Thread thread = new Thread("rtc_main") {
        @Override
        public final void run() {
            LOGGER.info(this.getName() + " start");
            final long start = System.currentTimeMillis();
            RtcContext._loadLibrary(false);

            RtcGlobalConfig.init(builder.context);
            // Client mode requires both svrPgk and svrAct to be non-empty; setting only one leaves
            // it off.
            RtcGlobalConfig.clientMode = !TextUtils.isEmpty(builder.svrPgk) && !TextUtils.isEmpty(builder.svrAct);
            RtcInitializer.putInitParams(builder.context,
                    builder.logConsole,
                    builder.closeLog,
                    RtcGlobalConfig.clientMode);
            RtcInitializer.putExtendInfo(builder.extend);
            RtcInitializer.initHost();
            // A Looper is prepared for rtc_main before the callbacks and module setup run, so
            // handlers they create on this thread can attach to it. Looper.loop at the end then
            // processes their messages.
            Looper.prepare();
            final long host = System.currentTimeMillis();

            if (null != builder.callback) {
                builder.callback.onPreInit(builder.context);
            }
            final long pre = System.currentTimeMillis();

            RtcInitializer.initInnerModules(builder.context, builder.callback, builder.token, builder.extend, builder.callMode, builder.svrPgk, builder.svrAct, builder.svrListener);
            final long modules = System.currentTimeMillis();

            if (null != builder.callback) {
                builder.callback.onPostInit(builder.context, RtcContext.INSTANCE);
            }
            final long post = System.currentTimeMillis();

            ServiceRegistry.<ContextInitializer>createLocalProxy(ContextInitializer.class).initialize(builder.context);
            final long load = System.currentTimeMillis();

            // Releases the builder, and with it the Context and callback references, once
            // initialisation is done. Nothing later in this class reads it.
            builder = null;
            // Each timing is the difference between two stage stamps. Stamps of 0, 100, 120, 400,
            // 410 and 450 log cost=450, host=100, pre=20, modules=280, post=10 and load=40.
            LOGGER.info(this.getName() + " started, cost=" + (load - start) + ", host=" + (host - start) + ", pre=" + (pre - host) + ", modules=" + (modules - pre) + ", post=" + (post - modules) + ", load=" + (load - post));

            // Blocks for the life of the thread, dispatching messages until the Looper quits. The
            // stopped line is logged only after that.
            Looper.loop();

            LOGGER.info(this.getName() + " stopped");
        }
    };

    public final void reset() {
        // Unlike reset(token, extend), this only logs out and leaves the session config unchanged.
        ServiceRegistry.<CallService>createRoutingProxy(CallService.class).logout();
    }

    public static List<String> getSupportedENVS() {
        // Returns a new ArrayList, so changes made by the caller do not alter the key list held by
        // RtcEnvManager.
        return new ArrayList<>(RtcEnvManager.getKeyList());
    }

    public static void switchENV(final String type) {
        RtcEnvManager.switchEnv(type, "newInput");
    }

    public final String getVersionName() {
        return "2.26.1";
    }

    public long uploadLog(final String extra) {
        return ServiceRegistry.<CallService>createRoutingProxy(CallService.class).uploadLog(extra);
    }
}
