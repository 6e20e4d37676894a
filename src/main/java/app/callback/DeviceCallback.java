package app.callback;

/**
 * Told the JSON answer (see controller.ResponseBuilder) of a sub-device command of the IoT bridge (SydaTo).
 */
public interface DeviceCallback {
    void onResult(String data);
}
