/* Stand-in for the Baidu passport (sapi2) sign-in SDK: stoken request callback. */
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

public abstract class GetTplStokenCallback extends SapiCallback<GetTplStokenResult> {
}
