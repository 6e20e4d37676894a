/* Stand-in for com.baidu.connection (the maker's headset connection SDK): runs the app's tasks and tells listeners when the headset voice link is connected. */
package com.baidu.connection;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultSettingListener {

    public interface ConnectedListener {
        void onConnected();
    }

    public static final DefaultSettingListener instance = new DefaultSettingListener();

    /** Set when a wake-up asked for the SCO link. */
    public volatile boolean scoRequested;

    private final CopyOnWriteArrayList<ConnectedListener> connectedListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean started;

    public static DefaultSettingListener getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void addConnectedListener(ConnectedListener listener) {
        connectedListeners.addIfAbsent(listener);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** The voice link is up: each connected listener is told. */
    public void startConnected() {
        scoRequested = false;
        for (ConnectedListener listener : connectedListeners) {
            listener.onConnected();
        }
    }
}
