/*
 * Network module that tracks the current connection state and republishes each change to the
 * module container and the EventBus. The constructor registers with NetworkModuleKeeper and a
 * connectivity receiver, so changes can arrive before a container is set. setContainer then
 * schedules a one-off read of the initial state 500 ms later, which only publishes if no state has
 * arrived by then. destroy unregisters the receiver.
 */
package vulture.module.network;

import android.content.Context;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.os.Message;

import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.event.NetworkStateEvent;
import com.valvirex.vulture.utils.SafeHandlerAdapter;

import org.greenrobot.eventbus.EventBus;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class NetworkModule implements IValvirexModule, NetChangedCallback {

    private IModuleContainer container;
    private Context context;
    private volatile NetworkState lastState = null;
    private Object mModuleLock = new Object();
    private NetstateChangeReceiver networkReceiver = new NetstateChangeReceiver();

    private Runnable mLaunchTask = new Runnable() {
        @Override
        public void run() {
            // Checked again under the lock so two runs can't both read and publish the initial
            // state; a state that already came from a broadcast fills lastState and wins.
            if(lastState == null){
                synchronized (NetworkModule.this.mModuleLock){
                    if(lastState == null){
                        setLastState(Networks.getNetworkState(context, null));
                        handleNetStateChanged(getLastState());
                    }
                }
            }
        }
    };

    public NetworkModule(Context context) {
        this.context = context;

        NetworkModuleKeeper.getInstance().registerCallback(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.NETWORK_MODULE;
    }

    @Override
    public void setContainer(IModuleContainer container) {
        this.container = container;

        new SafeHandlerAdapter().postDelayed(mLaunchTask, 500);
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
    }

    @Override
    public void handleNetStateChanged(NetworkState obj) {
        L.i(obj.getType() + obj.getIpAddr());

        // Compared against the previous state, so message 2002 goes to the activity proxy only on
        // a change into mobile, for example WIFI to MOBILE, and not on repeated MOBILE updates;
        // this check must run before setLastState below.
        if( (lastState == null || lastState.getType() != NetworkState.NetworkType.MOBILE) && obj.getType() == NetworkState.NetworkType.MOBILE){
            // 切换到移动网络时，通知ACTIVITY_PROXY_MODULE。
			Message message = Message.obtain();
            message.obj = obj;
            message.what = 2002;
            if (container != null) {
			    container.sendMessage(ModuleTag.NETWORK_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }
        }

        setLastState(obj);
        Message message = Message.obtain();
        message.obj = obj;
        message.what = 2000;

        // Null until setContainer runs; changes before then still update lastState and reach
        // EventBus subscribers.
        if (container != null) {
            container.broadcastMessage(ModuleTag.NETWORK_MODULE, message);
        }

        EventBus.getDefault().post(new NetworkStateEvent(obj));
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(networkReceiver);
    }

    public NetworkState getLastState() {
        return lastState;
    }

    public void setLastState(NetworkState lastState) {
        this.lastState = lastState;
    }
}
