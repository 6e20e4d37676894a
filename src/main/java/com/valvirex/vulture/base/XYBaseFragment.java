/*
 * A fragment base that keeps the service bound while the fragment is attached. It binds through
 * the host activity in onAttach and unbinds in onDetach. On connect, it registers the Messenger
 * that subclasses supply and passes the service to overridable hooks. An atomic flag records
 * whether the fragment is between onResume and onPause.
 */
package com.valvirex.vulture.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import api.IServiceAIDL;

import com.valvirex.vulture.intent.IntentActions;
import com.baidu.duer.superapp.core.BaseFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc   : 基础的Fragment
 */
public abstract class XYBaseFragment extends BaseFragment {

    /**
     * Set true in onResume and false in onPause. compareAndSet changes it only from the opposite
     * state.
     */
    private AtomicBoolean visibility = new AtomicBoolean(false);

    /*AIDL*/
    private IServiceAIDL mService = null;

    /*Messenger*/
    private Messenger mMessenger = null;

    /*获得AIDLSerivce*/
    protected IServiceAIDL getAIDLService() {
        return mService;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding follows super.onAttach so that getActivity already returns the host.
        doBindService();
    }

    @Override
    public void onDetach() {
        // Unbinding runs before super.onDetach while getActivity is still non-null; afterwards
        // doUnbindService would return early and leave the service bound.
        doUnbindService();
        super.onDetach();
    }

    /**
     * 服务连接
     */
    private ServiceConnection serConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IServiceAIDL.Stub.asInterface(service);
            // The default getMessenger returns null, so a subclass that does not override it gets
            // no callbacks.
            mMessenger = (getMessenger());
            if (mMessenger != null) {
                try {
                    mService.registerCallback(mMessenger);
                } catch (RemoteException ignored) {}
            }
            // Called even when callback registration failed or was skipped.
            XYBaseFragment.this.onServiceConnected(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            XYBaseFragment.this.onServiceDisconnected();
        }
    };


    /*获得Messgner*/
    protected Messenger getMessenger() {
        // Override to receive messages from the service; the override is asked once per
        // connection.
        return null;
    }

    /**
     * 服务连接的回调方法
     */
    protected void onServiceConnected(IServiceAIDL serviceAIDL){}

    /**
     * 服务断开的回调方法
     */
    protected void onServiceDisconnected(){}


    @Override
    public void onPause() {
        visibility.compareAndSet(true, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        visibility.compareAndSet(false,true);
        super.onResume();
    }

    protected final boolean isVisibility(){
        return visibility.get();
    }


    /**
     * 绑定服务作为bind服务
     */
    private void doBindService() {

        Context context = getActivity();

        // Without a host activity, nothing is bound and neither hook will fire.
        if (context == null) {
            return;
        }

        Intent implicitIntent = new Intent(IntentActions.Service.getCallService());
        Intent intent = IntentActions.Service.createExplicitFromImplicitIntent(context, implicitIntent);
        context.bindService(intent, serConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解除绑定
     */
    private void doUnbindService() {

        if (mService != null && mMessenger != null){
            try {
                mService.unregisterCallback(mMessenger);
            } catch (RemoteException ignored) {}
            mMessenger = null;
        }

        Context context = getActivity();

        if (context == null) {
            return;
        }
        // The binding was made on the activity context, so it is released on that same context.
        context.unbindService(serConn);
    }
}
