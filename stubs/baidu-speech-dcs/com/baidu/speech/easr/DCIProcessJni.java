/* Stand-in for the Baidu speech SDK's wake-up election library (com.baidu.speech.easr, JNI, not served): without the
 * native code each call answers "not available" (-1) and the election picks the local device (0). */
package com.baidu.speech.easr;

import com.baidu.speech.sigproc.dci.DciFeatureCompress;

public final class DCIProcessJni {
    private DCIProcessJni() {
    }

    public static int dciInit(String configPath) {
        return -1;
    }

    public static int dciReadConfigFile(String configFile) {
        return -1;
    }

    public static int dciUninit() {
        return -1;
    }

    public static int dciSelectNew(float[][] energy, String[] keyWords, int top, int bufferLength) {
        return 0;
    }

    public static int dciGetConfigVersion() {
        return -1;
    }

    public static DciFeatureCompress dciGetLog(float[][] args, int subWinIdx, int configVersion) {
        DciFeatureCompress result = new DciFeatureCompress();
        result.ret = -1;
        return result;
    }
}
