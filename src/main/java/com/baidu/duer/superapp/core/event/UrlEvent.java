/*
 * Carries one url string, stored unchanged in a public field.
 */
package com.baidu.duer.superapp.core.event;

public class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
