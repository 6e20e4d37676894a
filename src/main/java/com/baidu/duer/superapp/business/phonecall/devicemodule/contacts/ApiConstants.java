/*
 * Names for a contacts device interface: its namespace, interface name, two directive names and
 * one event name, grouped by kind in nested classes.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.contacts;

import androidx.annotation.Keep;

public class ApiConstants {

    public static final String NAMESPACE = "ai.evnonex.device_interface.extensions.contacts";
    public static final String INTERFACE_NAME = "ContactsInterface";

    public static final class Directives {

        @Keep
        public static final class SearchContact {

            /**
             * 名字
             */
            public static final String NAME = "SearchContact";

        }

        @Keep
        public static final class CreateContact {

            /**
             * 名字
             */
            public static final String NAME = "CreateContact";

        }
    }

    public static final class Events {

        @Keep
        public static final class CreateContactFailed {

            /**
             * 名字
             */
            public static final String NAME = "CreateContactFailed";

        }

    }

}
