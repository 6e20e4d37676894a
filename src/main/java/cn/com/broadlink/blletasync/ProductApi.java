/*
 * Serves product-catalogue actions by posting small JSON bodies through one shared SdkHttpClient
 * and wrapping the parsed reply with ResponseBuilder. init must run first: it creates the client,
 * sets its base URL and registers it with AccountFacade as a listener. Until then requestClient is
 * null, and any handler that reaches a request throws NullPointerException. The brand and product
 * lookups pass the server's status and msg through along with one array, while commonHttpRequest
 * returns the raw reply.
 */
package cn.com.broadlink.blletasync;

import android.text.TextUtils;

import account2.AccountFacade;
import core.SdkHttpClient;
import controller.ResponseBuilder;
import core.ApiConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductApi {

    public static ProductApi instance;
    public static SdkHttpClient requestClient;

    /**
     * Creates the shared instance on the first call while holding the class lock, and returns that
     * same object afterwards.
     */
    public static ProductApi getInstance() {
        synchronized (ProductApi.class) {
            if (null == instance) {
                instance = new ProductApi();
            }
        }
        return instance;
    }

    /**
     * Dispatches on the exact action string, and any action not listed returns error -3007.
     */
    public static String handleRequest(String action, JSONObject params) throws Exception {
        String method = action;
        if (method.equals("GetBrandList")) {
            return getBrandList(params);
        } else if (method.equals("GetProductListByBrand")) {
            return getProductListByBrand(params);
        } else if (method.equals("ProductCommonHttpRequest")) {
            return commonHttpRequest(params);
        } else {
            return ResponseBuilder.error(-3007);
        }
    }

    /**
     * Only the first call takes effect. Later calls keep the first client and its base URL even
     * when sv differs.
     */
    public static void init(String sv) {
        if (requestClient == null) {
            SdkHttpClient client = new SdkHttpClient();
            requestClient = client;
            client.baseUrl = sv;
            AccountFacade.addListener(client);
        }
    }

    /**
     * Only category is required, and a missing brand is sent as an empty brandname. The server's
     * status is passed to success whatever its value, and a null reply yields null.
     */
    public static String getProductListByBrand(JSONObject params) throws Exception {
        String category = params.optString("category");
        String brandName = params.optString("brand");
        if (TextUtils.isEmpty(category)) {
            return ResponseBuilder.error(-3002);
        }
        JSONObject bodyObj = new JSONObject();
        bodyObj.put("categoryid", category);
        bodyObj.put("brandname", brandName);
        String responseBody = requestClient.post(ApiConfig.ApiEndpoints.getProductListUrl(), null, bodyObj.toString());
        if (null != responseBody) {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray array = jsonObject.optJSONArray("productlist");
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            HashMap<String, Object> respData = new HashMap<>();
            respData.put("msg", msg);
            respData.put("products", array);
            return ResponseBuilder.success(status, respData);
        } else {
            return null;
        }
    }

    /**
     * Works like IrRemoteApi.commonHttpRequest, with the same required fields and header
     * conversion, but posts through the shared requestClient.
     */
    public static String commonHttpRequest(JSONObject params) throws Exception {
        JSONObject headObj = params.optJSONObject("head");
        JSONObject bodyObj = params.optJSONObject("body");
        String urlPath = params.optString("urlPath", null);
        if (null != headObj && null != bodyObj && !TextUtils.isEmpty(urlPath)) {
            Map<String, String> head = new HashMap<>();
            Iterator<String> iterator = headObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                head.put(key, headObj.get(key).toString());
            }
            return requestClient.post(urlPath, head, bodyObj.toString());
        } else {
            return ResponseBuilder.error(-3002);
        }
    }

    /**
     * Posts only categoryid, returns the reply's "brandnamelist" under "brands", and passes
     * through the server's status and msg.
     */
    public static String getBrandList(JSONObject params) throws Exception {
        String category = params.optString("category");
        if (TextUtils.isEmpty(category)) {
            return ResponseBuilder.error(-3002);
        }
        JSONObject bodyObj = new JSONObject();
        bodyObj.put("categoryid", category);
        String responseBody = requestClient.post(ApiConfig.ApiEndpoints.getBrandListUrl(), null, bodyObj.toString());
        if (null != responseBody) {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray array = jsonObject.optJSONArray("brandnamelist");
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            HashMap<String, Object> respData = new HashMap<>();
            respData.put("msg", msg);
            respData.put("brands", array);
            return ResponseBuilder.success(status, respData);
        } else {
            return null;
        }
    }

}
