/*
 * Carries a screen-navigation directive name to EventBus subscribers.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

/**
 * Describe:屏幕导航
 */
public class ScreenNavigationEvent {

    public String type;

    public ScreenNavigationEvent(String type) {
        this.type = type;
    }
}
