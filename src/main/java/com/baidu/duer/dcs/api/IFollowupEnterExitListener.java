package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told when the dialog enters or leaves follow-up (multi-turn) listening.
 */
@KeepClassAll
public interface IFollowupEnterExitListener {
    void onFollowupEnter();

    void onFollowupExit();
}
