package com.baidu.duer.superapp.qplay.helper;

/**
 * Told when the QPlay session (phone streaming QQ Music to the speaker) changes.
 */
public interface QPlayListener {
    /** A QPlay session started (QQ Music came back through its "open" callback). */
    void onQPlayStarted();

    /** The session started or ended, or the QQ Music login behind it changed. */
    void onQPlayStatusChanged();

    /** QPlay playback stopped. */
    void onQPlayStopped();
}
