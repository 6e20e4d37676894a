package vulture.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.valvirex.vulture.business.call.model.NetworkState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import vulture.module.base.IModuleContainer;
import vulture.module.base.IValvirexModule;
import vulture.module.base.ModuleTag;

/**
 * The call service's network module, fed by the connectivity broadcast as its receiver gets it: a broadcast without
 * connectivity is the unknown (inactive) state, a mobile network is classed by its subtype, every state goes to all
 * modules (2000), and only a change into mobile is told to the activity proxy (2002), once.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkModuleStateTest {
    private final List<String> sent = new ArrayList<>();
    private final List<NetworkState> broadcast = new ArrayList<>();
    private Application app;
    private NetworkModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new NetworkModule(app);
        module.setContainer(new IModuleContainer() {
            @Override
            public IValvirexModule findModule(ModuleTag moduleTag) {
                return null;
            }

            @Override
            public void sendMessage(ModuleTag from, ModuleTag to, Message message) {
                sent.add(to + ":" + message.what);
            }

            @Override
            public void broadcastMessage(ModuleTag from, Message message) {
                if (message.what == 2000) {
                    broadcast.add((NetworkState) message.obj);
                }
            }
        });
    }

    @After
    public void tearDown() {
        module.destroy();
        NetworkModuleKeeper.getInstance().unRegisterCallback(module);
    }

    private void connectivityChanged(boolean noConnectivity) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void activeMobile(int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void noConnectivityIsTheInactiveUnknownState() {
        connectivityChanged(true);

        NetworkState state = module.getLastState();
        assertEquals(NetworkState.NetworkType.UN_KNOWN, state.getType());
        assertEquals(NetworkState.NETWORK_UNAVAILABLE, state.getIpAddr());
        assertFalse(state.isActive());
        assertEquals(List.of(state), broadcast);
        assertEquals(List.of(), sent);
    }

    @Test
    public void aMobileNetworkIsClassedAndToldToTheProxyOnce() {
        activeMobile(TelephonyManager.NETWORK_TYPE_LTE);
        connectivityChanged(false);
        connectivityChanged(false);

        assertEquals(NetworkState.NetworkType.MOBILE, module.getLastState().getType());
        assertEquals(NetworkState.MobileNetworkClass.CLASS_4G, module.getLastState().getMobileNetworkClass());
        assertEquals(2, broadcast.size());
        assertEquals(List.of(ModuleTag.ACTIVITY_PROXY_MODULE + ":2002"), sent);

        activeMobile(TelephonyManager.NETWORK_TYPE_EDGE);
        connectivityChanged(true);
        connectivityChanged(false);
        assertEquals(NetworkState.MobileNetworkClass.CLASS_2G, module.getLastState().getMobileNetworkClass());
        assertEquals(2, sent.size());
    }
}
