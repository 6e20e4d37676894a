/*
 * Binds to a service whose action comes from IntentActions, wraps the returned binder as an
 * IServiceAIDL, and reports connection changes to one target. If the context is an XYBaseActivity,
 * that activity is the target and supplies the callback Messenger. Otherwise the optional listener
 * is. On connect, the Messenger is registered with the service before the target is notified.
 * doUnbindService unregisters it, then unbinds and drops the connection object.
 */
package com.valvirex.vulture.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.LoggerFactoryXY;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import api.IServiceAIDL;

import com.valvirex.vulture.intent.IntentActions;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * desc   : 服务绑定Helper
 */
public class ServiceAIDLHelper {

    /*日志*/
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("ServiceAIDLHelper");

    /*上下文*/
    private Context mContext;

    /*服务*/
    private IServiceAIDL mService = null;

    /*监听*/
    private OnServiceBindListener mListener;

    /*Messenger*/
    private Messenger mMessenger;

    /*服务连接*/
    private ServiceConnection serConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored so that getAIDLService returns the live interface until the service
            // disconnects.
            mService = IServiceAIDL.Stub.asInterface(service);

            /*处理回调*/
            if (mContext instanceof XYBaseActivity) {
                // An XYBaseActivity context wins over the listener, so the listener's getMessenger
                // is never asked in that case.
                mMessenger = (((XYBaseActivity)mContext).getMessenger());
            }else if (mListener != null){
                mMessenger = mListener.getMessenger();
            }

            // With no Messenger from either source, no callback is registered. A RemoteException
            // is only logged, and the target is still notified below.
            if (mMessenger != null){
                try {
                    mService.registerCallback(mMessenger);
                } catch (RemoteException e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }

            // Same precedence as the Messenger choice, so connect events reach exactly one target.
            if (mContext instanceof XYBaseActivity) {
                ((XYBaseActivity) mContext).onServiceConnected(mService);
            } else {
                if (mListener != null){
                    mListener.onServiceConnected(mService);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // mMessenger stays set here, but doUnbindService skips unregistering once mService is
            // null.
            mService = null;
            if (mContext instanceof XYBaseActivity) {
                ((XYBaseActivity) mContext).onServiceDisconnected();
            }else {
                if (mListener != null){
                    mListener.onServiceDisconnected();
                }
            }
        }
    };

    /**
     * 构造函数
     */
    public ServiceAIDLHelper(@NonNull Context context) {
        this(context, null);
    }

    public ServiceAIDLHelper(@NonNull Context context, OnServiceBindListener onServiceBindListener) {
        mContext = context;
        mListener = onServiceBindListener;
    }

    /**
     * 获得AIDL
     */
    public IServiceAIDL getAIDLService() {
        return mService;
    }


    public void doBindService() {
        Intent implicitIntent = new Intent(IntentActions.Service.getCallService());
        // The explicit intent is resolved with the application context, while the binding is made
        // on mContext, which owns its lifetime.
        Intent intent = IntentActions.Service.createExplicitFromImplicitIntent(mContext.getApplicationContext(), implicitIntent);
        mContext.bindService(intent,
                serConn, Context.BIND_AUTO_CREATE);
    }

    public void doUnbindService() {

        if (mService != null && mMessenger != null){
            try {
                mService.unregisterCallback(mMessenger);
            } catch (RemoteException ignored) {}
            mMessenger = null;
        }

        if (null != serConn && null != mContext){
            mContext.unbindService(serConn);
            // Nulled so a second call skips unbindService, which Android rejects for a connection
            // that is no longer bound.
            serConn = null;
        }
    }

    /*服务绑定监听*/
    public interface OnServiceBindListener {

        /**
         * Gets the same IServiceAIDL instance that getAIDLService returns afterwards.
         */
        void onServiceConnected(IServiceAIDL AIDLService);

        void onServiceDisconnected();

        Messenger getMessenger();
    }
}
