package auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Netdisk authorisation for the netdisk guide screen: whether the user's netdisk is open to a device (by client id and
 * serial), with the netdisk user key, turning it on or off, and the "stop syncing" confirmation. No request of the
 * account server's netdisk authorisation is known, so every query answers, on the main thread, not authorised and no
 * user key, and every change fails.
 */
public final class NetdiskAccessChecker {

    public interface AuthStateCallback {
        void onAuthState(boolean authorized, String uk);
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    private NetdiskAccessChecker() {
    }

    /** Opens (true) or closes the user's netdisk to the device; the callback (may be null) hears the outcome. */
    public static void setAuth(boolean authorize, String clientId, String deviceId, Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(callback::onFail);
    }

    public static void queryAuthState(AuthStateCallback callback, String clientId, String deviceId) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthState(false, null));
    }

    /** Asks whether to stop syncing, with the given message; confirming runs the action. */
    public static void showCancelDialog(Activity activity, int messageRes, Runnable onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }
}
