/* Stand-in for the native ear-EQ library com.baidu.eareq (not in the first commit): no fitting engine runs here, so
 * each fit gives a neutral result (no gain, a flat curve with one point per test tone, no filter coefficients). */
package com.baidu.eareq;

public final class EarEqJNI {
    private static int sampleRate;

    private EarEqJNI() {
    }

    public static void earEqCfgInit(int sampleRate, int filterCount, int channels) {
        EarEqJNI.sampleRate = sampleRate;
    }

    /** timeRecord holds, per test tone, the heard and the not-heard duration. */
    public static EqResult earEqCfgProcess(float[] timeRecord) {
        if (sampleRate == 0 || timeRecord == null) {
            return null;
        }
        EqResult result = new EqResult();
        result.setEar_cur(new float[timeRecord.length / 2]);
        return result;
    }

    public static void earEqCfgDestory() {
        sampleRate = 0;
    }
}
