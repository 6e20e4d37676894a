/*
 * Networking helpers: appending query parameters to a URL, mapping a caught exception to an
 * ErrorResult category, and checking whether the active network is available. Every method is
 * static and keeps no state.
 */
package util.common;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.duer.net.result.ErrorResult;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * 网络相关工具类
 *
 */
public class NetworkUtils {

    public static String buildUrl(String url, Map<String, String> argParams) {
        StringBuilder builder = new StringBuilder();
        // "?" starts a query on a URL that has none, and "&" extends an existing one; one trailing
        // character is removed at the end.
        if (!url.contains("?")) {
            builder.append(url + "?");
        } else {
            builder.append(url + "&");
        }
        if (argParams != null && !argParams.isEmpty()) {
            Set<String> keySet = argParams.keySet();
            for (String key : keySet) {
                builder.append(key);
                builder.append("=");
                builder.append(argParams.get(key));
                builder.append("&");
            }
        }
        // Drops the last character, which is the final "&" after the parameters, or the "?" or "&"
        // added when there are none. Example: "a" with {k=v} becomes "a?k=v&", then "a?k=v";
        // "a?x=1" with no parameters becomes "a?x=1&", then "a?x=1".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public static ErrorResult toErrorResult(Exception e) {
        // Checks run from specific to general: ConnectException is a SocketException, and the
        // network exceptions here are also IOExceptions, so moving the IOException branch up would
        // catch them first.
        if (e instanceof UnknownHostException) {
            //异常网络异常
            return ErrorResult.TYPE_HTTP_ERROR;
        } else if (e instanceof ConnectException) {
            //异常网络异常
            return ErrorResult.TYPE_HTTP_ERROR;
        } else if (e instanceof TimeoutException) {
            //网络超时
            return ErrorResult.TYPE_OUTOFTIME;
        } else if (e instanceof SocketTimeoutException) {
            //网络超时
            return ErrorResult.TYPE_OUTOFTIME;
        } else if (e instanceof SocketException) {
            //网络异常
            return ErrorResult.TYPE_SOCKET;
        } else if (e instanceof IOException) {
            // IO异常
            return ErrorResult.TYPE_IO;
        } else if (e instanceof RuntimeException) {
            // 运行时异常
            return ErrorResult.TYPE_RUN;
        }
        // Any other checked exception, for example InterruptedException, ends up here.
        return ErrorResult.TYPE_OTHER_EXCEPTION;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is false, not an exception.
        if (connMgr.getActiveNetworkInfo() != null) {
            return connMgr.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }
}
