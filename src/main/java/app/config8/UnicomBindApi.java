package app.config8;

import android.app.Activity;

import app.notify.DisplayNameCallback;

import java.util.function.Consumer;

/**
 * The show/TV device binding service (bound by app.bootstrap.ShowServiceRegistrar to
 * com.baidu.duer.superapp.show.ShowProviderImp): which show devices are bound, ever bound or left unbound on
 * purpose, and the bind, unbind and device-info requests for them. Callers look it up through Skeleton and
 * treat a missing service as "no show device".
 */
public interface UnicomBindApi {

    /** Binds the device; the callback gets whether it is bound now. */
    void bindDevice(String clientId, String cuid, Consumer<Boolean> callback);

    /** Binds the displayer of a call device by its serial and user serial. */
    void bindDevice(String deviceName, String displayerSn, String usn);

    /** Unbinds the user's device and passes on the user's new name or avatar (either may be null). */
    void unbindDevice(String dumiId, String name, String avatar);

    /** Asks for the device's info; the callback gets whether it is ready for voice print. */
    void fetchDeviceInfo(String clientId, String cuid, Consumer<Boolean> callback);

    /**
     * Changes the signed-in user's display name (type 0, the name calls show); the callback gets the answer data, or
     * the failure's code (2100: a name the server refuses) and message.
     */
    void scheduleRetry(String displayName, int type, DisplayNameCallback<Object> callback);

    /** Keeps the serial of the selected device. */
    void saveDeviceSn(String cuid, String clientId);

    /** The operator-line device kept for the serial (or client id), or null when none is kept. */
    UnicomDevice getUnicomDevice(String deviceSn);

    void clearDevice(String deviceSn);

    void markBound(String clientId, String deviceId);

    void clearCache();

    /** True when the device (by client id) is bound. */
    boolean hasDevice(String clientId);

    /** True when the device was once bound. */
    boolean isEverBound(String clientId);

    /** True when the user chose not to bind the device. */
    boolean isBindIgnored(String clientId);

    boolean isBindInProgress(String clientId);

    /** Opens the operator's web page that binds a phone number to the device. */
    void openBindPhoneWebActivity(Activity activity, UnicomDevice device);

    /** True when the device (or, with null, any device) can be bound. */
    boolean isBindable(String clientId);

    boolean isUnicomClient(String clientId);

    /** True when the client id (or, with null, the selected one) belongs to a show device. */
    boolean isValidClientId(String clientId);

    void setNetworkState(boolean connected, boolean notify);

    void showDeviceUpdate(boolean show, boolean notify);

    /** Uploads the show device's logs for a help page (source names it); callback gets whether it went up. */
    void uploadLog(String source, Consumer<Boolean> callback);

    /**
     * Sets the far end's volume in a call (its call url; adjust false with 0 silences it); the show service sends
     * it over the call's volume session.
     */
    void setBrightness(String remoteCallUrl, float volume, boolean adjust);
}
