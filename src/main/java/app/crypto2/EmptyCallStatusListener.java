/*
 * Implements the methods of RtcCallStatusListener with empty bodies, so every call event delivered
 * to it is accepted and dropped at once. Code that cares about only a few events can extend it and
 * override just those. The class keeps no state and needs no order of calls.
 */
package app.crypto2;

import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallEventListener;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.call.RtcConfereeState;
import com.obvovik.open.call.RtcRecordStatus;
import com.obvovik.open.net.RtcNetworkType;
import com.obvovik.open.video.RtcConfereeLayouts;

import java.util.List;

/**
 * Not abstract, so an instance can also be registered as it is, as a listener that reacts to none
 * of the call-status, conference, recording, broadcast or whiteboard-info events.
 */
public class EmptyCallStatusListener implements RtcCallStatusListener {

    @Override
    public void onCallStatusChanged(RtcCallStateInfo callState) {

    }

    @Override
    public void onParticipantsChanged(List<RtcUri> participant) {

    }

    @Override
    public void onAddConfereeResult(RtcConfereeState state) {

    }

    @Override
    public void onNetworkTypeChanged(RtcNetworkType type) {

    }

    @Override
    public void onHowlingEvent(boolean howling) {

    }

    @Override
    public void onPSTNForwardedEvent(RtcCallEventListener.PSTNInfo pstnInfo) {

    }

    @Override
    public void onForwardPSTNAvailableEvent() {

    }

    @Override
    public void onConfereeLayoutChanged(RtcConfereeLayouts layouts) {

    }

    @Override
    public void onVideoStatusChange(VideoStatus status) {

    }

    @Override
    public void onCallReplacedEvent(RtcCallEventListener.CallReplaced replacedEvent) {

    }

    @Override
    public void onBroadcastEvent(RtcUri sender, String content) {

    }

    @Override
    public void onCloudRecordStatusChanged(RtcRecordStatus status) {

    }

    @Override
    public void onCustomerServiceEvent(RtcCallEventListener.CustomerServiceInfo info) {

    }

    @Override
    public void onConfereesLimitEvent(RtcCallEventListener.ConfereesLimit limit) {

    }

    @Override
    public void onBuzzerEvent(RtcUri sender) {

    }

    @Override
    public void onWhiteBoardInfoChange(String info) {

    }
}
