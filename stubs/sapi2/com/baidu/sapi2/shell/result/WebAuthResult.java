/* Stand-in for the Baidu passport (sapi2) sign-in SDK: login page result. */
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {
    public void finishActivity() {
    }
}
