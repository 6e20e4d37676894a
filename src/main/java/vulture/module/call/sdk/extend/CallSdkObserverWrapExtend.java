/*
 * Receives callbacks from a call SDK that runs in a separate process and replays them on a local
 * CallSdkObserverWrapImpl. The constructor creates the observer and registers this object with
 * NemoSdk, and the SDK then delivers each callback to receiveMessage as a method name plus a JSON
 * text. receiveMessage uses reflection to find the public handler with that name that takes one
 * String. The handler parses the JSON, either into a string map or into one of the nested input
 * classes below, and calls the observer method of the same name with typed arguments. Parse
 * failures surface as exceptions, and receiveMessage logs them unless the handler catches them
 * first.
 */
package vulture.module.call.sdk.extend;

import android.log.L;

import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.CallEventType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.CalleeStateInfo;
import com.valvirex.vulture.business.call.model.ContentState;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.business.call.model.ReportEvent;
import com.valvirex.vulture.utils.Base64Utils;
import com.valvirex.vulture.utils.JsonUtil;
import com.alibaba.fastjson.TypeReference;
import com.obvovik.NemoSdk;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import vulture.module.base.IModuleContainer;
import vulture.module.call.sdk.CallSdkObserverWrapImpl;

/** 
 * CallSdkObserverWrapImpl的扩展类，将callSDK托管到独立进程时
 * 实现对callSDK的回调的对接
 */
public class CallSdkObserverWrapExtend implements NemoSdk.NativeMessageListener{
    
    /**
     * Fastjson's TypeReference is an anonymous subclass, so it keeps the generic Map<String,
     * String> type that erasure would otherwise drop. It is built once and shared by every handler
     * that reads plain string maps. Handlers that need other value types build their own
     * TypeReference inline.
     */
    private static final Type STRINGMAP_TYPE = new TypeReference<Map<String, String>>() {}.getType();

    /**
     * Every handler forwards its callback to this observer, which the constructor creates and
     * nothing reassigns.
     */
    private CallSdkObserverWrapImpl mObserver;

    /**
     * 构造函数
     * @param container
     */
    public CallSdkObserverWrapExtend(IModuleContainer container) {
        // The observer is created before the listener is registered, so a callback that arrives
        // right after registration already has a target.
        mObserver = new CallSdkObserverWrapImpl(container);
        bindCallSdk();
    }

    /**
     * 用于callsdkprocess通过反射调用对应的回调适配方法
     * @param method
     * @param args
     */
    @Override
    public String receiveMessage(String method, String args) {
        String result = null;
        try {
            
            // getMethod finds only public methods, including inherited ones, whose single
            // parameter is a String. An unknown name throws NoSuchMethodException, which the catch
            // below logs, so the result stays null.
            Method m = CallSdkObserverWrapExtend.class.getMethod(method, String.class);
            if(m != null) {
                // All handlers shown here are void, so invoke returns null and the method returns
                // null for them. An exception thrown inside a handler arrives wrapped in
                // InvocationTargetException and is logged by the catch below.
                result = (String)m.invoke(this, args);
            } else {
                L.e("cannot find method: " + method); 
            }
        } catch (Exception e) {
            L.e("Reflect function:" + method + " failure, exception is:", e);
        } 
        
        return result;
    }
    
    /**
     * bind to call sdk
     */
    public void bindCallSdk() {
        // Registering this object is what routes the SDK's native messages into receiveMessage.
        NemoSdk.setListener(this);
    }
   
 //扩展方法--------------------------start-------------------------
    
    @SuppressWarnings("unused")
    public void onCallMsgSendRequest(String args) {
        // JsonUtil.toObject yields null for input it cannot parse, and each handler turns that
        // case into a warning without calling the observer.
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            mObserver.onCallMsgSendRequest(input.get("message"));
        }else{
            L.w("Can NOT call onCallMsgSendRequest, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onCallException(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            // A missing "callIndex" key throws here. The exception propagates to receiveMessage,
            // and onCallException is then never called on the observer.
            int callIndex = Integer.parseInt(input.get("callIndex").toString());
            String exception = input.get("exception");
            mObserver.onCallException(callIndex, exception);
        }else{
            L.w("Can NOT call onCallException, reason: args is null!");
        }
    }

