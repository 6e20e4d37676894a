/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): standard control data with its typed Value. */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;

public class BLStdData {
    public BLStdData() {
    }

    public BLStdData(Parcel in) {
    }

    public static class Value<T> {
        private T val;

        public Value() {
        }

        @SuppressWarnings("unchecked")
        public Value(Parcel in) {
            val = (T) in.readValue(Value.class.getClassLoader());
        }

        public T getVal() {
            return val;
        }
    }
}
