package com.baidu.duer.dcs.api.player;

/**
 * Told how far the speech being played has got: its token and the offset in milliseconds.
 */
public interface ITTSPositionInfoListener {
    void onPositionInfo(String token, long offsetInMilliseconds);
}
