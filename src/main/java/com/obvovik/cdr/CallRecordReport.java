/*
 * Builds one call-detail record per call and passes it to a CallModuleProcessor when the call
 * ends. Two static maps link a call index to a meeting id (indexMap) and a meeting id to its
 * record (reportMap). makeCall or incomingCall must run first, because every other handler returns
 * silently when the index or meeting id has no entry. The add, cancel, result and state handlers
 * update Actor entries by searching backwards for a matching uri, and videoStats fills first-seen
 * video timestamps from JSON. A record is reported and removed on disconnect or callReplace, but a
 * JOIN_CONFERENCE disconnect moves its actors into the record of mainMeetingId instead.
 */
package com.obvovik.cdr;

import android.log.LoggerFactoryXY;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallState;
import com.valvirex.vulture.business.call.model.MakeCallResult;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.utils.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vulture.module.call.CallModuleProcessor;

/**
 * 话单上报<br/>
 * 每通电话的发起，增加通话人，通话人接听状态，接听原因，视频流的状态，通话状态的改变
 */

public class CallRecordReport {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallRecordReport");

    /**
     * Holds the processor only weakly, so reports and missed-call pushes are dropped silently
     * before init runs or after the processor has been collected.
     */
    private static WeakReference<CallModuleProcessor> processor;
    /**
     * Shared by every call: fillCallProperty copies it into the record being reported and then
     * resets it, so values set on it go to the next report made.
     */
    public static final CallProperty CALL_PROPERTY = new CallProperty();
    /**
     * key meeting id value report
     */
    private static Map<String, CallRecordReport> reportMap = new HashMap<>();
    /**
     * Maps a call index to the meeting id that is currently the record's key; stateChange can
     * change that id later.
     */
    private static SparseArray<String> indexMap = new SparseArray<>();
    /**
     * Maps an ordinal to a stage and is filled once in the static block, so event type 0 gives
     * ROSTER_FIRST and 11 gives UNENCODE_FIRST.
     */
    private static SparseArray<VideoStreamStats> videoStatsMap = new SparseArray<>();

    /**
     * Event.type is read as an ordinal of this enum, so reordering or inserting constants changes
     * which timestamp an incoming event fills.
     */
    private enum VideoStreamStats {
        ROSTER_FIRST, ENCODER_FIRST, RTP_SEND_FIRST, RTP_RECEIVE_FIRST, DECODER_FIRST, RTP_GET_FIRST_FULL_VIDEO_FRAME,
        DECODER_BEGIN_CREATE, DECODER_END_CREATE, ENCODER_BEGIN_CREATE, ENCODER_END_CREATE, SCP_FIRST_STREAM_REQUEST,
        UNENCODE_FIRST
    }

    /**
     * Meeting whose record receives the actors of calls that end with JOIN_CONFERENCE. callReplace
     * sets it, or the first connected call sets it while it is empty, and it is cleared when that
     * meeting's record is reported.
     */
    private static String mainMeetingId;

    static {
        for (VideoStreamStats videoStreamStats : VideoStreamStats.values()) {
            videoStatsMap.put(videoStreamStats.ordinal(), videoStreamStats);
        }
    }

    /**
     * Must be called before any report can reach the processor; only a weak reference is kept, so
     * the caller has to hold the processor elsewhere.
     */
    public static void init(CallModuleProcessor p) {
        processor = new WeakReference<>(p);
    }

    private static void appCDRReport(AppCdrReport cdrReport) {
        if (processor == null) {
            return;
        }
        CallModuleProcessor p = processor.get();
        if (p == null) {
            return;
        }
        p.appCDRReport(cdrReport);
    }

    private static void pushMissCallMessage(Actor actor) {
        if (processor == null) {
            return;
        }
        CallModuleProcessor p = processor.get();
        if (p == null) {
            return;
        }
        p.pushMissCall(actor.uri);
    }

    /**
     * Appends one Actor per uri without checking for duplicates, so the same uri can appear
     * several times. createTime is read for each actor, and isConnect starts false until a later
     * event sets it.
     */
    private static void fillActors(List<Actor> actors, List<String> uris, int callIndex, String reason,
            boolean isOutGoing, boolean isOnZoomingMeeting) {
        for (String uri : uris) {
            Actor actor = new Actor();
            actors.add(actor);
            actor.callIndex = callIndex;
            actor.uri = uri;
            actor.isContact = false;
            actor.isPrivacy = false;
            actor.isOutgoing = isOutGoing;
            actor.createTime = System.currentTimeMillis();
            actor.reason = reason;
            actor.isPstn = false;
            actor.isInvited = isOnZoomingMeeting;
        }
    }

