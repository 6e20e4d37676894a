/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.utils;

public class AsrError {

    public static String getDescFromCode(int code) {
        return "asr error " + code;
    }
}
