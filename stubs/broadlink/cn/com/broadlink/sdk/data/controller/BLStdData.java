/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): standard control data: parameter names and, index-aligned,
 * their value lists (each Value with its index and value). */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;

import java.util.ArrayList;

public class BLStdData {
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<Value>> vals = new ArrayList<>();

    public BLStdData() {
    }

    public BLStdData(Parcel in) {
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    public ArrayList<ArrayList<Value>> getVals() {
        return vals;
    }

    public void setVals(ArrayList<ArrayList<Value>> vals) {
        this.vals = vals;
    }

    public static class Value<T> {
        private int idx;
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

        public void setVal(T val) {
            this.val = val;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }
    }
}
