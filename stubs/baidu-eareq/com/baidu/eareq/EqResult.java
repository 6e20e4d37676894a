/* Stand-in for the native ear-EQ library com.baidu.eareq (not in the first commit): the result of one hearing-test
 * fit: overall gain, the ear's response curve, the filter coefficients for the earphone and the band gains. */
package com.baidu.eareq;

public class EqResult {
    private float amp_gain;
    private float[] ear_cur = new float[0];
    private float[] filter_para = new float[0];
    private float[] g = new float[0];

    public float getAmp_gain() {
        return amp_gain;
    }

    public void setAmp_gain(float amp_gain) {
        this.amp_gain = amp_gain;
    }

    public float[] getEar_cur() {
        return ear_cur;
    }

    public void setEar_cur(float[] ear_cur) {
        this.ear_cur = ear_cur;
    }

    public float[] getFilter_para() {
        return filter_para;
    }

    public void setFilter_para(float[] filter_para) {
        this.filter_para = filter_para;
    }

    public float[] getG() {
        return g;
    }

    public void setG(float[] g) {
        this.g = g;
    }
}
