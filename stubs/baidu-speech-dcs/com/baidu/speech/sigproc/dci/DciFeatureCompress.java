/* Stand-in for the Baidu speech SDK's election feature result (com.baidu.speech.sigproc.dci, not served): the call's
 * return code and the compressed features. */
package com.baidu.speech.sigproc.dci;

public class DciFeatureCompress {
    public int ret;
    public float[][] dciFeatureCompress;
}
