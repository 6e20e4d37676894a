package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told of every request body the client has sent.
 */
@KeepClassAll
public interface IDcsRequestBodySentListener {
    void onDcsRequestBody(DcsRequestBody dcsRequestBody);
}
