/*
 * Event carrying whether an HTML view is shown, set at construction.
 */
package com.baidu.duer.superapp.core.event;

public class HtmlViewEvent {

    public boolean isShown;

    public HtmlViewEvent(boolean isShown) {
        this.isShown = isShown;
    }

}
