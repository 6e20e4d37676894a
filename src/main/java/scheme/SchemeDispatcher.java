package scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.superapp.core.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import router.UrlRouter;

/**
 * Scheme opener: opens an app link a page hands over through the app's url router, and any other scheme with the app
 * that handles it.
 */
public final class SchemeDispatcher {
    private static final SchemeDispatcher INSTANCE = new SchemeDispatcher();

    private SchemeDispatcher() {
    }

    public static SchemeDispatcher getInstance() {
        return INSTANCE;
    }

    /** Opens url; true when the router or another app took it. */
    public boolean dispatchScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (UrlRouter.getInstance().open(url)) {
            return true;
        }
        Context context = BaseApplication.Companion.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("SchemeDispatcher", "nothing opens " + url);
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** A page's openScheme message: {"scheme": url} (or {"url": url}), or the url itself. */
    public boolean openScheme(String msg) {
        String url = msg;
        if (msg != null && msg.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(msg);
                url = json.optString("scheme", json.optString("url"));
            } catch (JSONException e) {
                return false;
            }
        }
        return dispatchScheme(url);
    }
}
