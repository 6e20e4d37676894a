package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import androidx.fragment.app.Fragment;
import java.io.Serializable;
import java.util.ArrayList;

/** One navigation through {@link Router2}: the path, the extras and flags to start its screen with. */
public class RouteRequest {

    private static final String TAG = "Router2";

    private final Router2 router;
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;
    private Object tag;

    RouteRequest(Router2 router, String path) {
        this.router = router;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Object getTag() {
        return tag;
    }

    public RouteRequest with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouteRequest withBundle(Bundle bundle) {
        return with(bundle);
    }

    public RouteRequest withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public RouteRequest withExtras(Bundle bundle) {
        return with(bundle);
    }

    public RouteRequest withExtra(String key, Object value) {
        if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else if (value == null) {
            extras.remove(key);
        } else {
            throw new IllegalArgumentException("extra " + key + " is neither Parcelable nor Serializable");
        }
        return this;
    }

    public RouteRequest withObject(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteRequest withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public RouteRequest withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteRequest withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteRequest withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteRequest withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public RouteRequest withStringArrayList(String key, ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    public RouteRequest withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteRequest withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The intent for this request's screen, or null when no screen in the build has the path. */
    public Intent toIntent(Context context) {
        Class<?> target = router.find(path);
        if (target == null || context == null) {
            Log.w(TAG, "no route to " + path);
            return null;
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        if (flags != 0) {
            intent.setFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public boolean navigation() {
        return navigation(null);
    }

    public boolean navigation(Context context) {
        return navigation(context, -1);
    }

    /** Starts the screen; from an Activity with a request code of 0 or more, for a result. */
    public boolean navigation(Context context, int requestCode) {
        Context from = context != null ? context : router.context();
        Intent intent = toIntent(from);
        if (intent == null) {
            return false;
        }
        if (from instanceof Activity && requestCode >= 0) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        return true;
    }

    public boolean navigation(Fragment fragment, int requestCode) {
        Intent intent = toIntent(fragment.requireActivity());
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public boolean navigate() {
        return navigation();
    }

    public boolean navigate(Context context) {
        return navigation(context);
    }

    public boolean go() {
        return navigation();
    }

    public boolean startForResult(Activity activity, int requestCode) {
        return navigation(activity, requestCode);
    }

    public boolean startForResult(Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode);
    }

    public boolean navigationForResult(Activity activity, int requestCode) {
        return navigation(activity, requestCode);
    }

    public boolean navigateForResult(Activity activity, int requestCode) {
        return navigation(activity, requestCode);
    }

    public boolean navigateForResult(Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode);
    }
}
