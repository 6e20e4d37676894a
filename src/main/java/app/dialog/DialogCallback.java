/*
 * Single-method callback that a queued dialog runs when its turn to show comes.
 */
package app.dialog;

public interface DialogCallback {
    void showDialog();
}
