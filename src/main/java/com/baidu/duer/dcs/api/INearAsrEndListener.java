package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told when a near-field recognition ends.
 */
@KeepClassAll
public interface INearAsrEndListener {
    void onEnd();
}
