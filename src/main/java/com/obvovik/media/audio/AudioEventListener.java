package com.obvovik.media.audio;

import com.obvovik.open.audio.RtcAudioService;

/**
 * The audio module's service: RtcAudioService plus the checks on audio devices the engine asks
 * about.
 */
public interface AudioEventListener extends RtcAudioService {

    /** An audio device as the engine names it. */
    class DeviceInfo {
        public int type;
        public String name;

        public DeviceInfo() {
        }

        public DeviceInfo(int type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public String toString() {
            return "DeviceInfo{type=" + type + ", name=" + name + "}";
        }
    }

    boolean isSupported(DeviceInfo deviceInfo);

    boolean isEnabledFor(DeviceInfo deviceInfo);

    boolean isBlocked(DeviceInfo deviceInfo);

    boolean isAllowed(DeviceInfo deviceInfo);
}
