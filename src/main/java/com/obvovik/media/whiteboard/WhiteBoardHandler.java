/*
 * Handler.Callback that also exposes a set of integer message codes.
 */
package com.obvovik.media.whiteboard;

import android.os.Handler;

import java.util.Set;

public interface WhiteBoardHandler extends Handler.Callback {
    Set<Integer> getWhats();
}
