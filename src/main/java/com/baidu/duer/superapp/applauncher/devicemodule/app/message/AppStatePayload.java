/*
 * Carries the app list sent as the AppState client context; the constructor keeps the given list
 * reference, so later changes to that list show up here.
 */
package com.baidu.duer.superapp.applauncher.devicemodule.app.message;

import androidx.annotation.Keep;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * Payload for the AppState client context
 */
@Keep
public class AppStatePayload extends Payload {

    public List<AppInfo> installedApps;

    public AppStatePayload(List<AppInfo> installedApps) {
        this.installedApps = installedApps;
    }

}
