/*
 * Turns a redirect URL into one map of its query and fragment parameters, and returns an empty map
 * when the URL cannot be parsed.
 */
package com.baidu.duer.dcs.oauth.api.code;

import com.baidu.duer.dcs.util.util.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UrlParser {

    public static HashMap<String, String> parseParams(String url) {
        // java.net.URL rejects unknown protocols, so the custom scheme is swapped for http before
        // parsing.
        String u = url.replace("bdconnect", "http");
        try {
            URL url1 = new URL(u);
            HashMap<String, String> urlparas = CommonUtil.decodeUrl(url1.getQuery());
            // Fragment values overwrite query values that share a key. For example, a query of a=1
            // and a fragment of b=2 give {a=1, b=2}.
            urlparas.putAll(CommonUtil.decodeUrl(url1.getRef()));
            return urlparas;
        } catch (MalformedURLException e) {
            return new HashMap<>();
        }
    }
}
