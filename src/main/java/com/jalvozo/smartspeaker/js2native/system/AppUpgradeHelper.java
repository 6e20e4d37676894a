/*
 * Asks an upgrade server whether a newer apk exists and settles a JS promise with the download
 * details. checkAppUpgrade builds the URL from the app_version_type string resource through
 * UpgradeUrlBuilder. It sends the request asynchronously with OkHttp and parses the reply with
 * Gson. The promise resolves with apkFileSize, apkFileMd5 and apkFileUrl only when the reply has
 * msg "ok" and a non-empty image_url. A network failure rejects with "-2"; every other outcome
 * rejects with "-1".
 */
package com.jalvozo.smartspeaker.js2native.system;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.jalvozo.proxy.ProxyLog;
import com.jalvozo.smartspeaker.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import upgrade.UpgradeUrlBuilder;

import util.StringUtil2;

public class AppUpgradeHelper extends ReactContextBaseJavaModule {

  private final static String TAG = AppUpgradeHelper.class.getSimpleName();

  private ReactApplicationContext mReactContext;

  private Context mContext = null;

  public AppUpgradeHelper(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;
    mContext = reactContext.getApplicationContext();
  }

  @Override
  public String getName() {
    return "AppUpgradeHelper";
  }

  @ReactMethod
  public void checkAppUpgrade(Promise promise) {
    OkHttpClient client = new OkHttpClient();
    String appUpgradeUrl = mContext.getString(R.string.app_version_type);
    String url = UpgradeUrlBuilder.build(mContext, appUpgradeUrl);

    ProxyLog.log(TAG, "checkAppUpgrade------------------url=" + url);

    Request request = new Request.Builder()
            .url(url)
            .build();
    // enqueue runs these callbacks on an OkHttp worker thread, so the promise is settled there
    // rather than on the bridge thread.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        ProxyLog.log(TAG, "onFailure------------------" + e.getLocalizedMessage());
        promise.reject("-2", "Error: " + e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        ProxyLog.log(TAG, "onResponse------------------");
        boolean hasNewUpgrade = false;
        Integer apkFileSize = 0;
        String apkFileMd5 = null;
        String apkFileUrl = null;

        if (response.isSuccessful()) {
          int code = response.code();
          // string reads the whole body and closes it, so it can be read only once; the same text
          // is logged and parsed below.
          String body = response.body().string();

          ProxyLog.log(TAG, "onResponse-------response.code()=" + code);
          ProxyLog.log(TAG, "onResponse-------response.body()=" + body);

          // Only status 200 is parsed; any other 2xx code leaves hasNewUpgrade false and ends in
          // rejection.
          if (code == 200 && (!StringUtil2.isEmpty(body))) {
            if (!StringUtil2.isEmpty(body)) {
              try {
              // Gson reads numbers inside an untyped map as Double and nested objects as
              // LinkedTreeMap. That is why data is cast to LinkedTreeMap and image_size is tested
              // against several types.
              Map upgradeMap = new Gson().fromJson(body, HashMap.class);
              if (upgradeMap != null) {
                String msg = (String) upgradeMap.get("msg");
                if (msg != null && msg.equals("ok")) {
                  LinkedTreeMap dataMap = (LinkedTreeMap) upgradeMap.get("data");
                  if (dataMap != null) {
                    apkFileUrl = (String) dataMap.get("image_url");
                    if (!StringUtil2.isEmpty(apkFileUrl)) {
                      // The upgrade flag depends on image_url alone. A missing image_md5 leaves
                      // apkFileMd5 null, and a missing image_size leaves the size 0.
                      hasNewUpgrade = true;
                    };
                    apkFileMd5 = (String) dataMap.get("image_md5");
                    try {
                      // 1048576 in the JSON arrives as Double 1048576.0 and becomes 1048576. The
                      // string "2048" becomes 2048. The string "12.5" throws NumberFormatException
                      // and keeps 0.
                      Object fileSize = dataMap.get("image_size");
                      if (fileSize != null) {
                        if (fileSize instanceof String) {
                          apkFileSize = Integer.valueOf((String) fileSize);
                        } else if (fileSize instanceof Double) {
                          apkFileSize = ((Double) fileSize).intValue();
                        } else if (fileSize instanceof Float) {
                          apkFileSize = ((Float) fileSize).intValue();
                        } else if (fileSize instanceof Integer) {
                          apkFileSize = (Integer) fileSize;
                        }
                      }
                    } catch (Exception e) {
                      // an unparsable size leaves the size at 0
                    }
                  }
                }
              }
              } catch (RuntimeException e) {
                // A body that is not a JSON object, or a field of another type such as a numeric
                // msg, throws JsonSyntaxException or ClassCastException and counts as no upgrade.
                ProxyLog.log(TAG, "onResponse-------unparsable body: " + e.getMessage());
                hasNewUpgrade = false;
              }
            }
          }
        } else {
          response.close();
        }

        ProxyLog.log(TAG, "onResponse------------------hasNewUpgrade=" + hasNewUpgrade);
        if (hasNewUpgrade) {
          WritableMap params = new WritableNativeMap();
          // newVersionName is always empty, and apkFileMd5 may be null in the resolved map.
          params.putString("newVersionName", "");
          params.putInt("apkFileSize", apkFileSize);
          params.putString("apkFileMd5", apkFileMd5);
          params.putString("apkFileUrl", apkFileUrl);
          promise.resolve(params);
        } else {
          // Covers non-2xx replies, codes other than 200, msg other than "ok", an unparsable body
          // and an empty image_url alike.
          promise.reject("-1", "failed");
        }
      }
    });
  }
}
