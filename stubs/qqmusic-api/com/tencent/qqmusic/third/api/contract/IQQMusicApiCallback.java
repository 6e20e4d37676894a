/* Stand-in for the QQ Music third-party API contract (com.tencent.qqmusic.third.api.contract, an AIDL interface of the
 * QQ Music app; not served): the callback an asynchronous API call answers through, with the answer's Bundle. */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQQMusicApiCallback extends IInterface {

    void onReturn(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApiCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
