package com.baidu.duer.dcs.util.util;

/**
 * Hands the SDK's log lines to the app's logger (DcsSdkBuilder.withAppLogger), else to LogUtil.
 */
public class AppLogManager {
    private volatile IAppLogger appLogger;

    private AppLogManager() {
    }

    public static AppLogManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AppLogManager INSTANCE = new AppLogManager();
    }

    public void setAppLogger(IAppLogger appLogger) {
        this.appLogger = appLogger;
    }

    public void d(String tag, String msg) {
        IAppLogger logger = appLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            LogUtil.dc(tag, msg);
        }
    }

    public void w(String tag, String msg) {
        IAppLogger logger = appLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            LogUtil.wc(tag, msg);
        }
    }

    public void e(String tag, String msg) {
        IAppLogger logger = appLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            LogUtil.ec(tag, msg);
        }
    }

    public interface IAppLogger {
        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }
}
