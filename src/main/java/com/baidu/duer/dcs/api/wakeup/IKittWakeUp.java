/*
 * Binder interface for controlling a wake-word engine from another process: Stub is the
 * service-side base, whose onTransact unpacks each incoming call and invokes the matching method,
 * and Proxy is the client side, which packs arguments into a Parcel and sends them through the
 * remote binder. asInterface picks between the local object and a Proxy. Both ends must agree on
 * the descriptor, the transaction codes and the order and encoding of every argument. When the
 * service reports a call as unhandled, a Proxy hands it to a process-wide default implementation
 * if one is set.
 */
package com.baidu.duer.dcs.api.wakeup;

import android.os.IBinder;
import android.os.RemoteException;

public interface IKittWakeUp extends android.os.IInterface {
    void initWakeup(WakeUpConfig wakeUpConfig) throws RemoteException;

    void startWakeup() throws RemoteException;

    void stopWakeup() throws RemoteException;

    void release() throws RemoteException;

    void setSensitivity(String value) throws RemoteException;

    void setHighSensitivity(String value) throws RemoteException;

    /**
     * The whole array travels in one blocking transaction, so each chunk must fit within the
     * binder transaction size limit.
     */
    void sendAudioData(byte[] data) throws RemoteException;

    /**
     * The listener travels as its binder, so the service side can call back into the registering
     * process.
     */
    void registerWakeUpListener(IWakeUpListener wakeUpListener) throws RemoteException;

    void unRegisterWakeUpListener(IWakeUpListener wakeUpListener) throws RemoteException;

    void setSupportOneShot(boolean supportOneShot) throws RemoteException;


    /**
     * Service-side base: a service extends it and implements the interface methods, and the
     * instance itself is the Binder handed to clients.
     */
    abstract class Stub extends android.os.Binder implements IKittWakeUp {

        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, which rejects a parcel carrying a different token; both ends must use the
         * same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.baidu.duer.dcs.api.wakeup.IKittWakeUp";

