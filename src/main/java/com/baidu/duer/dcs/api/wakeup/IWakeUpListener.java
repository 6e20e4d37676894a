package com.baidu.duer.dcs.api.wakeup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The wake-up service's callback across processes (AIDL shape): init failed or succeeded, and a
 * detected wake word.
 */
public interface IWakeUpListener extends IInterface {
    void onInitWakeUpFailed(String errorMessage) throws RemoteException;

    void onInitWakeUpSucceed() throws RemoteException;

    void onWakeUpSucceed(WakeUpWord wakeUpWord) throws RemoteException;

    abstract class Stub extends Binder implements IWakeUpListener {
        private static final String DESCRIPTOR = "com.baidu.duer.dcs.api.wakeup.IWakeUpListener";
        static final int TRANSACTION_onInitWakeUpFailed = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onInitWakeUpSucceed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onWakeUpSucceed = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWakeUpListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWakeUpListener) {
                return (IWakeUpListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInitWakeUpFailed:
                    data.enforceInterface(DESCRIPTOR);
                    onInitWakeUpFailed(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onInitWakeUpSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    onInitWakeUpSucceed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWakeUpSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    WakeUpWord word = data.readInt() != 0 ? WakeUpWord.CREATOR.createFromParcel(data) : null;
                    onWakeUpSucceed(word);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWakeUpListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInitWakeUpFailed(String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorMessage);
                    remote.transact(TRANSACTION_onInitWakeUpFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInitWakeUpSucceed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onInitWakeUpSucceed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWakeUpSucceed(WakeUpWord wakeUpWord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (wakeUpWord != null) {
                        data.writeInt(1);
                        wakeUpWord.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onWakeUpSucceed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