    /**
     * 参数为CallStateChangedInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onCallStateChanged(String args) {
        // The "state" value is the CallState constant name as text, which
        // CallStateChangedInput.setState converts.
        CallStateChangedInput input = JsonUtil.toObject(args,CallStateChangedInput.class);

        if(input != null) {
            mObserver.onCallStateChanged(input.getCallIndex(), input.getState(), input.getReason(), 
                    input.getMeetingId(), input.getRemoteURI(), input.getVcnumber());
        }else{
            L.w("Can NOT call onCallStateChanged, reason: args is null!");
        }
    }

    /**
     * 参数为IncomingCallInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onIncommingCall(String args) {
        IncomingCallInput input = JsonUtil.toObject(args, IncomingCallInput.class);

        if(input != null) {
        	// The append value is passed back through CallInfo's own setter before the CallInfo
        	// goes to the observer.
        	input.getCallInfo().setAppend(input.getCallInfo().getAppend());
            mObserver.onIncommingCall(input.getCallIndex(), input.getCallInfo());
        }else{
            L.w("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    /**
     * 参数为onConfCallInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onConfCall(String args) {
        onConfCallInput input = JsonUtil.toObject(args, onConfCallInput.class);

        if(input != null) {
        	// This handler prepares CallInfo the same way as onIncommingCall, only for a
        	// conference call.
        	input.getCallInfo().setAppend(input.getCallInfo().getAppend());
            mObserver.onConfCall(input.getCallIndex(), input.getCallInfo());
        }else{
            L.w("Can NOT call onConfCall, reason: args is null!");
        }
    }

    /**
     * 参数为onCallReplaceInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onCallReplace(String args) {
        onCallReplaceInput input = JsonUtil.toObject(args, onCallReplaceInput.class);

        if(input != null) {
            // The observer receives both the new call index and the old one it replaces, plus the
            // call mode, meeting id and remote URI.
            mObserver.onCallReplace(input.getCallIndex(), input.getOldCallIndex(), input.getCallMode(), 
                    input.getMeetingId(), input.getRemoteUri());
        }else{
            L.w("Can NOT call onCallReplace, reason: args is null!");
        }
    }

    /**
     * 参数为CalleeStateChangedInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onConfereeStateChanged(String args) {
        CalleeStateChangedInput input = JsonUtil.toObject(args,CalleeStateChangedInput.class);

        if(input != null) {
            // The remoteURI field holds a CalleeStateInfo object, not a plain string, and it is
            // forwarded as is.
            mObserver.onConfereeStateChanged(input.getCallIndex(), input.getRemoteURI());
        }else{
            L.w("Can NOT call onConfereeStateChanged, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onVideoStreamRequested(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            String sourceId = input.get("sourceId");
            // Numbers travel as strings in the JSON. For example,
            // {"sourceId":"s1","width":"1280","height":"720","framerate":"30"} gives 1280, 720 and
            // 30.0f. A missing key makes parseInt or parseFloat throw, so the observer is not
            // called.
            int width = Integer.parseInt(input.get("width"));
            int height = Integer.parseInt(input.get("height"));
            float framerate = Float.parseFloat(input.get("framerate"));
            mObserver.onVideoStreamRequested(sourceId, width, height, framerate);
        }else{
            L.w("Can NOT call onVideoStreamRequested, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onVideoStreamReleased(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            // The release carries only the source id. No size or frame rate is parsed here.
            String sourceId = input.get("sourceId");
            mObserver.onVideoStreamReleased(sourceId);
        }else{
            L.w("Can NOT call onVideoStreamReleased, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onAudioStreamRequested(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            // The four audio stream handlers share one shape: they read "sourceId" from a string
            // map and pass it on unchanged.
            String sourceId = input.get("sourceId");
            mObserver.onAudioStreamRequested(sourceId);
        }else{
            L.w("Can NOT call onAudioStreamRequested, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onAudioStreamReleased(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            String sourceId = input.get("sourceId");
            mObserver.onAudioStreamReleased(sourceId);
        }else{
            L.w("Can NOT call onAudioStreamReleased, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onAudioStreamReceived(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            String sourceId = input.get("sourceId");
            mObserver.onAudioStreamReceived(sourceId);
        }else{
            L.w("Can NOT call onAudioStreamReceived, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onAudioStreamRemoved(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            String sourceId = input.get("sourceId");
            mObserver.onAudioStreamRemoved(sourceId);
        }else{
            L.w("Can NOT call onAudioStreamRemoved, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onRecordingStateChanged(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            String controlUri = input.get("controlUri");
            // valueOf needs the exact RecordingState constant name. An unknown name throws
            // IllegalArgumentException, and a missing key throws NullPointerException, so the
            // observer is skipped either way.
            RecordingState state = RecordingState.valueOf(input.get("state"));
            String reason = input.get("reason");
            mObserver.onRecordingStateChanged(controlUri, state, reason);
        }else{
            L.w("Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onCDRReport(String args) {
        // Map values are read as ReportEvent objects, not strings, so this call needs its own
        // TypeReference.
        Map<String, ReportEvent> input = JsonUtil.toObject(args,
                new TypeReference<Map<String, ReportEvent>>() {
                }.getType());

        if (input != null) {
            ReportEvent reportEvent = input.get("reportEvent");
            mObserver.onCDRReport(reportEvent);
        } else {
            L.w("Can NOT call onCDRReport, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onEventReport(String args){
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);

        if (input != null) {
            // The report text under "reportInfo" goes to the observer as one opaque string.
            String reportInfo = input.get("reportInfo");
            mObserver.onEventReport(reportInfo);
        } else {
            L.w("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    @SuppressWarnings("unused")
    public void onActiveSpeakerChanged(String args) {
        // Values are read as Integers. A missing "participantId" key yields null, which is passed
        // on as is.
        Map<String, Integer> input = JsonUtil.toObject(args,
                new TypeReference<Map<String, Integer>>() {
                }.getType());

        if (input != null) {
            Integer participantId = input.get("participantId");
            mObserver.onActiveSpeakerChanged(participantId);
        } else {
            L.w("Can NOT call onMuteStatusChange, reason: args is null!");
        }
    }
    
    
    /**
     * 参数为LayoutChangedInput对象转出的json串
     * @param args
     */
    @SuppressWarnings("unused")
    public void onLayoutChanged(String args) {
        LayoutChangedInput input = JsonUtil.toObject(args, LayoutChangedInput.class);

        if(input != null) {
            // Remote names in each layout entry arrive Base64 encoded and are decoded in place
            // before forwarding. The first observer argument is always true on this path.
            input.setLayoutInfos(base64DecodeLayoutInfos(input.getLayoutInfos()));
            mObserver.onLayoutChanged(true, input.isShowContent(), input.getLayoutInfos(), input.getParticipantsCount());
        }else{
            L.w("Can NOT call onLayoutChanged, reason: input is null!");
        }
    }
    
    
    @SuppressWarnings("unused")
    public void onHowlingDetected(String args) {
        // The value under "howlingDetected" is read as a Boolean, and a missing key passes null to
        // the observer.
        Map<String, Boolean> input = JsonUtil.toObject(args,
                new TypeReference<Map<String, Boolean>>() {
                }.getType());

        if (input != null) {
            Boolean hasContent = input.get("howlingDetected");
            mObserver.onHowlingDetected(hasContent);
        } else {
            L.w("Can NOT call onHowlingDetected, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onVideoStatusChange(String args) {
        // Values are read as Integers, and "videoStatus" is forwarded without range checks.
        Map<String, Integer> input = JsonUtil.toObject(args,
                new TypeReference<Map<String, Integer>>() {
                }.getType());

        if (input != null) {
            Integer videoStatus = input.get("videoStatus");
            mObserver.onVideoStatusChange(videoStatus);
        } else {
            L.w("Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onContentStateChanged(String args) {
        // The raw JSON is logged on entry, so the original text is on record even when parsing
        // fails.
        L.i("onContentStateChanged "+args);
        ContentStateChangedInput input = JsonUtil.toObject(args,ContentStateChangedInput.class);
        
        if(input != null) {
            
            // The content state and its identifiers pass through unchanged from
            // ContentStateChangedInput.
            mObserver.onContentStateChanged(input.getCallIndex(),input.getClientId(),
                    input.getContentState(), input.getContentResourceId(), input.getContentKey(), input.getRestUrl());
        }else{
            L.i("onContentStateChanged, in "+ args+" can not be parsed");
        }
    }
    
    @SuppressWarnings("unused")
    public void onUploadFile(String args) {
        Map<String, String> input =JsonUtil.toObject(args,STRINGMAP_TYPE);

        if (input != null) {
            // The upload type arrives as a numeric string and goes through parseInt, so a missing
            // or non-numeric value throws before the observer is called.
            int uploadFileType = Integer.parseInt(input.get("uploadFileType"));
            String uploadFileComments = input.get("uploadFileComments");
            mObserver.onUploadFile(uploadFileType,uploadFileComments);
        } else {
            L.w("Can NOT call onCDRReport, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onConfMgmtStateChanged(String args) {
        ConfMgmtStateChangedInput input =JsonUtil.toObject(args,ConfMgmtStateChangedInput.class);

        if (input != null) {
            // The boolean field defaults to false, so this raw-text check is the only way to tell
            // an absent "isChairmanMode" key from an explicit false. It is a plain substring test
            // on the whole JSON text.
            boolean isChairmanModeExist = args.contains("isChairmanMode") ?  true : false ;
            
            mObserver.onConfMgmtStateChanged(input.getCallIndex(), input.getOperation(), isChairmanModeExist, 
                    input.getConfRole(), input.isChairmanMode(), input.muteIsDisabled, input.feccIsDisabled, input.contentIsDisabled);
        } else {
            L.w("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onWhiteboardStateChanged(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);

        if (input != null) {
            // A missing or non-numeric "callIndex" throws before the observer is called. Unlike
            // the two handlers further down, this one has no local catch.
            int callIndex = Integer.parseInt(input.get("callIndex"));
            String whiteboardData = input.get("whiteboardData");
            String whiteboardReason = input.get("whiteboardReason");
            
            mObserver.onWhiteboardStateChanged(callIndex, whiteboardData, whiteboardReason);
        } else {
            L.w("onContentStateChanged, in "+ args+" can not be parsed");
        }
    }
    
    @SuppressWarnings("unused")
    public void onCallEventReport(String args) {
        CallEventReportInput input =JsonUtil.toObject(args, CallEventReportInput.class);
        
        if(input != null) {
            // CallEventReportInput fills the event type straight from JSON as a CallEventType.
            mObserver.onCallEventReport(input.getCallIndex(), input.getCallEventType(), input.getEventContent());
        }else{
            L.w("Can NOT call onIncommingCall, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onRecordStatusNotification(String args) {
        Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            // Parse errors are caught and logged here, so they never reach the logging in
            // receiveMessage. In that case the observer is not called.
            try {
                // Exceptions from parsing are caught and logged here, so they never reach the
                // logging in receiveMessage. In that case the observer is not called.
                int callIndex = Integer.parseInt(input.get("callIndex"));
                // parseBoolean never throws: only "true", in any letter case, gives true, while
                // null or any other text gives false.
                boolean isStart = Boolean.parseBoolean(input.get("isStart"));
                String uri = input.get("uri");
                mObserver.onRecordStatusNotification(callIndex, isStart, uri);
            } catch (Exception e) {
            	L.e("onRecordStatusNotification failure, args: " + args, e);
            }
        }else{
            L.w("Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }
    
    @SuppressWarnings("unused")
    public void onLiveStatusNotification(String args){
     // Parses the same keys as onRecordStatusNotification and differs only in the observer method
     // it calls.
     Map<String, String> input = JsonUtil.toObject(args, STRINGMAP_TYPE);
        
        if(input != null) {
            // This uses the same local catch as onRecordStatusNotification, so a bad callIndex
            // skips the observer, and the error is logged here.
            try {
                int callIndex = Integer.parseInt(input.get("callIndex"));
                boolean isStart = Boolean.parseBoolean(input.get("isStart"));
                String uri = input.get("uri");
                mObserver.onLiveStatusNotification(callIndex, isStart, uri);
            } catch (Exception e) {
            	L.e("onLiveStatusNotification failure, args: " + args, e);
            }
        }else{
            L.w("Can NOT call onLiveStatusNotification, reason: args is null!");
        }
    }

  //扩展方法--------------------------end-------------------------
  
    private ArrayList<SDKLayoutInfo> base64DecodeLayoutInfos(ArrayList<SDKLayoutInfo> infos){
        // A null or empty list becomes a new empty list, so onLayoutChanged never passes null
        // layout infos to the observer.
        if(infos == null || infos.isEmpty()){
             return new ArrayList<SDKLayoutInfo>();
        }
        
        // Each entry's remote name is replaced in place, so the returned list is the same object
        // that was passed in.
        for(SDKLayoutInfo info : infos){
            info.setRemoteName(Base64Utils.decode(info.getRemoteName(), ""));
        }
        
        return infos;
    }
    
  //扩展类------------------------start---------------------------

    static class onCallReplaceInput {
        /**
         * JsonUtil fills this class, like the other input classes below, from JSON keys named like
         * its properties.
         */
        private int callIndex;
        private int oldCallIndex;
        private CallMode callMode;
        private String meetingId;
        private String remoteUri;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getOldCallIndex() {
            return oldCallIndex;
        }

        public void setOldCallIndex(int oldCallIndex) {
            this.oldCallIndex = oldCallIndex;
        }

        public CallMode getCallMode() {
            return callMode;
        }

        public void setCallMode(CallMode callMode) {
            this.callMode = callMode;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getRemoteUri() {
            return remoteUri;
        }

        public void setRemoteUri(String remoteUri) {
            this.remoteUri = remoteUri;
        }
    }

    /**
     * Carries the call index and full CallInfo for an incoming call.
     */
    static class IncomingCallInput {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    /**
     * Has the same fields as IncomingCallInput but is used for onConfCall.
     */
    static class onConfCallInput {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    static class CallStateChangedInput {
        private int callIndex;
        /**
         * Stored as a CallState, but the setter takes the constant name as text.
         */
        private CallState state;
        private String reason;
        private String remoteURI;
        private String meetingId;
        private String vcnumber;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public CallState getState() {
            return state;
        }

        /**
         * 参数为CallState对象转出的String串
         * @param state
         */
        public void setState(String state) {
            // valueOf needs an exact constant name. Unknown text throws IllegalArgumentException
            // and null throws NullPointerException, so the whole parse fails.
            this.state = CallState.valueOf(state);
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }
    }

    static class CalleeStateChangedInput {
        private int callIndex;
        /**
         * Despite the name, this holds a CalleeStateInfo object, not a URI string.
         */
        private CalleeStateInfo remoteURI;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CalleeStateInfo getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(CalleeStateInfo remoteURI) {
            this.remoteURI = remoteURI;
        }
    }
    
    static class LayoutChangedInput {
        /**
         * The decode step in onLayoutChanged replaces this list after parsing.
         */
        private ArrayList<SDKLayoutInfo> layoutInfos;
        private boolean showContent;
        private int participantsCount;
        /**
         * Parsed from JSON, but onLayoutChanged does not read it.
         */
        private boolean hasContent;
        

        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }
        
        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

        public int getParticipantsCount() {
            return participantsCount;
        }

        public void setParticipantsCount(int participantsCount) {
            this.participantsCount = participantsCount;
        }

        public boolean isHasContent() {
            return hasContent;
        }

        public void setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
        }
    }
  
    /**
     * Holds the content sharing state change fields that onContentStateChanged passes on.
     */
    static class ContentStateChangedInput {
        private int callIndex;
        private int clientId;
        private ContentState contentState;
        private String contentResourceId;
        private String contentKey;
        private String restUrl;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public ContentState getContentState() {
            return contentState;
        }

        public void setContentState(ContentState contentState) {
            this.contentState = contentState;
        }

        public String getContentResourceId() {
            return contentResourceId;
        }

        public void setContentResourceId(String contentResourceId) {
            this.contentResourceId = contentResourceId;
        }

        public String getContentKey() {
            return contentKey;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public String getRestUrl() {
            return restUrl;
        }

        public void setRestUrl(String restUrl) {
            this.restUrl = restUrl;
        }
        
        
        @Override
        public String toString() {
            // Lists every field, for log output.
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId + ", contentState="
                    + contentState + ", contentResourceId=" + contentResourceId + ", contentKey=" + contentKey
                    + ", restUrl=" + restUrl + "]";
        }
        
        
    }
    
    /**
     * Unlike the other input classes, this one is a non-static inner class, so each instance is
     * tied to an enclosing CallSdkObserverWrapExtend.
     */
    class ConfMgmtStateChangedInput {
        private int callIndex;
        private String operation;
        /**
         * The JSON parse sets this to false when the key is missing, which is why
         * onConfMgmtStateChanged checks the raw text separately.
         */
        public boolean isChairmanMode;
        public int confRole;
        public boolean muteIsDisabled;
        public boolean feccIsDisabled;
        public boolean contentIsDisabled;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
        
        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        public void setChairmanMode(boolean isChairmanMode) {
            this.isChairmanMode = isChairmanMode;
        }

        public int getConfRole() {
            return confRole;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }

        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }
    }
    
    /**
     * Carries the call index, event type and event content that onCallEventReport passes on.
     */
    public static class CallEventReportInput{
        
        private int callIndex;
        private CallEventType callEventType;
        private String eventContent;
        
        public int getCallIndex() {
            return callIndex;
        }
        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }
        public CallEventType getCallEventType() {
            return callEventType;
        }
        public void setCallEventType(CallEventType callEventType) {
            this.callEventType = callEventType;
        }
        public String getEventContent() {
            return eventContent;
        }
        public void setEventContent(String eventContent) {
            this.eventContent = eventContent;
        }
        
        
    }
    
  //扩展类------------------------end---------------------------

    
}
