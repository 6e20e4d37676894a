/* Stand-in for the Baidu TTS SDK (com.baidu.tts): no native engine here; plain behaviour that lets the app's code run. */
package com.baidu.tts.customtimbre;

public class CtrError {

    public static String getDescFromCode(int code) {
        switch (code) {
            case 1002: return "recorder start failed";
            case 1003: return "recorder not ready";
            case 1005: return "no record permission";
            case 2002: return "detecting already";
            case 3005: return "upload connection failed";
            case 3006: return "upload failed";
            case 4001: return "server answer invalid";
            default: return "timbre error " + code;
        }
    }

    public static TimbreRecorderError getTrError(int code) {
        return getTrError(code, getDescFromCode(code), null);
    }

    public static TimbreRecorderError getTrError(int code, String detail) {
        return getTrError(code, detail, null);
    }

    public static TimbreRecorderError getTrError(int code, String detail, Throwable throwable) {
        TimbreRecorderError error = new TimbreRecorderError();
        error.setCode(code);
        error.setMessage(getDescFromCode(code));
        error.setDetailMessage(detail);
        error.setThrowable(throwable);
        return error;
    }
}
