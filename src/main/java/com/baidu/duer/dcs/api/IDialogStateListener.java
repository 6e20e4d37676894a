package com.baidu.duer.dcs.api;

/**
 * Hears the dialog's state: listening to the user, thinking, speaking the answer, or idle.
 */
public interface IDialogStateListener {
    void onDialogStateChanged(DialogState dialogState);

    enum DialogState {
        IDLE,
        LISTENING,
        THINKING,
        SPEAKING,
        SPEAKING_IDLE
    }
}
