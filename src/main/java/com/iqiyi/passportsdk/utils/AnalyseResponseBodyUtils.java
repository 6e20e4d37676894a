/*
 * Turns a JSON string into a PResponse whose data has the given Type, using Gson with a
 * parameterized type built by PResponse.type. A null result, which Gson gives for empty input, is
 * logged and returned; parse exceptions propagate to the caller.
 */
package com.iqiyi.passportsdk.utils;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import java.lang.reflect.Type;

public class AnalyseResponseBodyUtils {
    private static final String TAG = "AnalyseResponseBodyUtils";

    public static <T> PResponse<T> analyseResponseBody(String obj, Type type) {
        L.debug(TAG, "analyseResponseBody");
        PResponse<T> tpResponse = new PResponse<>();
        Gson gson = new Gson();
        tpResponse = gson.fromJson(obj, PResponse.type(PResponse.class, type));
        if (tpResponse == null) {
            L.error(TAG + ":analyseResponseBody", "Analyse object failed.");
        }
        return tpResponse;
    }
}
