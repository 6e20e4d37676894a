/*
 * Mutable scheme result holding a status code, an optional message and an optional JSON data
 * object. toJson renders these as an object with a string "status", a "message" and, when data is
 * set, a "data" entry. An empty message is filled in from localized resources through
 * messageForCode, which reads the application context from AppRuntime. putData and tryPutData
 * create the data object on first use, so results built without data can still gain entries.
 */
package evrilix.result;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.unitedscheme.core.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import runtime.AppRuntime;

public class SchemeResultImpl implements SchemeResult {

  public JSONObject data;

  public int statusCode;
  public String message;

  /**
   * When true, toJson writes data as a URI-encoded JSON string instead of a nested object.
   */
  public boolean encodeData = false;

  public SchemeResultImpl() {
  }

  public SchemeResultImpl(int statusCode) {
    this.statusCode = statusCode;
  }

  public SchemeResultImpl(int statusCode, @NonNull String message) {
    this.statusCode = statusCode;
    this.message = message;
  }

  public SchemeResultImpl(int statusCode, @NonNull JSONObject data) {
    this.statusCode = statusCode;
    this.data = data;
  }

  public SchemeResultImpl(int statusCode, @NonNull JSONObject data, boolean encodeData) {
    this.statusCode = statusCode;
    this.data = data;
    this.encodeData = encodeData;
  }

  public SchemeResultImpl(int statusCode, @NonNull String message, @NonNull JSONObject data) {
    this.statusCode = statusCode;
    this.message = message;
    this.data = data;
  }

  @Override
  public boolean isSuccess() {
    // The no-argument constructor leaves the code at 0, so such a result counts as success.
    return statusCode == 0;
  }

  public void putData(@NonNull String key, @NonNull Object object) {
    if (data == null) {
      data = new JSONObject();
    }

    // A JSONException here is only printed, so the caller cannot tell whether the entry was
    // stored.
    try {
      data.put(key, object);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public boolean tryPutData(@NonNull String key, @Nullable Object object) {
    if (data == null) {
      data = new JSONObject();
    }

    try {
      // A null object removes any existing entry for the key instead of storing null. A non-finite
      // number, such as Double.NaN, makes put throw, and false is returned.
      data.put(key, object);
      return true;
    } catch (JSONException e) {
      if (AppConfig.DEBUG) {
        e.printStackTrace();
      }

      return false;
    }
  }

  @Override
  @NonNull
  public String toString() {
    return toJson();
  }

  @Override
  @NonNull
  public String toJson() {
    JSONObject resultJson = new JSONObject();
    try {
      // The code is written as text, so 202 becomes "202".
      resultJson.put("status", String.valueOf(statusCode));

      if (TextUtils.isEmpty(message)) {
        // The looked-up text is stored in the field, so later calls reuse it and skip the resource
        // lookup.
        message = messageForCode(statusCode);
      }

      resultJson.put("message", message);

      Object dataValue = data;
      if (dataValue != null) {
        if (encodeData) {
          // For example, data {"a":1} is written as the encoded string %7B%22a%22%3A1%7D.
          dataValue = Uri.encode(((JSONObject) dataValue).toString(),
              StandardCharsets.UTF_8.name());
        }
        resultJson.put("data", dataValue);
      }
    } catch (JSONException e) {
      // Whatever was put before the failure is still returned.
      if (AppConfig.DEBUG) {
        e.printStackTrace();
      }
    }

    return resultJson.toString();
  }

  /**
   * Codes not listed, such as 500, fall back to the same text as 201.
   */
  public static String messageForCode(int statusCode) {
    switch (statusCode) {
      case 0:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_ok);
      case 101:
        // 不支持
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_not_support);
      case 201:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_parse_fail);
      case 202:
        // 参数解析失败
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_params_parse_fail);
      case 301:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_module_notfound);
      case 302:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_action_notfound);

      case 403:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_action_allow_close);

      case 402:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_action_acl_check_fail);

      case 401:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_action_sec_check_fail);

      default:
        return AppRuntime.getAppContext().getString(R.string.united_scheme_err_message_parse_fail);
    }
  }
}
