/*
 * Call intent with two added flags that CallSessionManager uses: canceled suppresses queuing and
 * disconnect notification, and connected marks a call that reached the connected state.
 */
package com.obvovik.call;

import com.obvovik.open.call.RtcCallIntent;

class CallIntentSession extends RtcCallIntent {
    
    public boolean canceled;
    public boolean connected;
    
    public CallIntentSession() {
    }
    
    /**
     * Copies only the listed fields from the source intent. meetingId, statId, userInfo and
     * serviceInfo are not copied, and both added flags start false.
     */
    public CallIntentSession(RtcCallIntent session) {
        this.direction = session.direction;
        this.from = session.from;
        this.callIndex = session.callIndex;
        this.callMode = session.callMode;
        this.peerUri = session.peerUri;
        this.peerName = session.peerName;
        this.peerNumber = session.peerNumber;
        this.callType = session.callType;
        this.nickName = session.nickName;
    }
}