    /**
     * Object.clone copies each field of the Cloneable CallProperty. The reset in finally clears
     * the shared instance even if the copy fails, and in that case callProperty stays null.
     */
    private static void fillCallProperty(CallRecordReport report) {
        try {
            report.callProperty = CALL_PROPERTY.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } finally {
            CALL_PROPERTY.reset();
        }
    }

    /**
     * 发起呼叫
     *
     * @param makeCallResult MakeCallResult
     */
    public static void makeCall(MakeCallResult makeCallResult) {
        // Adding the int 9 to a String concatenates, so a clock of 123456 ms gives the id
        // "9123456".
        String meetingId = 9 + String.valueOf(System.currentTimeMillis());
        indexMap.put(makeCallResult.callIndex, meetingId);
        CallRecordReport report = new CallRecordReport();
        reportMap.put(meetingId, report);
        LOGGER.info("makeCall: callIndex=" + makeCallResult.callIndex + ", meetingId=" + meetingId);
        report.meetingId = meetingId;
        report.callMode = makeCallResult.callMode.name();
        report.callType = "" + makeCallResult.callType;
        report.isRestMode = false;
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and the insert below would fail on it.
        List<String> uris = (makeCallResult.moreUris != null && makeCallResult.moreUris.length > 0) ? new ArrayList<String>(Arrays.asList(makeCallResult.moreUris)) : new ArrayList<String>();
        // The primary uri goes first unless moreUris already holds it. With moreUris ["b","a"],
        // uri "a" leaves ["b","a"] and uri "c" gives ["c","b","a"].
        if (!uris.contains(makeCallResult.uri)) {
            uris.add(0, makeCallResult.uri);
        }
        fillActors(report.actors, uris, makeCallResult.callIndex, makeCallResult.reasonStr, true, false);
        // Index -1 means no call index was assigned, so the record is reported at once and both
        // map entries are removed; no later event can reach it.
        if (makeCallResult.callIndex == -1) {
            fillCallProperty(report);
            appCDRReport(new AppCdrReport(report));
            reportMap.remove(meetingId);
            indexMap.remove(makeCallResult.callIndex);
        }
    }

