/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the host's user-info module: which fields to ask for and where the answer goes. */
package com.iqiyi.passportsdk.config;

import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;

public interface IModuleUserInfo {
    String fields();

    IResponseCallback<String> userInfoCallback();
}
