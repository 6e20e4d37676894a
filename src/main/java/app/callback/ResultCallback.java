package app.callback;

/**
 * Told the JSON answer (see controller.ResponseBuilder) of a query or command sent through the IoT bridge (SydaTo).
 */
public interface ResultCallback {
    void onResult(String data);
}
