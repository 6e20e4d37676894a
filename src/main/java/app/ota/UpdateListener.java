/*
 * Reports completion, per-sector progress, and state or error codes.
 */
package app.ota;

public interface UpdateListener {
    void onFinished();
    void onUpdateProgress(int progress, int total, int id);
    void onStateChanged(int errorCode);
}
