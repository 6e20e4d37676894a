/* Stand-in for the mini-program host's app lifecycle (com.baidu.swan.apps.lifecycle.SwanAppLifecycle): it hands
 * messages to the pages (slaves) of the running mini-program. No mini-program host runs here, so a message reaches
 * no page; it is written to the log. */
package com.baidu.swan.apps.lifecycle;

import android.util.Log;

import swanmessage.SwanMessage;

public final class SwanAppLifecycle {
    private static final String TAG = "SwanAppLifecycle";
    private static final SwanAppLifecycle INSTANCE = new SwanAppLifecycle();

    private SwanAppLifecycle() {
    }

    public static SwanAppLifecycle getInstance() {
        return INSTANCE;
    }

    public void sendMessage(SwanMessage<?> message) {
        Log.i(TAG, "no page for message " + message);
    }

    public void sendMessageToSlave(String slaveId, SwanMessage<?> message) {
        Log.i(TAG, "no page " + slaveId + " for message " + message);
    }
}
