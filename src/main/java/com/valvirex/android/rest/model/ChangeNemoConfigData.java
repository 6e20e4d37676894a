package com.valvirex.android.rest.model;

/**
 * A device configuration change pushed to the app: name/value pairs, each naming a field of the device's
 * Config.
 */
public class ChangeNemoConfigData {

    public static class KVConfig implements java.io.Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
