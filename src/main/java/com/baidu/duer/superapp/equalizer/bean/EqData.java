/*
 * Holds one device's equalizer settings as strings so the object can be serialized. It converts to
 * and from the float-based EqResult: copyFromEqresult turns the gain and both coefficient arrays
 * into strings, and toEqResult parses them back into a new EqResult.
 */
package com.baidu.duer.superapp.equalizer.bean;

import com.baidu.eareq.EqResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: EQ数据
 */
public class EqData implements Serializable {

    public String uuid; // 设备uuid
    public boolean switchState; //开关是否打开的状态
    public String sampleRate; // 采样率
    public List<String> earCur;
    public List<String> filterPara; // 滤波器系数
    public String ampGain; // 增益
    public String productId; // 产品id

    /**
     * Writes only switchState, ampGain, earCur and filterPara; uuid, sampleRate and productId keep
     * whatever they held. Both lists are replaced with fresh ones rather than appended to, so
     * calling this twice leaves only the latest result.
     */
    public void copyFromEqresult(EqResult result) {
        switchState = true;
        ampGain = String.valueOf(result.getAmp_gain());
        earCur = new ArrayList<>();
        for (float kr : result.getEar_cur()) {
            earCur.add(String.valueOf(kr));
        }
        filterPara = new ArrayList<>();
        for (float filter : result.getFilter_para()) {
            filterPara.add(String.valueOf(filter));
        }
    }

    /**
     * ampGain, earCur and filterPara must all be set; any entry that is not a number makes the
     * Float parse throw NumberFormatException. A float passed through String.valueOf parses back
     * to the same value, e.g. 0.75f becomes "0.75" and then 0.75f again. switchState is not
     * carried into the result.
     */
    public EqResult toEqResult() {
        EqResult result = new EqResult();
        result.setAmp_gain(Float.parseFloat(ampGain));
        float[] earCurResult = new float[earCur.size()];
        for (int i = 0; i < earCur.size(); i++) {
            earCurResult[i] = Float.valueOf(earCur.get(i));
        }
        result.setEar_cur(earCurResult);
        float[] filterParaResult = new float[filterPara.size()];
        for (int i = 0; i < filterPara.size(); i++) {
            filterParaResult[i] = Float.valueOf(filterPara.get(i));
        }
        result.setFilter_para(filterParaResult);
        return result;
    }

    @Override
    public String toString() {
        return "EqData{" +
                "uuid='" + uuid + '\'' +
                ", switchState=" + switchState +
                ", sampleRate='" + sampleRate + '\'' +
                ", earCur=" + earCur +
                ", filterPara=" + filterPara +
                ", ampGain='" + ampGain + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
