package com.baidu.duer.superapp.qplay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.qplay.bean.QQLoginConfigInfo;
import com.baidu.duer.superapp.qplay.bean.QQMusicResourceInfo;
import com.baidu.duer.superapp.qplay.bean.QQUserInfo;
import com.baidu.duer.superapp.qplay.helper.QPlayListener;
import com.baidu.duer.superapp.qplay.helper.TencentLoginHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import router.Router2;

/**
 * QPlay: the QQ Music app on the phone plays to the selected speaker. Holds the session state, the
 * QQ Music login state of the speaker (through TencentLoginHelper) and the choices the music
 * cards make before QQ Music opens (play at once, QQ songs first), and tells QPlayListeners when
 * the session changes.
 */
public class QPlayManager {
    private static final QPlayManager INSTANCE = new QPlayManager();

    private final List<QPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final TencentLoginHelper loginHelper = new TencentLoginHelper();
    private volatile boolean active;
    private boolean qqMusicFirst;
    private boolean pendingPlay;
    private boolean autoPlay;
    private QQUserInfo qqUserInfo;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean trackingActivities;

    public static QPlayManager getInstance() {
        return INSTANCE;
    }

    /** True while a QPlay session runs (QQ Music came back through the "open" callback). */
    public boolean isActive() {
        return active;
    }

    public boolean isQPlayActive() {
        return active;
    }

    public boolean isConnected() {
        return active;
    }

    /** QQ Music songs can be played: the speaker is logged in to a real QQ Music account. */
    public boolean isQPlayMode() {
        QQUserInfo info = qqUserInfo;
        return info != null && info.isLogin;
    }

    /** Ends the session (the speaker plays its own source again). */
    public void deactivate() {
        if (active) {
            active = false;
            notifyStatusChanged();
            for (QPlayListener listener : listeners) {
                listener.onQPlayStopped();
            }
        }
    }

    /**
     * QQ Music opened this app again through its callback: the session starts. When a card asked
     * to play (pending or auto play), the songs QQ Music offers are shown for choosing.
     */
    public void handleOpenCallback() {
        active = true;
        for (QPlayListener listener : listeners) {
            listener.onQPlayStarted();
        }
        notifyStatusChanged();
        final boolean showResources = pendingPlay || autoPlay;
        pendingPlay = false;
        autoPlay = false;
        loginHelper.requestMusicResource(musicResource -> {
            if (showResources && musicResource != null) {
                Router2.getInstance().build("/qplay/MusicResourceDialogActivity").navigation();
            }
        });
    }

    /** Re-reads the speaker's QQ Music login state (the main screen comes back to front). */
    public void refresh() {
        trackActivities();
        if (loginHelper.isDeviceSupported()) {
            loginHelper.loginOnce(null);
            loginHelper.requestLoginConfig(null);
        }
    }

    public void setQQUserInfo(QQUserInfo qqUserInfo) {
        boolean before = isQPlayMode();
        this.qqUserInfo = qqUserInfo;
        if (before != isQPlayMode()) {
            notifyStatusChanged();
        }
    }

    public QQUserInfo getQQUserInfo() {
        return qqUserInfo;
    }

    public QQLoginConfigInfo getQQLoginConfigInfo() {
        return loginHelper.getLoginConfig();
    }

    public QQMusicResourceInfo getMusicResourceInfo() {
        return loginHelper.getMusicResource();
    }

    public void onResourceDialogDestroy() {
        loginHelper.clearMusicResource();
    }

    public boolean isQQMusicFirst() {
        return qqMusicFirst;
    }

    public void setQQMusicFirst(boolean qqMusicFirst) {
        this.qqMusicFirst = qqMusicFirst;
    }

    public void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void registerListener(QPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(QPlayListener listener) {
        listeners.remove(listener);
    }

    /** The activity last resumed, or null (the app is not started yet or it was destroyed). */
    public Activity getTopActivity() {
        trackActivities();
        return topActivity.get();
    }

    private void notifyStatusChanged() {
        for (QPlayListener listener : listeners) {
            listener.onQPlayStatusChanged();
        }
    }

    private synchronized void trackActivities() {
        if (trackingActivities) {
            return;
        }
        trackingActivities = true;
        BaseApplication.Companion.getInstance().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        topActivity = new WeakReference<>(activity);
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        if (topActivity.get() == activity) {
                            topActivity = new WeakReference<>(null);
                        }
                    }
                });
    }
}
