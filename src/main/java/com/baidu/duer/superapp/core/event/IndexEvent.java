/*
 * Holds a public index and count from the constructor; TYPE_START and TYPE_END are the int
 * constants 0 and 1.
 */
package com.baidu.duer.superapp.core.event;

public class IndexEvent {
    public static final int TYPE_START = 0;
    public static final int TYPE_END = 1;

    public int index;

    public int count;

    public IndexEvent(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
