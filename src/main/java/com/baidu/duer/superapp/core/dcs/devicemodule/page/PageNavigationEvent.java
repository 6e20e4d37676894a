/*
 * Event that carries a screen-navigation directive name as a plain string.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

public class PageNavigationEvent {
    public String name;

    public PageNavigationEvent(String name) {
        this.name = name;
    }
}
