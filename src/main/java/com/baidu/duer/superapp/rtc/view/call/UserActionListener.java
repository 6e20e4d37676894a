package com.baidu.duer.superapp.rtc.view.call;

import com.obvovik.open.RtcUri;

/**
 * What the user did in the conference view that the call acts on: the cell (by its layout id, 0 for the whiteboard)
 * now filling the screen, and a peer picked on its cell (the cancel mark of an invitation still ringing).
 */
public interface UserActionListener {

    void onActiveCell(int layoutId);

    void onPeerSelected(RtcUri uri);
}
