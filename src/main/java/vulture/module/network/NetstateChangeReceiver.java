/*
 * Receives connectivity broadcasts, turns each into a NetworkState and passes it to every callback
 * registered with NetworkModuleKeeper. Broadcasts with any other action are ignored.
 */
package vulture.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.net.ConnectivityManager;

import com.valvirex.vulture.business.call.model.NetworkState;

import java.util.logging.Logger;

public class NetstateChangeReceiver extends BroadcastReceiver {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(NetstateChangeReceiver.class.getName());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        NetworkState state;

        // When the system flags that no network is available, the unknown placeholder state is
        // used instead of querying the active network.
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            state = Networks.getUnKnowNetwork();
        } else {
            state = Networks.getNetworkState(context, intent);
        }

        LOGGER.info("NetstateChange " + state.toString());

        NetworkModuleKeeper.getInstance().broadcastNetStateChanged(state);
    }
}
