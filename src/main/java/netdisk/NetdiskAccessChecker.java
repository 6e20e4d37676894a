package netdisk;

import android.os.Handler;
import android.os.Looper;

/**
 * Netdisk access check: whether the user's netdisk is open to a device (by client id and serial). The account server's
 * netdisk authorisation has no request in the app, so every check answers, on the main thread, that access could not be
 * confirmed, with the reason; the netdisk guide card then stays.
 */
public final class NetdiskAccessChecker {

    public interface Callback {
        void onChecked(boolean netdiskAccess, String errorMessage);
    }

    private NetdiskAccessChecker() {
    }

    public static void check(Callback callback, String clientId, String deviceId) {
        if (callback == null) {
            return;
        }
        String reason = "netdisk authorisation service not available (client " + clientId + ", device " + deviceId + ")";
        new Handler(Looper.getMainLooper()).post(() -> callback.onChecked(false, reason));
    }
}