        public Stub() {
            // Registers this object as the local implementation for the descriptor, so
            // queryLocalInterface in the same process finds it and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }


        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder, the object itself when the binder belongs to this
         * process (calls then run directly with no parcelling), and otherwise a new Proxy around
         * the binder.
         */
        public static IKittWakeUp asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IKittWakeUp))) {
                return ((IKittWakeUp) iin);
            }
            return new IKittWakeUp.Stub.Proxy(obj);
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position in this list, for example
         * sendAudioData is FIRST_CALL_TRANSACTION + 6; Proxy sends and onTransact matches these
         * same constants, so renumbering one changes which method a code reaches and both ends
         * must be built from the same list.
         */
        public static final int TRANSACTION_initWakeup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_startWakeup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_stopWakeup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_setSensitivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_setHighSensitivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_sendAudioData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_registerWakeUpListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        public static final int TRANSACTION_unRegisterWakeUpListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        public static final int TRANSACTION_setSupportOneShot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Only the first non-null implementation is accepted; later calls, or a null argument,
         * leave the stored value unchanged and return false. The value sits in Proxy's static
         * field and is shared by every Proxy in the process.
         */
        public static boolean setDefaultImpl(IKittWakeUp impl) {

            if (IKittWakeUp.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IKittWakeUp.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IKittWakeUp getDefaultImpl() {
            return IKittWakeUp.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Each case verifies the interface token, reads the arguments in exactly the order the
         * matching Proxy method wrote them, calls the implementation, then writes the no-exception
         * marker that the Proxy's readException expects.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling any interface method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initWakeup: {
                    data.enforceInterface(DESCRIPTOR);
                    WakeUpConfig _arg0;
                    // A leading int acts as a presence flag mirroring Proxy.initWakeup: 0 means
                    // the caller passed null, anything else means a WakeUpConfig follows and is
                    // rebuilt through its CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = WakeUpConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.initWakeup(_arg0);
                    // Reached only if the method returned normally, telling the caller's
                    // readException that no error occurred.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startWakeup: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startWakeup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopWakeup: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopWakeup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSensitivity: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setSensitivity(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHighSensitivity: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setHighSensitivity(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAudioData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // Reads the length-prefixed array that writeByteArray produced; a null array
                    // sent by the caller arrives as null.
                    _arg0 = data.createByteArray();
                    this.sendAudioData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWakeUpListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.duer.dcs.api.wakeup.IWakeUpListener _arg0;
                    // The listener arrives as a binder and is turned back into an IWakeUpListener;
                    // when the caller lives in another process, calls on it go back across the
                    // binder.
                    _arg0 = com.baidu.duer.dcs.api.wakeup.IWakeUpListener.Stub.asInterface(data.readStrongBinder());
                    this.registerWakeUpListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterWakeUpListener: {
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.duer.dcs.api.wakeup.IWakeUpListener _arg0;
                    _arg0 = com.baidu.duer.dcs.api.wakeup.IWakeUpListener.Stub.asInterface(data.readStrongBinder());
                    this.unRegisterWakeUpListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSupportOneShot: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = false;
                    // Any non-zero int is true, matching the 1 or 0 that Proxy.setSupportOneShot
                    // writes.
                    if (0 != data.readInt()) {
                        _arg0 = true;
                    }
                    this.setSupportOneShot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall to Binder's own handling, which returns false for
                    // codes it does not know, and that false is what triggers a Proxy's fallback
                    // to the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that forwards each call through the remote binder: every
         * method obtains a request and a reply Parcel, writes the interface token and its
         * arguments, transacts and waits, then rethrows any exception the service recorded; both
         * parcels are recycled in a finally block whatever the outcome.
         */
        public static class Proxy implements IKittWakeUp {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this Proxy into another binder
                // call sends the original service binder rather than a new object.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void initWakeup(WakeUpConfig wakeUpConfig) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag before the config: 1 then the parcelled config, or 0 for null,
                    // matching what onTransact reads.
                    if ((wakeUpConfig != null)) {
                        _data.writeInt(1);
                        wakeUpConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that returns after the service's
                    // onTransact finishes; a false result means the service did not handle the
                    // code.
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_initWakeup, _data, _reply, 0);
                    // The fallback runs only when the call was unhandled and a default
                    // implementation is set, and returns before readException because the reply
                    // then carries no result to read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initWakeup(wakeUpConfig);
                        return;
                    }
                    // Throws any exception the service wrote into the reply, or returns quietly
                    // when it wrote the no-exception marker.
                    _reply.readException();
                } finally {
                    // Parcels go back to the system pool here even if transact or readException
                    // throws, so neither may be used after this method returns.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startWakeup() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_startWakeup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startWakeup();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopWakeup() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_stopWakeup, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopWakeup();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_release, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().release();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSensitivity(java.lang.String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_setSensitivity, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSensitivity(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHighSensitivity(java.lang.String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_setHighSensitivity, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setHighSensitivity(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendAudioData(byte[] data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray writes the length and then the bytes, or a null marker for a
                    // null array.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_sendAudioData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendAudioData(data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWakeUpListener(com.baidu.duer.dcs.api.wakeup.IWakeUpListener wakeUpListener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder crosses the process; a null listener is sent as a
                    // null binder.
                    _data.writeStrongBinder((((wakeUpListener != null)) ? (wakeUpListener.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_registerWakeUpListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerWakeUpListener(wakeUpListener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterWakeUpListener(com.baidu.duer.dcs.api.wakeup.IWakeUpListener wakeUpListener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((wakeUpListener != null)) ? (wakeUpListener.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_unRegisterWakeUpListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unRegisterWakeUpListener(wakeUpListener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSupportOneShot(boolean supportOneShot) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as an int, 1 for true and 0 for false.
                    _data.writeInt(((supportOneShot) ? (1) : (0)));
                    boolean _status = mRemote.transact(IKittWakeUp.Stub.TRANSACTION_setSupportOneShot, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSupportOneShot(supportOneShot);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback shared by every Proxy, set once through Stub.setDefaultImpl
             * and read through Stub.getDefaultImpl.
             */
            public static IKittWakeUp sDefaultImpl;
        }
    }

    /**
     * Implementation whose every method does nothing and whose asBinder returns null, so it is not
     * backed by any binder; it can, for example, be passed to Stub.setDefaultImpl.
     */
    class Default implements IKittWakeUp {
        @Override
        public void initWakeup(WakeUpConfig wakeUpConfig) throws RemoteException {

        }

        @Override
        public void startWakeup() throws RemoteException {

        }

        @Override
        public void stopWakeup() throws RemoteException {

        }

        @Override
        public void release() throws RemoteException {

        }

        @Override
        public void setSensitivity(String value) throws RemoteException {

        }

        @Override
        public void setHighSensitivity(String value) throws RemoteException {

        }

        @Override
        public void sendAudioData(byte[] data) throws RemoteException {

        }

        @Override
        public void registerWakeUpListener(IWakeUpListener wakeUpListener) throws RemoteException {

        }

        @Override
        public void unRegisterWakeUpListener(IWakeUpListener wakeUpListener) throws RemoteException {

        }

        @Override
        public void setSupportOneShot(boolean supportOneShot) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
