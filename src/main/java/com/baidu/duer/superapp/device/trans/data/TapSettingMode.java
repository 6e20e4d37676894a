/*
 * Holds one tap-setting option: a display label, a description, a selected flag and an event type
 * that the IntDef limits to 1 through 4. The adapter reads the label and flips the selected flag.
 * The description and event type are set once in the constructor and only read afterwards.
 */
package com.baidu.duer.superapp.device.trans.data;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 敲击设置模式
 */
public class TapSettingMode implements Serializable {
    private String mode;
    private String description;
    private boolean isSelect;

    //控制敲击事件类型
    private int featureType;

    /**
     * The featureType annotation is checked only by lint at source level; any int is accepted at
     * run time.
     */
    public TapSettingMode(String mode, boolean isSelect, @TapFeatureType.FeatureType int featureType, String description) {
        this.mode = mode;
        this.isSelect = isSelect;
        this.featureType = featureType;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getFeatureType() {
        return featureType;
    }


    /**
     * 敲击事件类型列
     */
    public static class TapFeatureType {
        public static final int TYPE_ONE= 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;


        @Target({ElementType.PARAMETER, ElementType.FIELD})
        @IntDef({TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR})
        @Retention(RetentionPolicy.SOURCE)
        @interface FeatureType {
        }
    }

    /**
     * String names for the tap actions. This nested FeatureType has the same name as the one in
     * TapFeatureType, so a use must qualify it by its outer class.
     */
    public static class TapFeatureDescription {

        public static final String  NEXT= "NEXT";
        public static final String  PLAY_STOP = "PLAY_STOP";
        public static final String  WAKEUP = "WAKEUP";
        public static final String  PREVIOUS = "PREVIOUS";


        @Target({ElementType.PARAMETER, ElementType.FIELD})
        @StringDef({NEXT, PLAY_STOP, WAKEUP, PREVIOUS})
        @Retention(RetentionPolicy.SOURCE)
        @interface FeatureType {
        }
    }
}
