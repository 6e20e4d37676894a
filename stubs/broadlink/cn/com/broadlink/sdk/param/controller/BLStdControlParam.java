/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a standard control command: action ("get"/"set"), parameter
 * names and their index-aligned value lists. */
package cn.com.broadlink.sdk.param.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import java.util.ArrayList;

public class BLStdControlParam {
    private String act;
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<BLStdData.Value>> vals = new ArrayList<>();

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    public ArrayList<ArrayList<BLStdData.Value>> getVals() {
        return vals;
    }

    public void setVals(ArrayList<ArrayList<BLStdData.Value>> vals) {
        this.vals = vals;
    }
}
