/*
 * Routes IR-remote actions by name to static handlers that call IrdaManager, reshape the JSON it
 * returns and wrap the result with ResponseBuilder. The brand and operator lookups pass one array
 * through under a new key. The set-top-box and TV lookups first fetch each listed code file into
 * PathConfig.downloadDir when it is absent, then read each file back and turn its functionList
 * into context entries; the set-top-box path also appends channel entries. The AC lookup builds a
 * code URL per item, fetches it through downloadFile and returns only that URL as context. Every
 * file path is checked against the download directory by canonical path before it is used.
 */
package cn.com.broadlink.blletasync;

import android.text.TextUtils;

import app.irda.IrdaManager;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import controller.ResponseBuilder;
import core.ApiConfig;
import core.Logger2;
import core.PathConfig;
import core.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All handlers and helpers are static, and the class declares no instance fields, so the shared
 * instance carries no state.
 */
public final class IrRemoteApi {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public static IrRemoteApi instance;

    /**
     * Creates the shared instance on the first call while holding a class lock; every later call
     * returns that same object.
     */
    public static IrRemoteApi getInstance() {
        synchronized (ProductApi.class) {
            if (null == instance) {
                instance = new IrRemoteApi();
            }
        }
        return instance;
    }

    /**
     * Dispatches on the exact, case-sensitive action string. Any other action returns error -3007,
     * and a null action throws NullPointerException because equals is called on it.
     */
    public static String handleRequest(String action, JSONObject params) throws Exception {
        String method = action;
        if (method.equals("GetBrandList")) {
            return getBrandList(params);
        } else if (method.equals("GetOperatorList")) {
            return getOperatorList(params);
        } else if (method.equals("GetSTBListByOperator")) {
            return getStbList(params);
        } else if (method.equals("GetTVListByBrand")) {
            return getTvListByBrand(params);
        } else if (method.equals("GetACListByBrand")) {
            return getAcListByBrand(params);
        } else if (method.equals("IRCommonHttpRequest")) {
            return commonHttpRequest(params);
        } else {
            return ResponseBuilder.error(-3007);
        }
    }

    public static String getBrandList(JSONObject params) throws Exception {
        int categoryId = params.optInt("categoryId", -1);
        // optInt falls back to -1 when categoryId is missing or not numeric, so an explicit -1
        // from the caller is rejected the same way.
        if (-1 == categoryId) {
            return ResponseBuilder.error(-3002);
        }
        // On success the reply body must parse as a JSON object. Its "brand" array is returned
        // under "brands", and null is stored there if the reply has no such array.
        BLResponseResult result = IrdaManager.getLearnResult(categoryId);
        if (null != result) {
            if (result.succeed()) {
                HashMap<String, Object> respData = new HashMap<>();
                String responseBody = result.getResponseBody();
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray jsonArray = jsonObject.optJSONArray("brand");
                respData.put("brands", jsonArray);
                return ResponseBuilder.success(result.getStatus(), respData);
            } else {
                return ResponseBuilder.error(result.getStatus());
            }
        } else {
            // When IrdaManager gives no result, the method returns null rather than an error
            // string, so callers must handle a null response.
            return null;
        }
    }

    //地区运营商
    public static String getOperatorList(JSONObject params) throws Exception {

        // country is not validated and becomes an empty string when missing. Only province and
        // city must be present, because their fallback is null.
        String country = params.optString("country");
        String province = params.optString("province", null);
        String city = params.optString("city", null);
        if (null == province || null == city) {
            return ResponseBuilder.error(-3002);
        }
        BLResponseResult result = IrdaManager.addIrCode(country, province, city);
        if (null != result) {
            if (result.succeed()) {
                HashMap<String, Object> respData = new HashMap<>();
                String responseBody = result.getResponseBody();
                JSONObject jsonObject = new JSONObject(responseBody);
                // The reply's "providerlist" array is returned unchanged under the new key
                // "operators".
                JSONArray jsonArray = jsonObject.optJSONArray("providerlist");
                respData.put("operators", jsonArray);
                return ResponseBuilder.success(result.getStatus(), respData);
            } else {
                return ResponseBuilder.error(result.getStatus());
            }
        } else {
            return null;
        }
    }

