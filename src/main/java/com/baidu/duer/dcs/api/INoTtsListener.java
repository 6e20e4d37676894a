package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told when a response ends without any speech to play.
 */
@KeepClassAll
public interface INoTtsListener {
    void onNoTts();
}
