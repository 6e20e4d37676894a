/*
 * Remote-control payload whose data slot holds a Volume, which is a float level and an adjust
 * flag.
 */
package com.baidu.duer.superapp.show.dlp;

import java.io.Serializable;

public class VolumePayload extends BaseRemoteControlPayload<VolumePayload.Volume> implements
        Serializable {

    public VolumePayload() {
    }

    public static class Volume implements Serializable {
        private float volume;
        /**
         * The field is named isAdjust while its accessors are isAdjust() and setAdjust().
         * Field-based mapping therefore sees the name isAdjust, and accessor-based mapping sees
         * adjust.
         */
        private boolean isAdjust;

        public Volume() {
        }

        public float getVolume() {
            return volume;
        }

        public boolean isAdjust() {
            return isAdjust;
        }

        public void setAdjust(boolean adjust) {
            isAdjust = adjust;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }
    }

}
