package app.callback;

/**
 * Told the JSON answer (see controller.ResponseBuilder) of a device network-configuration command of the IoT bridge (SydaTo).
 */
public interface ConfigCallback {
    void onResult(String data);
}
