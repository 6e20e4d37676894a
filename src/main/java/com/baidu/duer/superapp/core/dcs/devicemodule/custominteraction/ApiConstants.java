package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

/**
 * Names of the custom user interaction interface.
 */
public class ApiConstants {
    public static final String NAMESPACE = "ai.evnonex.device_interface.extensions.custom_user_interaction";

    public static final class Directives {
        public static final class ClickLink {
            public static final String NAME = "ClickLink";
        }

        public static final class HandleUnknownUtterance {
            public static final String NAME = "HandleUnknownUtterance";
        }
    }

    public static final class Events {
        public static final class InteractionState {
            public static final String NAME = "CustomClientContext";
        }

        public static final class SpeakRequested {
            public static final String NAME = "SpeakRequested";
        }
    }
}
