package com.baidu.duer.dcs.util.util;

/**
 * Hands the SDK's server statistics (named timing points and counters) to the app
 * (DcsSdkBuilder.withAppServerStatistics); without an app listener they are dropped.
 */
public class AppServerStatistics {
    private volatile IAppServerStatistics appStatistics;

    private AppServerStatistics() {
    }

    public static AppServerStatistics getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AppServerStatistics INSTANCE = new AppServerStatistics();
    }

    public void setAppStatistics(IAppServerStatistics appStatistics) {
        this.appStatistics = appStatistics;
    }

    public void onStatistics(String name, String value) {
        IAppServerStatistics listener = appStatistics;
        if (listener != null) {
            listener.onStatistics(name, value);
        }
    }

    public interface IAppServerStatistics {
        void onStatistics(String name, String value);
    }
}