    /**
     * 添加其他人
     *
     * @param uris String[]
     */
    public static void addOther(int callIndex, String[] uris) {
        if (uris == null || uris.length < 1) { //必须至少有一个
            return;
        }
        String meetingId = indexMap.get(callIndex);
        LOGGER.info("addOther: callIndex=" + callIndex + ", meetingId=" + meetingId + ", uris=" + Arrays.toString(uris));
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            return;
        }
        // Added parties are outgoing and marked invited, with STATUS_OK until addOtherResult or
        // cancelOther changes the reason.
        fillActors(report.actors, Arrays.asList(uris), callIndex, "STATUS_OK", true, true);
    }

    /**
     * 取消增加其他人
     *
     * @param uris      被取消的人
     */
    public static void cancelOther(int callIndex, String[] uris) {
        if (uris == null || uris.length < 1) { //必须至少有一个
            return;
        }
        String meetingId = indexMap.get(callIndex);
        LOGGER.info("cancelOther: callIndex=" + callIndex + ", meetingId=" + meetingId + ", uris=" + Arrays.toString(uris));
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            return;
        }
        // For each cancelled uri, only the newest actor with that uri is changed. Because it is
        // outgoing and its reason is now CANCEL, pushMissCall marks it as missed.
        for (String uri : uris) {
            for (int i = report.actors.size() - 1; i >= 0; i--) {
                Actor actor = report.actors.get(i);
                if (actor.uri.equals(uri)) {
                    actor.reason = "CANCEL";
                    pushMissCall(actor);
                    break;
                }
            }
        }
    }

    /**
     * 添加其他人的结果
     *
     * @param status    是否添加成功
     */
    public static void addOtherResult(int callIndex, String uri, boolean status, String reason) {
        // On success only isConnect is set. On failure the reason is stored and the missed-call
        // check runs, which marks a miss only for TIME_OUT or CANCEL.
        String meetingId = indexMap.get(callIndex);
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        LOGGER.info("addOtherResult: callIndex=" + callIndex + ", meetingId=" + meetingId + ", success=" + status + ", reason=" + reason + ", uri=" + uri);
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            return;
        }
        for (int i = report.actors.size() - 1; i >= 0; i--) {
            Actor actor = report.actors.get(i);
            if (actor.uri.equals(uri)) {
                actor.isConnect = status;
                if (!status) {
                    actor.reason = reason;
                    pushMissCall(actor);
                }
                break;
            }
        }
    }

    /**
     * Shape of the JSON that videoStats parses. type is a VideoStreamStats ordinal and time is
     * stored without change.
     */
    public static class Event {
        //meeting id
        public String meetingId;
        //返回命令的类型
        public int type;
        //命令的请求时间
        public long time;
        //remoteURI
        public String uri;
    }

    /**
     * One entry per party per invitation; handlers that look up a uri change the most recently
     * added matching entry.
     */
    public static class Actor {
        //call index
        public int callIndex;
        //call index通话的对方remote uri
        public String uri;
        //是否联系人
        public boolean isContact;
        //是否隐私模式
        public boolean isPrivacy;
        //是否呼出
        public boolean isOutgoing;
        //通话处理的时间
        public long createTime;
        //是否接通，接通为true，未接通为false
        public boolean isConnect;
        //未连通的原因
        public String reason;
        //是否PSTN电话
        public boolean isPstn;
        //PSTN呼叫时是否成功下发短信给移动设备
        public boolean isPstnSms;
        /**
         * Set by pushMissCall: true only for an outgoing actor whose reason is TIME_OUT or CANCEL.
         */
        public boolean isMissCall;
        //邀请其实人还是正常通话人
        public boolean isInvited;
    }

    //会议号
    public String meetingId;
    //呼叫方式
    public String callMode;
    //当何种模式无人接听时，是否重新回到妙享模式
    public boolean isRestMode;
    /**
     * 呼叫类型
     *
     * @see MakeCallResult
     */
    public String callType;
    //主持人收到电话的时间
    public long offerTime;
    //开始呼叫的时间
    public long processingTime;
    //呼通或接起时间
    public long connectTime;
    //挂断时间
    public long disconnectTime;
    //全景图返回时间
    public long rosterTime;
    //第一次编码时间
    public long encoderFistTime;
    //开始发送RTP时间
    public long rtpSendFistTime;
    //开始收到RTP时间
    public long rtpReceiveFistTime;
    //发送解码命令收到第一帧的时间
    public long decoderFistTime;
    //发送解码命令收到第一帧全帧的时间
    public long fullVideoFrameFistTime;
    //开始创建decoder的时间
    public long decoderBeginCreateFirstTime;
    //结束创建decoder的时间
    public long decoderEndCreateFistTime;
    //开始创建encoder的时间
    public long encoderBeginCreateFistTime;
    //结束创建encoder的时间
    public long encoderEndCreateFistTime;
    //第一次流请求的时间
    public long streamRequestFistTime;
    //第一次采集未编码帧的时间
    public long captureUnEncodeFistTime;
    //通话属性
    public CallProperty callProperty;

    //最大通话数
    public int maxActor;

    //本地MO端
    public String localUri;
    public List<Actor> actors = new ArrayList<>();

    public static class CallProperty implements Cloneable {

        //用户点击按扭的时间
        public long trigger;
        //页面出现的时间
        public long appear;
        //页面loading的时间
        public long loading;
        //场景
        public String scene;

        public long websocketConnected;

        /**
         * Clears scene to empty and the three times to zero; websocketConnected is not changed
         * here.
         */
        public void reset() {
            scene = "";
            trigger = appear = loading = 0;
        }

        @Override
        protected CallProperty clone() throws CloneNotSupportedException {
            return ((CallProperty) super.clone());
        }
    }

    /**
     * event.meetingId must equal the record's current key, which is the id set by stateChange if
     * the meeting was renamed. Each timestamp keeps the first non-zero time it receives, and later
     * events of the same type are ignored.
     */
    public static void videoStats(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LOGGER.info("videoStats: " + json);
        Event event = JsonUtil.toObject(json, Event.class);
        if (event == null) {
            return;
        }
        CallRecordReport report = reportMap.get(event.meetingId);
        if (report == null) {
            return;
        }
        // Types outside the ordinal range 0 to 11 give null and are ignored; type 2, for example,
        // fills rtpSendFistTime.
        VideoStreamStats stage = videoStatsMap.get(event.type);
        if (stage == null) {
            return;
        }
        switch (stage) {
            case ROSTER_FIRST:
                if (report.rosterTime == 0) {
                    report.rosterTime = event.time;
                }
                break;
            case ENCODER_FIRST:
                if (report.encoderFistTime == 0) {
                    report.encoderFistTime = event.time;
                }
                break;
            case RTP_SEND_FIRST:
                if (report.rtpSendFistTime == 0) {
                    report.rtpSendFistTime = event.time;
                }
                break;
            case RTP_RECEIVE_FIRST:
                if (report.rtpReceiveFistTime == 0) {
                    report.rtpReceiveFistTime = event.time;
                }
                break;
            case DECODER_FIRST:
                if (report.decoderFistTime == 0) {
                    report.decoderFistTime = event.time;
                }
                break;
            case RTP_GET_FIRST_FULL_VIDEO_FRAME:
                if (report.fullVideoFrameFistTime == 0) {
                    report.fullVideoFrameFistTime = event.time;
                }
                break;
            case DECODER_BEGIN_CREATE:
                if (report.decoderBeginCreateFirstTime == 0) {
                    report.decoderBeginCreateFirstTime = event.time;
                }
                break;
            case DECODER_END_CREATE:
                if (report.decoderEndCreateFistTime == 0) {
                    report.decoderEndCreateFistTime = event.time;
                }
                break;
            case ENCODER_BEGIN_CREATE:
                if (report.encoderBeginCreateFistTime == 0) {
                    report.encoderBeginCreateFistTime = event.time;
                }
                break;
            case ENCODER_END_CREATE:
                if (report.encoderEndCreateFistTime == 0) {
                    report.encoderEndCreateFistTime = event.time;
                }
                break;
            case SCP_FIRST_STREAM_REQUEST:
                if (report.streamRequestFistTime == 0) {
                    report.streamRequestFistTime = event.time;
                }
                break;
            case UNENCODE_FIRST:
                if (report.captureUnEncodeFistTime == 0) {
                    report.captureUnEncodeFistTime = event.time;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reuses the meeting id and record if this index already has them. Otherwise it creates both
     * under a "9"+millis id. Either way, callMode and callType are overwritten and an incoming
     * actor is appended.
     */
    public static void incomingCall(int callIndex, CallInfo callInfo, int type) {
        String meetingId = indexMap.get(callIndex);
        if (TextUtils.isEmpty(meetingId)) {
            meetingId = 9 + String.valueOf(System.currentTimeMillis());
            indexMap.put(callIndex, meetingId);
        }
        LOGGER.info("incomingCall: callIndex=" + callIndex + ", meetingId=" + meetingId + ", callType=" + type);
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            report = new CallRecordReport();
            reportMap.put(meetingId, report);
            report.meetingId = meetingId;
        }
        report.callMode = callInfo.getCallMode().name();
        report.callType = "" + type;
        report.isRestMode = false;
        List<String> uris = new ArrayList<>();
        uris.add(callInfo.getRemoteURI());
        fillActors(report.actors, uris, callIndex, "STATUS_OK", false, false);
    }

    /**
     * Only stamps the reason on every actor. The record stays open until a disconnect or
     * callReplace reports it.
     */
    public static void callFailed(int callIndex, String reason) {
        String meetingId = indexMap.get(callIndex);
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        LOGGER.info("callFailed: callIndex=" + callIndex + ", meetingId=" + meetingId + ", reason=" + reason);
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            return;
        }
        for (Actor actor : report.actors) {
            actor.reason = reason;
        }
    }

    /**
     * mainMeetingId is updated even when the old index is unknown. The old record is reported with
     * the current time as its disconnect time, then both of its entries are removed.
     */
    public static void callReplace(int oldCallIndex, String meetingId) {
        mainMeetingId = meetingId;
        String oldMeetingId = indexMap.get(oldCallIndex);
        LOGGER.info("callReplace: oldCallIndex=" + oldCallIndex + ", oldMeetingId=" + oldMeetingId + ", newMeetingId=" + meetingId);
        if (TextUtils.isEmpty(oldMeetingId)) {
            return;
        }
        CallRecordReport report = reportMap.get(oldMeetingId);
        if (report == null) {
            return;
        }
        report.disconnectTime = System.currentTimeMillis();
        fillCallProperty(report);
        appCDRReport(new AppCdrReport(report));
        indexMap.remove(oldCallIndex);
        reportMap.remove(oldMeetingId);
    }

    /**
     * maxActor keeps the highest count seen (3, then 5, then 2 leaves 5). rosterTime is set only
     * if neither this method nor a ROSTER_FIRST event has set it already.
     */
    public static void layoutChange(int callIndex, int participantCount) {
        String meetingId = indexMap.get(callIndex);
        LOGGER.info("layoutChange: callIndex=" + callIndex + ", meetingId=" + meetingId + ", participantCount=" + participantCount);
        if (TextUtils.isEmpty(meetingId)) {
            return;
        }
        CallRecordReport report = reportMap.get(meetingId);
        if (report == null) {
            return;
        }
        if (participantCount > report.maxActor) {
            report.maxActor = participantCount;
        }
        if (report.rosterTime == 0) {
            report.rosterTime = System.currentTimeMillis();
        }
    }

    /**
     * Example: an outgoing actor with reason TIME_OUT on a SOFT device is a miss and is pushed.
     * isPstnSms also needs isPstn, and devices that are neither SOFT nor HARD are marked but not
     * pushed.
     */
    private static void pushMissCall(Actor actor) {
        actor.isMissCall = actor.isOutgoing
                && ("TIME_OUT".equals(actor.reason) || "CANCEL".equals(actor.reason));
        RemoteUri remoteUri = new RemoteUri(actor.uri);
        boolean isSoft = DeviceType.SOFT.equals(remoteUri.getDeviceType());
        actor.isPstnSms = actor.isMissCall && actor.isPstn && (isSoft);
        if (actor.isMissCall && (isSoft || DeviceType.HARD.equals(remoteUri.getDeviceType()))) {
            pushMissCallMessage(actor);
        }
    }

    /**
     * The record is found through the call index. A non-empty meetingId that differs from the
     * stored one re-keys the same record in both maps, and later lookups by meeting id must use
     * the new id.
     */
    public static void stateChange(int callIndex, String meetingId, String uri, CallState state, String reason) {
        String _meetingId = indexMap.get(callIndex);
        if (TextUtils.isEmpty(_meetingId)) {
            return;
        }
        LOGGER.info("stateChange: callIndex=" + callIndex + ", _meetingId=" + _meetingId + ", meetingId=" + meetingId + ", state=" + state + ", reason=" + reason);
        CallRecordReport report = reportMap.get(_meetingId);
        if (report == null) {
            return;
        }
        if (!TextUtils.isEmpty(meetingId) && !_meetingId.equals(meetingId)) {
            indexMap.put(callIndex, meetingId);
            report.meetingId = meetingId;
            reportMap.put(meetingId, reportMap.remove(_meetingId));
        } else {
            meetingId = _meetingId;
        }

        long time = System.currentTimeMillis();
        switch (state) {
            case CALL_STATE_OFFERING:
                report.offerTime = time;
                break;
            case CALL_STATE_PROCESSING:
                report.processingTime = time;
                break;
            case CALL_STATE_CONNECTED:
                //呼通或接起了
                report.connectTime = time;
                // The newest actor with this uri is marked connected; if none matches, only
                // connectTime changes.
                for (int i = report.actors.size() - 1; i >= 0; i--) {
                    Actor actor = report.actors.get(i);
                    if (actor.uri.equals(uri)) {
                        actor.isConnect = true;
                        break;
                    }
                }
                // The first call to connect while no main meeting is set becomes the main meeting
                // for later JOIN_CONFERENCE merges.
                if(TextUtils.isEmpty(mainMeetingId)) {
                    mainMeetingId = meetingId;
                }
                break;
            case CALL_STATE_DISCONNECTED:
                report.disconnectTime = time;
                // JOIN_CONFERENCE means this call was folded into the main meeting, so the actor
                // counts as connected even if it never reached CONNECTED.
                boolean isReplace = "JOIN_CONFERENCE".equals(reason);
                //挂断或呼叫失败了
                for (int i = report.actors.size() - 1; i >= 0; i--) {
                    Actor actor = report.actors.get(i);
                    if (actor.uri.equals(uri)) {
                        actor.isConnect = actor.isConnect || isReplace;
                        actor.reason = reason;
                        // Observer-mode calls never go through the missed-call check.
                        if(!CallMode.CallMode_Observer.name().equals(report.callMode)) {
                            pushMissCall(actor);
                        }
                        break;
                    }
                }
                // A merged call is not reported on its own. Its actors are appended to the main
                // record and its record is removed, but its indexMap entry stays, so later events
                // for the index find no record and return. If the main record is missing, nothing
                // is removed.
                if(isReplace) {
                    CallRecordReport mainReport = reportMap.get(mainMeetingId);
                    if(mainReport != null) {
                        mainReport.actors.addAll(report.actors);
                        reportMap.remove(meetingId);
                    }
                    return;
                }
                // A normal end reports the record and drops both entries. Clearing mainMeetingId
                // when this was the main meeting lets the next connected call take that role.
                fillCallProperty(report);
                appCDRReport(new AppCdrReport(report));
                reportMap.remove(meetingId);
                indexMap.remove(callIndex);
                if(meetingId.equals(mainMeetingId)) {
                    mainMeetingId = null;
                }

                break;
            default:
                break;
        }
    }
}
