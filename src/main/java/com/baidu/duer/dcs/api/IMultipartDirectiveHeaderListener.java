package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told of the part headers of a multipart directive the app asked for (by directive id).
 */
@KeepClassAll
public interface IMultipartDirectiveHeaderListener {
    void onDirectiveHeader(String directiveId, String header);
}
