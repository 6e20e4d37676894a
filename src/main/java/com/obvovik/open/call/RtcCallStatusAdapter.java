/*
 * Lets a listener override only the call events it cares about, since every callback listed here
 * has an empty body and drops its event. Being abstract, it leaves call status and conferee layout
 * changes from RtcCallStatusListener to the subclass, which must still implement them.
 */
package com.obvovik.open.call;

import com.obvovik.open.RtcUri;
import com.obvovik.open.net.RtcNetworkType;

import java.util.List;

public abstract class RtcCallStatusAdapter implements RtcCallStatusListener {

    @Override
    public void onAddConfereeResult(RtcConfereeState result) {

    }

    @Override
    public void onParticipantsChanged(List<RtcUri> participants) {

    }

    @Override
    public void onWhiteBoardInfoChange(String wbInfo) {

    }

    @Override
    public void onNetworkTypeChanged(RtcNetworkType type) {

    }

    @Override
    public void onCloudRecordStatusChanged(RtcRecordStatus status) {

    }

    @Override
    public void onVideoStatusChange(VideoStatus videoStatus) {

    }

    @Override
    public void onBuzzerEvent(RtcUri peerUri) {

    }

    @Override
    public void onHowlingEvent(boolean howling) {

    }

    @Override
    public void onForwardPSTNAvailableEvent() {

    }

    /**
     * The PSTN, conferee-limit and customer-service payload types are nested in
     * RtcCallEventListener, which declares these event methods.
     */
    @Override
    public void onPSTNForwardedEvent(RtcCallEventListener.PSTNInfo pstnInfo) {

    }

    @Override
    public void onBroadcastEvent(RtcUri admin, String serviceInfo) {

    }

    @Override
    public void onConfereesLimitEvent(RtcCallEventListener.ConfereesLimit confereesLimit) {

    }

    @Override
    public void onCustomerServiceEvent(RtcCallEventListener.CustomerServiceInfo csInfo) {

    }
}
