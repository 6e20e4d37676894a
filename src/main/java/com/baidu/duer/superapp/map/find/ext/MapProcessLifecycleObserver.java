/*
 * Listens for lifecycle events through annotated methods and calls MapManager's stopFinding
 * whenever the observed owner stops. The start event only writes a log line and starts nothing
 * again.
 */
package com.baidu.duer.superapp.map.find.ext;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.duer.superapp.map.MapManager;

import logging.Logger2;

public class MapProcessLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Logger2.tag("MapProcessLifecycleObserver").d("onAppBackground ON_STOP");
        // Runs on every ON_STOP event, not only the first.
        MapManager.getInstance().stopFinding();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        Logger2.tag("MapProcessLifecycleObserver").d("onAppForeground ON_START");
    }
}