    public static String getStbList(JSONObject params) throws Exception {
        int locationId = params.optInt("locationId", -1);
        int operatorId = params.optInt("operatorId", -1);
        int brandId = params.optInt("brandId", -1);
        // brandId is not validated, so a missing brandId reaches sendIrCode as -1.
        if (-1 == locationId || -1 == operatorId) {
            return ResponseBuilder.error(-3002);
        }
        // Channels are gathered first so that they can be appended to every product's context
        // later. A null or failed channel query leaves this array empty and does not fail the
        // request.
        JSONArray stbArray = new JSONArray();
        BLResponseResult result = IrdaManager.queryIrCodes(locationId, operatorId);
        if (null != result) {
            if (result.succeed()) {
                String responseBody = result.getResponseBody();
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray array = jsonObject.optJSONArray("tvchannel");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.optJSONObject(i);
                        JSONObject stb = new JSONObject();
                        // Each channel maps icon to "backgroud" (the key spelling the entries
                        // use), serialnum to a string under "extend", and gets a fixed type of 3.
                        stb.put("backgroud", itemObj.optString("icon"));
                        stb.put("name", itemObj.optString("name"));
                        stb.put("extend", String.valueOf(itemObj.optInt("serialnum")));
                        stb.put("type", 3);
                        stbArray.put(stb);
                    }
                }
            }
        }
        // The response status comes from this second query alone. A null result here returns null
        // even when channels were found.
        result = IrdaManager.sendIrCode(locationId, operatorId, brandId);
        if (null == result) {
            return null;
        }
        HashMap<String, Object> respData = new HashMap<>();
        if (result.succeed()) {
            String responseBody = result.getResponseBody();
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray downloadinfoArr = jsonObject.optJSONArray("downloadinfo");
            // When "downloadinfo" is missing, the response is still a success, but it has no
            // "products" key.
            if (null != downloadinfoArr) {
                JSONArray products = new JSONArray();

                // First pass: each listed file not yet on disk is fetched. A name whose canonical
                // path leaves the download directory, for example "../x", is skipped, and a file
                // that already exists is used as is and never fetched again.
                for (int i = 0; i < downloadinfoArr.length(); i++) {
                    JSONObject downObj = downloadinfoArr.getJSONObject(i);
                    String fileName = downObj.optString("name");
                    String randKey = downObj.optString("randkey");
                    String downloadUrl = downObj.optString("downloadurl");
                    String filePath = PathConfig.downloadDir + File.separator + fileName;
                    File file = new File(filePath);
                    if (!isInsideDownloadDir(file)) {
                        continue;
                    }
                    if (!file.exists()) {
                        // The fetch result is ignored here. The second pass uses only the files
                        // that exist after all fetches have run.
                        IrdaManager.fetchIrCode(downloadUrl, filePath, randKey);
                    }
                }

                // Second pass: builds one product per readable file. Items whose file is absent,
                // empty, or contains the text "error" anywhere are dropped, so products can be
                // shorter than downloadinfo.
                for (int i = 0; i < downloadinfoArr.length(); i++) {
                    JSONObject downObj = downloadinfoArr.getJSONObject(i);
                    String fileName = downObj.optString("name");
                    String filePath = PathConfig.downloadDir + File.separator + fileName;
                    File file = new File(filePath);
                    if (!isInsideDownloadDir(file)) {
                        continue;
                    }
                    if (file.exists()) {
                        String dataFile = UrlUtils.readFileContent(filePath);
                        if (TextUtils.isEmpty(dataFile) || dataFile.contains("error")) {
                            continue;
                        }
                        JSONObject dataObj = new JSONObject(dataFile);
                        JSONArray contexts = new JSONArray();
                        JSONArray functionList = dataObj.optJSONArray("functionList");
                        // Each function becomes one context entry holding its index, name and
                        // function, plus a one-element codeList with the encoded code bytes.
                        for (int ix = 0; ix < functionList.length(); ix++) {
                            JSONObject jsonObject1 = functionList.optJSONObject(ix);
                            JSONArray code = jsonObject1.optJSONArray("code");
                            String function = jsonObject1.optString("function");
                            String name = jsonObject1.optString("name");
                            int index = jsonObject1.optInt("index");

                            JSONArray codeList = new JSONArray();
                            JSONObject codeObj = new JSONObject();
                            codeObj.put("code", encodeCodeBytes(code));
                            codeList.put(codeObj);

                            JSONObject contextObj = new JSONObject();
                            contextObj.put("index", index);
                            contextObj.put("name", name);
                            contextObj.put("function", function);
                            contextObj.put("codeList", codeList);
                            contexts.put(contextObj);
                        }
                        // The same channel entries are appended after the functions of every
                        // product, so all products share one channel list.
                        for (int k = 0; k < stbArray.length(); k++) {
                            contexts.put(stbArray.optJSONObject(k));
                        }
                        JSONObject product = new JSONObject();
                        product.put("name", downObj.optString("name"));
                        // context is stored as a JSON string, not as a nested object, so consumers
                        // must parse it a second time.
                        product.put("context", contexts.toString());
                        products.put(product);
                    }
                }
                respData.put("products", products);
            }
            return ResponseBuilder.success(result.getStatus(), respData);
        } else {
            return ResponseBuilder.error(result.getStatus());
        }
    }

    // Channels of an operator at a location, as STB context entries
    public static JSONArray getTvChannels(long locationId, long operatorId) throws Exception {
        // Uses the same channel mapping as the first query in getStbList. The ids are narrowed
        // from long to int, which keeps the low 32 bits, so 4294967297 becomes 1. A null or failed
        // result returns an empty array, never null.
        JSONArray stbArray = new JSONArray();
        BLResponseResult result = IrdaManager.queryIrCodes((int) locationId, (int) operatorId);
        if (null != result && result.succeed()) {
            String responseBody = result.getResponseBody();
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray array = jsonObject.optJSONArray("tvchannel");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    JSONObject stb = new JSONObject();
                    stb.put("backgroud", itemObj.optString("icon"));
                    stb.put("name", itemObj.optString("name"));
                    stb.put("extend", String.valueOf(itemObj.optInt("serialnum")));
                    stb.put("type", 3);
                    stbArray.put(stb);
                }
            }
        }
        return stbArray;
    }

    /**
     * Each integer is narrowed to a byte that keeps its low 8 bits, so 255 becomes -1 and 256
     * becomes 0, and the array is then handed to Logger2.toHexString. A null array throws
     * NullPointerException, and a non-numeric element throws JSONException.
     */
    public static String encodeCodeBytes(JSONArray codeBytes) throws JSONException {
        byte[] bytes = new byte[codeBytes.length()];
        for (int i = 0; i < codeBytes.length(); i++) {
            bytes[i] = (byte) codeBytes.getInt(i);
        }
        return Logger2.toHexString(bytes);
    }

    /**
     * Follows the same two-pass fetch-then-read flow as getStbList, driven by
     * IrdaManager.getDeviceState for the brand, and adds no channel entries.
     */
    public static String getTvListByBrand(JSONObject params) throws Exception {
        int brandId = params.optInt("brandId", -1);
        if (-1 == brandId) {
            return ResponseBuilder.error(-3002);
        }
        BLResponseResult result = IrdaManager.getDeviceState(brandId);
        if (null != result) {
            HashMap<String, Object> respData = new HashMap<>();
            if (result.succeed()) {
                String responseBody = result.getResponseBody();
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray downloadinfoArr = jsonObject.optJSONArray("downloadinfo");
                if (null != downloadinfoArr) {
                    JSONArray products = new JSONArray();

                    // Fetches only the missing files that resolve inside the download directory;
                    // fetch failures show up later as absent files.
                    for (int i = 0; i < downloadinfoArr.length(); i++) {
                        JSONObject downObj = downloadinfoArr.getJSONObject(i);
                        String fileName = downObj.optString("name");
                        String randKey = downObj.optString("randkey");
                        String downloadUrl = downObj.optString("downloadurl");
                        String filePath = PathConfig.downloadDir + File.separator + fileName;
                        File file = new File(filePath);
                        if (!isInsideDownloadDir(file)) {
                            continue;
                        }
                        if (!file.exists()) {
                            IrdaManager.fetchIrCode(downloadUrl, filePath, randKey);
                        }
                    }

                    for (int i = 0; i < downloadinfoArr.length(); i++) {
                        JSONObject downObj = downloadinfoArr.getJSONObject(i);
                        String fileName = downObj.optString("name");
                        String filePath = PathConfig.downloadDir + File.separator + fileName;
                        File file = new File(filePath);
                        if (!isInsideDownloadDir(file)) {
                            continue;
                        }
                        if (file.exists()) {
                            String dataFile = UrlUtils.readFileContent(filePath);
                            // Text containing "error" anywhere, even inside a function name, is
                            // treated as a failed download, and that product is left out.
                            if (TextUtils.isEmpty(dataFile) || dataFile.contains("error")) {
                                continue;
                            }
                            JSONObject dataObj = new JSONObject(dataFile);
                            JSONArray contexts = new JSONArray();
                            JSONArray functionList = dataObj.optJSONArray("functionList");
                            for (int ix = 0; ix < functionList.length(); ix++) {
                                JSONObject jsonObject1 = functionList.optJSONObject(ix);
                                JSONArray code = jsonObject1.optJSONArray("code");
                                String function = jsonObject1.optString("function");
                                String name = jsonObject1.optString("name");
                                int index = jsonObject1.optInt("index");

                                JSONArray codeList = new JSONArray();
                                JSONObject codeObj = new JSONObject();
                                codeObj.put("code", encodeCodeBytes(code));
                                codeList.put(codeObj);

                                JSONObject contextObj = new JSONObject();
                                contextObj.put("index", index);
                                contextObj.put("name", name);
                                contextObj.put("function", function);
                                contextObj.put("codeList", codeList);
                                contexts.put(contextObj);
                            }


                            // The product name is the file name from downloadinfo, and context
                            // holds the function entries serialized as a JSON string.
                            JSONObject product = new JSONObject();
                            product.put("name", downObj.optString("name"));
                            product.put("context", contexts.toString());
                            products.put(product);
                        }
                    }
                    respData.put("products", products);
                }
                return ResponseBuilder.success(result.getStatus(), respData);
            } else {
                return ResponseBuilder.error(result.getStatus());
            }
        } else {
            return null;
        }
    }

    /**
     * Joins the base URL and the path, adding one slash when the path has no leading one, then
     * appends "&mtag=gz". For example, base B with path "a?x=1" gives B + "/a?x=1&mtag=gz".
     */
    public static String buildUrl(String url) {
        String baseUrl = ApiConfig.BaseUrlProvider.getBaseUrl();
        if (url.startsWith("/")) {
            baseUrl += url + "&mtag=gz";
        } else {
            baseUrl += "/" + url + "&mtag=gz";
        }
        return baseUrl;
    }

    /**
     * Unlike the TV and set-top-box lookups, each product here carries only a code URL. The file
     * is fetched to disk as a side effect, and its download status does not affect the response.
     */
    public static String getAcListByBrand(JSONObject params) throws Exception {
        int brandId = params.optInt("brandId", -1);
        if (-1 == brandId) {
            return ResponseBuilder.error(-3002);
        }
        BLResponseResult result = IrdaManager.queryHistory(brandId);
        if (result != null) {
            HashMap<String, Object> respData = new HashMap<>();
            if (result.succeed()) {
                String responseBody = result.getResponseBody();
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray downloadinfoArr = jsonObject.optJSONArray("downloadinfo");
                if (null != downloadinfoArr) {
                    JSONArray products = new JSONArray();

                    for (int i = 0; i < downloadinfoArr.length(); i++) {
                        JSONObject downObj = downloadinfoArr.getJSONObject(i);
                        String mkey = downObj.optString("fixkey");
                        String downloadUrl = downObj.optString("downloadurl");
                        // Builds the same URL as buildUrl, then adds the item's "fixkey" as mkey.
                        // For example, downloadurl "/c?id=5" with fixkey "k" gives base +
                        // "/c?id=5&mtag=gz&mkey=k".
                        String codeUrl = ApiConfig.BaseUrlProvider.getBaseUrl();
                        if (downloadUrl.startsWith("/")) {
                            codeUrl += downloadUrl + "&mtag=gz";
                        } else {
                            codeUrl += "/" + downloadUrl + "&mtag=gz";
                        }
                        if (codeUrl.contains("?")) {
                            codeUrl += "&mkey=" + mkey;
                        } else {
                            codeUrl += "?mkey=" + mkey;
                        }
                        // downloadFile receives the full URL including mkey, and the status code
                        // it returns is discarded.
                        downloadFile(codeUrl);

                        JSONObject contextObj = new JSONObject();
                        contextObj.put("codeUrl", codeUrl);

                        JSONObject product = new JSONObject();
                        product.put("name", downObj.optString("name"));
                        product.put("context", contextObj.toString());
                        products.put(product);
                    }
                    respData.put("products", products);
                }
                return ResponseBuilder.success(result.getStatus(), respData);
            } else {
                return ResponseBuilder.error(result.getStatus());
            }
        } else {
            return null;
        }
    }

    /**
     * Returns 200 without fetching when the file already exists. It returns -3002 when the name
     * escapes the download directory or canonicalization throws, -3001 when fetchIrCode returns
     * null, and otherwise the status of the fetch.
     */
    public static int downloadFile(String url) {
        String mkey = UrlUtils.getRandKey(url);
        String fileName = UrlUtils.getFileName(url);
        String filePath = PathConfig.downloadDir + File.separator + fileName;
        File file = new File(filePath);
        try {
            if (!isInsideDownloadDir(file)) {
                return -3002;
            }
        } catch (IOException e) {
            return -3002;
        }
        if (file.exists()) {
            return 200;
        }
        BLBaseResult blBaseResult = IrdaManager.fetchIrCode(url, filePath, mkey);
        return null != blBaseResult ? blBaseResult.getStatus() : -3001;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links, so a name like
     * "a/../../x" is rejected. The trailing separator on base makes a sibling such as
     * "downloads2/f" fail against "downloads". The directory itself also fails, because its
     * canonical path lacks that separator.
     */
    private static boolean isInsideDownloadDir(File file) throws IOException {
        String base = new File(PathConfig.downloadDir + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Uses "&" when a "?" appears anywhere in the URL, and otherwise starts the query with "?".
     * mkey is appended as given, with no encoding.
     */
    public static String appendMkey(String url, String mkey) {
        if (url.contains("?")) {
            return url + "&mkey=" + mkey;
        } else {
            return url + "?mkey=" + mkey;
        }
    }

    /**
     * head, body and a non-empty urlPath are all required, otherwise the method returns error
     * -3002. Header values are converted with toString, so numbers and nested objects become text.
     * The body is sent as its JSON text, and httpPost's reply string is returned unchanged.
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
            return IrdaManager.httpPost(urlPath, head, bodyObj.toString());
        } else {
            return ResponseBuilder.error(-3002);
        }
    }
}
