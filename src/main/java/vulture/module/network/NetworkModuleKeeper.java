/*
 * Process-wide registry that holds network change callbacks and forwards each state from the
 * receiver to all of them in registration order.
 */
package vulture.module.network;

import com.valvirex.vulture.business.call.model.NetworkState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NetworkModuleKeeper {

    private static volatile NetworkModuleKeeper instance;
    /**
     * A copy-on-write list: a broadcast iterates a snapshot, so callbacks registered or removed
     * during delivery don't disturb the running loop.
     */
    protected List<NetChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    private NetworkModuleKeeper() {
    }

    /**
     * Lazily creates the single instance with double-checked locking; the volatile field makes the
     * constructed object visible to other threads.
     */
    public static NetworkModuleKeeper getInstance() {
        if (instance == null) {
            synchronized (NetworkModuleKeeper.class) {
                if (instance == null) {
                    instance = new NetworkModuleKeeper();
                }
            }
        }
        return instance;
    }

    public void registerCallback(NetChangedCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterCallback(NetChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void broadcastNetStateChanged(NetworkState state) {
        for (NetChangedCallback inComingCallback : callbacks) {
            inComingCallback.handleNetStateChanged(state);
        }
    }
}
