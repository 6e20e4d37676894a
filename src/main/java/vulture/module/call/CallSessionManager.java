/*
 * Keeps the call sessions keyed by call index in a SparseArray, plus a reference to the session
 * currently marked as ongoing. Every instance method is synchronized on the manager. A session is
 * added by createCallSession and may be re-keyed by updateCallIndex. It becomes ongoing when
 * updateCallState reports CONNECTED, and is removed on DISCONNECTED or by pridaTixSession, which
 * also clears the ongoing reference when the index matches. The outgoing callee URI is a static
 * field shared by all instances and is not guarded by the lock.
 */
package vulture.module.call;

import android.log.L;
import android.util.SparseArray;

import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.CallState;

import java.util.ArrayList;
import java.util.List;

public class CallSessionManager {

    private volatile SparseArray<CallSession> callSessions = new SparseArray<>();
    private CallSession onGoingCall;

    private static String outgoingCalleeUri;

    public static String getOutgoingCalleeUri() {
        return outgoingCalleeUri;
    }

    public static void setOutgoingCalleeUri(String outgoingCalleeUri) {
        CallSessionManager.outgoingCalleeUri = outgoingCalleeUri;
    }

    /**
     * put replaces any session already stored under the same index, so creating the same index
     * twice keeps only the newest session.
     */
    public synchronized void createCallSession(int callIndex, CallMode callMode, boolean isDialout){
        L.i("CallSessionManager, createCallSession:, callIndex" + callIndex + ", callmode:"
                + callMode + ", dialOut:" + isDialout);
        CallSession session = new CallSession();
        session.setCallIndex(callIndex);
        session.setCallMode(callMode);
        session.setDialOut(isDialout);
        callSessions.put(callIndex, session);
    }

    /**
     * Returns a new list in ascending index order, because SparseArray keeps its keys sorted.
     * Adding or removing entries in the list does not change the manager.
     */
    public synchronized List<CallSession> getCallSessionList(){
        List<CallSession> sessionList = new ArrayList<>();
        if(callSessions != null && callSessions.size() > 0 ){
            for(int i = 0; i <callSessions.size(); i++){
                sessionList.add(callSessions.valueAt(i));
            }
        }
        return sessionList;
    }

    public synchronized CallSession getOnGoingSession(){
        if(onGoingCall != null){
            return onGoingCall;
        }
       return null;
    }

    /**
     * Does nothing when no session has reached CONNECTED.
     */
    public synchronized void setLayoutInfo(ArrayList<SDKLayoutInfo> sdksLayoutInfos) {
        if(onGoingCall != null){
            onGoingCall.setLayoutInfos(sdksLayoutInfos);
        }
    }

    /**
     * For example, with ongoing session 3, updateCallIndex(7, 3) sets that session's index to 7
     * and moves its entry from key 3 to key 7. An existing entry at 7 is overwritten, and if 3 is
     * absent from the map only the ongoing session is changed.
     */
    public synchronized void updateCallIndex(int destCallIndex, int soureCallIndex){
         if(onGoingCall != null && soureCallIndex == onGoingCall.getCallIndex()){
             onGoingCall.setCallIndex(destCallIndex);
         }
        CallSession session = callSessions.get(soureCallIndex);
        if(session != null) {
            session.setCallIndex(destCallIndex);
            callSessions.put(destCallIndex, callSessions.get(soureCallIndex));
            callSessions.remove(soureCallIndex);
        }
    }

    /**
     * The meeting id is stored for every state. DISCONNECTED removes the session at once, so it
     * can no longer be looked up afterwards.
     */
    public synchronized void updateCallState(int callIndex, String meetingId, CallState callState){
        CallSession session = callSessions.get(callIndex);
        if(session != null) {
            session.setCallState(callState);
            session.setMeetingId(meetingId);
            if(callState == CallState.CALL_STATE_CONNECTED){
                 onGoingCall = session;
            }
            else if(callState == CallState.CALL_STATE_DISCONNECTED){
                pridaTixSession(callIndex);
            }
        }
    }

    public synchronized CallSession getCallSession(int callIndex){
        return callSessions.get(callIndex);
    }

    public synchronized void pridaTixSession(int callIndex) {
        L.i("CallSessionManager, pridaTixSession:, callIndex" + callIndex);
        if (onGoingCall != null && onGoingCall.getCallIndex() == callIndex) {
            onGoingCall = null;
        }
        callSessions.delete(callIndex);
    }

    /**
     * Only the AudioVideo, AudioOnly and Observer modes count; sessions in any other mode do not
     * make this true.
     */
    public synchronized boolean isInCall(){
        if(callSessions.size() == 0){
            return false;
        }
        for(int i = 0; i< callSessions.size(); i++){
            if(callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioVideo
                    || callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioOnly
                    || callSessions.valueAt(i).getCallMode() == CallMode.CallMode_Observer){
                return true;
            }
        }
        return false;
    }

    /**
     * True only when exactly one session exists and it is in Observer mode; two observer sessions
     * return false.
     */
    public synchronized boolean isOnlyObserver(){
        if(callSessions.size() == 1 && (CallMode.CallMode_Observer == callSessions.valueAt(0).getCallMode())){
            return true;
        }
        return false;
    }

    public synchronized void printInfo(){
        if(callSessions.size() == 0){
            L.i("CallSessionManager, printInfo:, callSessions.size() == 0 ");
        }
        else {
            for (int i = 0; i < callSessions.size(); i++) {
                L.i(callSessions.valueAt(i).toString());
            }
        }
    }
}
