/* Stand-in for the Nordic Android BLE library (no.nordicsemi.android.ble, not served): a request to the manager, run when enqueued. */
package no.nordicsemi.android.ble;

public class Request {
    private final Runnable action;

    Request(Runnable action) {
        this.action = action;
    }

    public void enqueue() {
        action.run();
    }
}
