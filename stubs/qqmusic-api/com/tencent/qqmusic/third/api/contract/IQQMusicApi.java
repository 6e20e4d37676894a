/* Stand-in for the QQ Music third-party API contract (com.tencent.qqmusic.third.api.contract, an AIDL interface of the
 * QQ Music app; not served): the API service's calls by name with a Bundle of arguments. Without the QQ Music app
 * there is no remote service; a binder handed to asInterface that is no IQQMusicApi gives null. */
package com.tencent.qqmusic.third.api.contract;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQQMusicApi extends IInterface {

    Bundle execute(String action, Bundle params) throws RemoteException;

    void executeAsync(String action, Bundle params, IQQMusicApiCallback callback) throws RemoteException;

    abstract class Stub {
        public static IQQMusicApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
            return local instanceof IQQMusicApi ? (IQQMusicApi) local : null;
        }
    }
}
