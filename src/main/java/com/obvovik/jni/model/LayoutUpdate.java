/*
 * Carries a layout update for one call: participant count and per-participant layout entries.
 */
package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.List;

public class LayoutUpdate implements Serializable {
    /*
     * 布局更新回调
     */
    public int callIndex;
    public int participantsCount;
    public List<ConfereeLayoutInfo> layoutInfos;
}
