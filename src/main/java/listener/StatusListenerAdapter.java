package listener;

import android.os.Handler;
import android.os.Looper;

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
 * The call service's status listener: hands every status and event to the given listener on the main thread (the
 * engine calls from its own threads; the meeting state and the call screens live on the main thread), in the order
 * the engine sent them.
 */
public class StatusListenerAdapter implements RtcCallStatusListener {

    private final RtcCallStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StatusListenerAdapter(RtcCallStatusListener listener) {
        this.listener = listener;
    }

    private void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Override
    public void onCallStatusChanged(RtcCallStateInfo callInfo) {
        post(() -> listener.onCallStatusChanged(callInfo));
    }

    @Override
    public void onAddConfereeResult(RtcConfereeState state) {
        post(() -> listener.onAddConfereeResult(state));
    }

    @Override
    public void onConfereeLayoutChanged(RtcConfereeLayouts layouts) {
        post(() -> listener.onConfereeLayoutChanged(layouts));
    }

    @Override
    public void onParticipantsChanged(List<RtcUri> participants) {
        post(() -> listener.onParticipantsChanged(participants));
    }

    @Override
    public void onWhiteBoardInfoChange(String wbInfo) {
        post(() -> listener.onWhiteBoardInfoChange(wbInfo));
    }

    @Override
    public void onNetworkTypeChanged(RtcNetworkType type) {
        post(() -> listener.onNetworkTypeChanged(type));
    }

    @Override
    public void onCloudRecordStatusChanged(RtcRecordStatus recordStatus) {
        post(() -> listener.onCloudRecordStatusChanged(recordStatus));
    }

    @Override
    public void onVideoStatusChange(VideoStatus videoStatus) {
        post(() -> listener.onVideoStatusChange(videoStatus));
    }

    @Override
    public void onHowlingEvent(boolean openBlink) {
        post(() -> listener.onHowlingEvent(openBlink));
    }

    @Override
    public void onConfereesLimitEvent(RtcCallEventListener.ConfereesLimit confereesLimit) {
        post(() -> listener.onConfereesLimitEvent(confereesLimit));
    }

    @Override
    public void onPSTNForwardedEvent(RtcCallEventListener.PSTNInfo pstnInfo) {
        post(() -> listener.onPSTNForwardedEvent(pstnInfo));
    }

    @Override
    public void onForwardPSTNAvailableEvent() {
        post(listener::onForwardPSTNAvailableEvent);
    }

    @Override
    public void onBroadcastEvent(RtcUri sender, String content) {
        post(() -> listener.onBroadcastEvent(sender, content));
    }

    @Override
    public void onBuzzerEvent(RtcUri sender) {
        post(() -> listener.onBuzzerEvent(sender));
    }

    @Override
    public void onCallReplacedEvent(RtcCallEventListener.CallReplaced callReplaced) {
        post(() -> listener.onCallReplacedEvent(callReplaced));
    }

    @Override
    public void onCustomerServiceEvent(RtcCallEventListener.CustomerServiceInfo customerServiceInfo) {
        post(() -> listener.onCustomerServiceEvent(customerServiceInfo));
    }
}
