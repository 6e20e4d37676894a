/*
 * Carries one int type, limited at source level by @Type to SCROLL_TO_TOP.
 */
package com.baidu.duer.superapp.core.event;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 滚动事件，标识滚动到某个位置。
 */
@Keep
public class ScrollEvent {
    public static final int SCROLL_TO_TOP = 1; // 滚动到顶部

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SCROLL_TO_TOP})
    public @interface Type {

    }

    public int mType;

    public ScrollEvent(@Type int type) {
        mType = type;
    }
}
