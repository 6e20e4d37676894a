package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.framework.InternalApi;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * The voice SDK as the host app holds it (built by DcsSdkBuilder).
 */
@KeepClassAll
public interface IDcsSdk {
    void putDeviceModule(BaseDeviceModule deviceModule);

    InternalApi getInternalApi();

    void run(OnInitListener initListener);

    void addConnectionStatusListener(IConnectionStatusListener listener);

    void removeConnectionStatusListener(IConnectionStatusListener listener);

    void release();

    IVoiceRequest getVoiceRequest();
}
