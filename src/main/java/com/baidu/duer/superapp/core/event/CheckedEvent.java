/*
 * Holds one public boolean, checked, which its only constructor sets.
 */
package com.baidu.duer.superapp.core.event;

public class CheckedEvent {
    public boolean checked;

    public CheckedEvent(boolean checked) {
        this.checked = checked;
    }
}
