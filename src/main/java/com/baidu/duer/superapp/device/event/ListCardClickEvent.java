/*
 * Holds the clicked card's position, which setPosition can overwrite.
 */
package com.baidu.duer.superapp.device.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ListCardClickEvent {

    public int position;

    public ListCardClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Plain int constants 0 and 1; nothing in this class ties them to position.
     */
    public static class ClickType {
        public static final int TYPE_FIRST = 0;
        public static final int TYPE_SECOND = 1;
    }

    /**
     * Member-less annotation with SOURCE retention, so it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
