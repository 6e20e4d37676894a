/*
 * Carries one public name string, stored exactly as passed, null included.
 */
package com.baidu.duer.superapp.core.event;

public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
