package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Each NAME must exactly match the directive name sent under SCREEN_NAVIGATION.
 * ScreenNavigationDeviceModule compares them with equals and builds payload keys from them.
 */
public class NavigationApiConstants implements Serializable {

    /**
     * Namespace for all the directives in screen navigation
     */
    public static final String SCREEN_NAVIGATION = "ai.evnonex.device_interface.extensions.screen_navigation";

    /**
     * All screen navigation directives.
     */
    public static final class Directives {

        /**
         * The directive to scroll
         */
        @Keep
        public static final class Scroll {
            public static final String NAME = "Scroll";
        }

        /**
         * The directive to next page
         */
        @Keep
        public static final class NextPage {
            public static final String NAME = "NextPage";
        }

        /**
         * The directive to previous page
         */
        @Keep
        public static final class PreviousPage {
            public static final String NAME = "PreviousPage";
        }

        /**
         * The directive for go back
         */
        @Keep
        public static final class GoBack {
            public static final String NAME = "GoBack";
        }

        /**
         * The directive to go home page
         */
        @Keep
        public static final class GotoHomepage {
            public static final String NAME = "GotoHomepage";
        }

        /**
         * The directive to exit
         */
        @Keep
        public static final class Exit {
            public static final String NAME = "Exit";
        }
    }

}
