/*
 * Wraps a single title string in a public, mutable field.
 */
package com.baidu.duer.superapp.core.event;

public class TitleEvent {
    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
