/*
 * Builds the signed JSON body for an anonymous login request. generateCommonParams gives the base
 * fields and the caller may add its own. generateRequestBodyJson then sorts the keys and joins the
 * non-empty pairs with a sign key into one string. It passes that string to MD5.EncoderByMD5 and
 * adds the result as "sig".
 */
package com.baidu.evnonex.common.utils;

import android.text.TextUtils;

import com.baidu.evnonex.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnonymousLoginUtil {

    public static final String ACCOUNT_CONFIG_SIGN_KEY = "YOUR_SIGN_KEY";

    public static Map<String, String> generateCommonParams() {
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("from", "app");
        // Unix time in whole seconds; for example 1234567 ms gives "1234".
        bodyParams.put("timestamp", "" + System.currentTimeMillis() / 1000);
        bodyParams.put("version", "1");

        return bodyParams;
    }

    /**
     * Changes the caller's map by removing any "sig" entry, and returns null if any step throws.
     * With an empty map the signed string is just "sign_key=" plus the key, and the JSON holds
     * only "sig".
     */
    public static String generateRequestBodyJson(Map<String,String> paramMap, String signKey) {
        String result = null;

        try {
            //  build body param string
            paramMap.remove("sig");
            Iterator<String> it = paramMap.keySet().iterator();
            ArrayList<String> list = new ArrayList<String>();
            while (it.hasNext()) {
                list.add(it.next());
            }
            // Keys are sorted so the signed string has a fixed order, e.g.
            // "from=app&timestamp=1234&version=1&sign_key=<key>".
            Collections.sort(list);
            StringBuilder signStr = new StringBuilder();
            //  build body json string
            JSONObject jsonObject = new JSONObject();

            for (String key : list) {
                String value = paramMap.get(key);
                // Null or empty values are left out of both the signed string and the JSON, so the
                // body holds exactly the fields that were signed.
                if (!TextUtils.isEmpty(value)) {
                    signStr.append(key).append("=").append(value).append("&");
                    jsonObject.put(key, value);
                }
            }

            // The key goes only into the signed string, after the trailing "&" of the last pair,
            // and never into the JSON.
            signStr.append("sign_key=").append(signKey);
            String sigValue = MD5.EncoderByMD5(signStr.toString());
            jsonObject.put("sig", sigValue);
            Logger.d("AnonymousLoginUtil generateRequestBodyJson:" + jsonObject.toString());
            result = jsonObject.toString();
        }
        catch(Exception e) {
            Logger.e("AnonymousLoginUtil get exception here：" + e.getMessage());
        }

        return result;
    }
}
