package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import androidx.annotation.Keep;

/**
 * Names of the screen directives ScreenExtendDeviceModule handles. Each NAME must exactly match the directive
 * name sent; the module compares them with equals and builds payload keys from them.
 */
public class ScreenApiConstants {

    /**
     * The screen directives handled by the extended card module.
     */
    public static final class Directives {

        @Keep
        public static final class RenderWeather {
            public static final String NAME = "RenderWeather";
        }

        @Keep
        public static final class RenderPlayerInfo {
            public static final String NAME = "RenderPlayerInfo";
        }

        @Keep
        public static final class RenderAudioList {
            public static final String NAME = "RenderAudioList";
        }

        @Keep
        public static final class RenderAlbumList {
            public static final String NAME = "RenderAlbumList";
        }
    }
}
