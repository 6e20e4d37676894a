/*
 * Value object for one tap-action choice: a display label, a selected flag, a numeric feature type
 * and a description code. The nested classes hold the four type codes (1–4) and their matching
 * description strings. Each set is grouped under an annotation that lint can check. Label and
 * selection can be changed after construction, but type and description cannot.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TapSettingMode implements Serializable{

    /**
     * These codes run from 1 to 4 in the same order as the list built by the repository, which
     * turns a setting value into a list index by subtracting 1.
     */
    public static class TapFeatureType {
        public static final int WAKEUP_TYPE = 1;
        public static final int PREVIOUS_TYPE = 2;
        public static final int NEXT_TYPE = 3;
        public static final int PLAY_STOP_TYPE = 4;

        /**
         * Source retention: only compile-time checks see this annotation, and it is absent at run
         * time.
         */
        @IntDef({TapFeatureType.WAKEUP_TYPE, TapFeatureType.PREVIOUS_TYPE, TapFeatureType.NEXT_TYPE, TapFeatureType.PLAY_STOP_TYPE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FeatureType {}
    }

    /**
     * String codes passed to the statistics report for each action.
     */
    public static class TapFeatureDescription {
        public static final String WAKEUP_MODE = "WAKEUP";

        public static final String PREVIOUS_MODE = "PREVIOUS";

        public static final String NEXT_MODE = "NEXT";

        public static final String PLAY_STOP_MODE = "PLAY_STOP";

        @StringDef({TapFeatureDescription.WAKEUP_MODE, TapFeatureDescription.PREVIOUS_MODE, TapFeatureDescription.NEXT_MODE, TapFeatureDescription.PLAY_STOP_MODE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface FeatureType {}
    }

    private String mode;
    /**
     * Mutable so a list screen can mark which mode is chosen.
     */
    private boolean isSelect;
    private int featureType;
    private String description;

    public TapSettingMode(String mode, boolean isSelect, int featureType, String description) {
        this.mode = mode;
        this.isSelect = isSelect;
        this.featureType = featureType;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
    public int getFeatureType() {
        return featureType;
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
}
