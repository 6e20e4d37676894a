/*
 * Starts outgoing calls by filling a CallRecord and an Intent for CallActivity, and uses a bound
 * IServiceAIDL for number lookups, password checks and record storage. A typed number is first
 * sent to service.getCallUrlInfo and the call screen opens at once in a waiting state. The lookup
 * answer later arrives as a message on the registered Messenger, and callback then builds a
 * UserDevice or UserProfile and opens the screen again as a query result, or opens it in a fail
 * state. The static service and messenger are shared by every method and are set by bindService;
 * until it runs, the service-backed steps return early.
 */
package com.valvirex.vulture.service;

import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.io.Serializable;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 呼叫入口
 */
public class CallHelper {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallHelper");
    /**
     * Set only by bindService; each method that calls it checks for null first, so calls made
     * before binding skip the remote work.
     */
    private static IServiceAIDL service;
    /**
     * Created on the first bind and reused afterwards, so the same Messenger is registered with
     * every service passed in.
     */
    private static Messenger messenger;

    /**
     * Handles only message 4600 whose arg2 is 1; arg1 is a status code where 200 means obj holds a
     * CallUrlInfoRestData, 400 and 500 open the fail screen, and any other value is ignored.
     * Returning false means, per Handler.Callback, that the message is not marked as fully
     * handled.
     */
    private static Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 4600: getCallUrlInfo 的返回结果
            if (4600 == msg.what) {
                LOGGER.info("getCallUriInfo: arg1=" + msg.arg1 + ", arg2=" + msg.arg2);
                // 1 is the same value makeCallByNumber passes as the second argument of
                // getCallUrlInfo; messages with any other arg2 are dropped.
                if (msg.arg2 == 1) {
                    if (msg.arg1 == 200) {
                        CallUrlInfoRestData obj = (CallUrlInfoRestData) msg.obj;
                        if(obj == null){
                            LOGGER.warning("getCallUriInfo result is null");
                            startFailCallActivity();
                            return false;
                        }
                        UserDevice userDevice = null;
                        UserProfile userProfile = null;
                        MakeCallAuth callAuth = new MakeCallAuth();
                        String dialNumber = obj.getDialNumber();
                        String numberType = obj.getNumberType();
                        // Type checks ignore case: NEMO, CONFERENCE and VIRTUALNEMO build a
                        // UserDevice, APP builds a UserProfile, and any other type leaves both
                        // null so only the error toast is shown.
                        boolean isConference = "CONFERENCE".equalsIgnoreCase(numberType);
                        boolean isVirtualNemo = "VIRTUALNEMO".equalsIgnoreCase(numberType);
                        if("NEMO".equalsIgnoreCase(numberType) || isConference || isVirtualNemo) {
                            userDevice = new UserDevice();
                            userDevice.setNemoNumber(dialNumber);
                            userDevice.setType(2);
                            String owner = obj.getAvatarOwner();
                            // An avatar owned by ADMIN is replaced by an empty string, so the call
                            // screen gets no picture from the lookup in that case.
                            if("ADMIN".equals(owner)){
                                userDevice.setAvatar("");
                            }else {
                                userDevice.setAvatar(obj.getAvatar());
                            }
                            userDevice.setDisplayName(obj.getDisplayName());
                            // A conference never takes the looked-up device id, so its UserDevice
                            // keeps the default id; other device types take deviceId when present,
                            // and makeCallByDevice builds their remote URI from it.
                            if(!isConference && obj.getDeviceId() != null){
                                userDevice.setId(obj.getDeviceId());
                            }
                            callAuth.required = obj.isEnablePwd();
                            // Unlike the isConference argument passed to makeCallByDevice below,
                            // this flag is true for both CONFERENCE and VIRTUALNEMO.
                            callAuth.isConference = isConference || isVirtualNemo;
                            callAuth.dialNumber = dialNumber;
                            // When a password is required, one saved on an earlier record for the
                            // same number is reused; retryCount is 0 when none was found and -1
                            // when one was. When no password is required, dialPwd stays null and
                            // retryCount stays 0.
                            if(callAuth.required){
                                CallRecord record = getCallRecordByNumber(dialNumber);
                                callAuth.dialPwd = record != null ?record.getRoompwd():null;
                                callAuth.retryCount = TextUtils.isEmpty(callAuth.dialPwd) ? 0 : -1;
                            }

                        } else if ("APP".equalsIgnoreCase(numberType)) {
                            userProfile = new UserProfile();
                            userProfile.setProfilePicture(obj.getAvatar());
                            userProfile.setDisplayName(obj.getDisplayName());
                            // The user id is parsed from the value part of the call URL;
                            // Long.valueOf throws NumberFormatException if that part is not a
                            // number.
                            long userId = Long.valueOf(RemoteUri.getUriValue(obj.getCallUrl()));
                            userProfile.setId(userId);
                        }
                        // Both calls pass isWaitQuery false, so the record is saved now and the
                        // intent is marked KEY_OUTGOING_QUERY_RESULT.
                        if(userDevice != null){
                            makeCallByDevice(userDevice, dialNumber, CallMode.CallMode_AudioVideo, callAuth, isConference, isVirtualNemo, false);
                        }else if(userProfile != null){
                            makeCallByProfile(userProfile, dialNumber, CallMode.CallMode_AudioVideo, false);
                        }else{
                            AlertUtil.toastText(R.string.dial_error_nemo_number_error);
                        }

                    }else if(msg.arg1 == 400){
                        //400	无效的Nemo号码
                        EventBus.getDefault().post(new StatIncreaseEvent("10250"));

                        // 400 and 500 both open the fail screen and post the same statistics
                        // event; only 400 also shows a toast.
                        startFailCallActivity();
                        AlertUtil.toastText(R.string.dial_error_invalid_nemo_number);
                    }else if(msg.arg1 == 500){
                        startFailCallActivity();
                        EventBus.getDefault().post(new StatIncreaseEvent("10250"));
                    }
                }
            }
            return false;
        }
    };

    /**
     * Synchronized so that two concurrent binds cannot create two Messengers; a null service is
     * ignored and the previous one stays.
     */
    synchronized static void bindService(IServiceAIDL service) {
        if (service != null) {
            if (messenger == null) {
                messenger = new Messenger(new SafeHandlerAdapter(callback));
            }
            try {
                // Assigned before registering, so a RemoteException from registerCallback still
                // leaves this service in use for later calls.
                CallHelper.service = service;
                CallHelper.service.registerCallback(messenger);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to audio and video.
     */
    public static void makeCallByNumber(String dialNumber) {
        makeCallByNumber(dialNumber, CallMode.CallMode_AudioVideo);
    }

    public static void makeCallByNumber(String dialNumber, CallMode callMode) {
        // Without a service nothing happens, not even the statistics event at the end.
        if(service == null){
            LOGGER.warning("makeCallByNumber: exit service is null");
            return;
        }
        LOGGER.info("makeCallByNumber: number="+dialNumber+", callMode="+callMode);
        try {
            // The return value is not used; the answer is handled by callback as message 4600,
            // while the lines below open the call screen right away with only the number known.
            service.getCallUrlInfo(dialNumber, 1);
            // 拨打的nemo号码，没有nemo的基本信息，取出号码拨打
            UserDevice userDevice = new UserDevice();
            userDevice.setDisplayName(dialNumber);
            userDevice.setAvatar("");
            // Id 0 makes makeCallByDevice mark the intent KEY_OUTGOING_WAIT_QUERY, since it sets
            // KEY_OUTGOING_APP_NO_SEARCH only for ids above 0.
            userDevice.setId(0L);
            userDevice.setNemoNumber(dialNumber);
            // CALL_PROPERTY is shared static state, so scene and trigger time must be set before
            // the call screen is started.
            CallRecordReport.CALL_PROPERTY.scene = "dial";
            CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            makeCallByDevice(userDevice, callMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Sent even when getCallUrlInfo threw a RemoteException.
        StatisticsUtil.onEvent("c0200800016");
    }

    public static void makeCallByRecord(CallRecord record) {
        LOGGER.info("makeCallByRecord: " + record);
        // record must not be null. Type 3 dials the stored number through a fresh lookup, 1
        // rebuilds a device and 2 a profile; any other type starts no call but still sends the
        // statistics event.
        if(record.getCallType() ==  3){
            makeCallByNumber(record.getDailNumber());
        }else if (record.getCallType() == 1) {
            UserDevice userDevice = new UserDevice();
            userDevice.setDisplayName(record.getDisplayName());
            userDevice.setAvatar(record.getUserPictureUrl());
            userDevice.setId(record.getDeviceId());
            userDevice.setNemoNumber(record.getDailNumber());
            CallRecordReport.CALL_PROPERTY.scene = "recent";
            CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            makeCallByDevice(userDevice, CallMode.CallMode_AudioVideo);
        } else if (record.getCallType() == 2) {
            UserProfile userProfile = new UserProfile();
            userProfile.setDisplayName(record.getDisplayName());
            userProfile.setProfilePicture(record.getUserPictureUrl());
            // The record's deviceId field holds the profile id, matching makeCallByProfile, which
            // stores the profile id there.
            userProfile.setId(record.getDeviceId());
            userProfile.setCellPhone(record.getDailNumber());
            CallRecordReport.CALL_PROPERTY.scene = "recent";
            CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
            makeCallByProfile(userProfile, CallMode.CallMode_AudioVideo);
        }
        StatisticsUtil.onEvent("c0200800017");
    }


    /**
     * Dials the device's own number with no password, not as a conference, and with isWaitQuery
     * true, so no record is saved on this path.
     */
    public static void makeCallByDevice(UserDevice userDevice, CallMode callMode) {
        makeCallByDevice(userDevice, userDevice.getNemoNumber(), callMode, null, false, false, true);
    }

    /**
     * Builds a CallRecord and a CallActivity intent, choosing the remote URI kind and the record's
     * status and type by branch, saves the record only when not waiting for a lookup, and starts
     * the activity.
     */
    private static void makeCallByDevice(UserDevice userDevice, String dialNumber, CallMode callMode, MakeCallAuth callAuth, boolean isConference, boolean isVirtualNemo, boolean isWaitQuery) {
        LOGGER.info("makeCallByDevice: destNemo=" + userDevice + ", dialNumber=" + dialNumber + ", mode=" + callMode + ", auth=" + callAuth + ", isConference=" + isConference + ", isVirtualNemo=" + isVirtualNemo + ", isWaitQuery=" + isWaitQuery);
        CallRecord record = new CallRecord();
        if (callAuth != null) {
            record.setRoompwd(callAuth.dialPwd);
        }
        record.setDailNumber(dialNumber);
        record.setDisplayName(userDevice.getDisplayName());
        record.setStartTime(System.currentTimeMillis());
        record.setUserPictureUrl(userDevice.getAvatar());
        record.setDeviceId(userDevice.getId());
        Context context = CallApplication.INSTANCE.getContext();
        Intent intent = new Intent(context, CallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-Activity
        // context; CLEAR_TOP reuses a running CallActivity instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A conference uses the dialed number with CONFNO for its URI; the virtual and plain
        // branches below use the device id with NEMONO and HARD instead.
        if(isConference){
            record.setCallStatus(7);
            record.setCallType(3);
            record.setRemoteUrl(RemoteUri.generateUri(dialNumber, DeviceType.CONFNO));

            // The password is appended after "**", so number N with password P dials "N**P"; the
            // record's remote URL holds only the number.
            if(callAuth != null && callAuth.required && callAuth.dialPwd != null){
                CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, userDevice, PeerType.PeerType_Peer, callMode,
                        new RemoteUri(dialNumber + "**" + callAuth.dialPwd, DeviceType.CONFNO), "", "app_telephone");
            } else {
                CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, userDevice, PeerType.PeerType_Peer, callMode,
                        new RemoteUri(dialNumber, DeviceType.CONFNO), "", "app_telephone");
            }
        }else if(isVirtualNemo){
            record.setCallStatus(4);
            record.setCallType(3);
            record.setRemoteUrl(RemoteUri.generateUri(String.valueOf( userDevice.getId()), DeviceType.NEMONO));
            CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, userDevice, PeerType.PeerType_Peer, callMode,
                    new RemoteUri(String.valueOf(userDevice.getId()), DeviceType.NEMONO), "", "app_contact");

        }else {
            record.setCallStatus(4);
            record.setCallType(1);
            record.setRemoteUrl(RemoteUri.generateUri(String.valueOf( userDevice.getId()), DeviceType.HARD));
            CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, userDevice, PeerType.PeerType_Peer, callMode,
                    new RemoteUri(String.valueOf(userDevice.getId()), DeviceType.HARD), "", "app_contact");
        }

        // In the waiting case, callback later calls this again with isWaitQuery false and the
        // looked-up details, and that call saves the record.
        if(!isWaitQuery){
            saveOrUpdateCallRecord(record);
        }

        // callAuth is null on the public path; MakeCallAuth is Serializable so it can travel as an
        // extra.
        intent.putExtra("KEY_CALL_AUTH", callAuth);
        intent.putExtra("isSvcOrHard", true);
        intent.putExtra("isVirtualConference", isConference);
        intent.putExtra("virtualConferenceName", userDevice.getDisplayName());
        intent.putExtra("callOutFirst", isWaitQuery);
        // Waiting with an id above 0 gives KEY_OUTGOING_APP_NO_SEARCH, waiting with id 0 or below
        // gives KEY_OUTGOING_WAIT_QUERY, and not waiting gives KEY_OUTGOING_QUERY_RESULT.
        if(isWaitQuery){
            if(userDevice.getId() > 0L) {
                intent.putExtra("KEY_OUTGOING_APP_NO_SEARCH", true);
            }else{
                intent.putExtra("KEY_OUTGOING_WAIT_QUERY", true);
            }
        }else{
            intent.putExtra("KEY_OUTGOING_QUERY_RESULT", true);
        }

        context.startActivity(intent);
    }

    public static void makeCallByProfile(UserProfile userProfile, com.valvirex.vulture.business.call.model.CallMode callMode){
        // Dials the profile's cell phone number with isWaitQuery true.
        makeCallByProfile(userProfile, userProfile.getCellPhone(), callMode, true);
    }

    /**
     * Unlike the device path, the record is saved on every call whatever isWaitQuery is, with call
     * type 2, status 1 and a SOFT URI built from the profile id.
     */
    private static void makeCallByProfile(UserProfile userProfile,String dialNumber, com.valvirex.vulture.business.call.model.CallMode callMode, boolean isWaitQuery) {
        LOGGER.info("makeCallByProfile: destUser=" + userProfile + ", dialNumber=" + dialNumber + ", mode=" + callMode+", isWaitQuery="+isWaitQuery);
        CallRecord record = new CallRecord();
        record.setDailNumber(dialNumber);
        record.setCallType(2);
        record.setDisplayName(userProfile.getDisplayName());
        record.setStartTime(System.currentTimeMillis());
        record.setUserPictureUrl(userProfile.getProfilePicture());
        record.setDeviceId(userProfile.getId());
        record.setCallStatus(1);
        record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT));
        saveOrUpdateCallRecord(record);
        Context context = CallApplication.INSTANCE.getContext();
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CallIntent.putExtra(intent,IntentActions.Call.OUTGOING, userProfile, null, PeerType.PeerType_Peer, callMode, new RemoteUri(String.valueOf(userProfile.getId()),DeviceType.SOFT), "", "app_telephone");
        intent.putExtra("KEY_OUTGOING_DIAL_NUMBER", dialNumber);
        if(isWaitQuery) {
            if(userProfile.getId() > 0L) {
                intent.putExtra("KEY_OUTGOING_APP_NO_SEARCH", true);
            }else{
                intent.putExtra("KEY_OUTGOING_WAIT_QUERY", true);
            }
        } else {
            intent.putExtra("KEY_OUTGOING_QUERY_RESULT", true);
        }
        context.startActivity(intent);
    }

    private static void startFailCallActivity() {
        Context context = CallApplication.INSTANCE.getContext();
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only this flag is set; no peer or call data is passed.
        intent.putExtra("KEY_OUTGOING_FAIL", true);
        context.startActivity(intent);

    }

    /**
     * Carries password state to CallActivity in the KEY_CALL_AUTH extra. The constructor is
     * private, so only CallHelper creates instances, and dialNumber, which checkMakeCallPwd reads,
     * is set only in callback.
     */
    public static class MakeCallAuth implements Serializable {
        public boolean required;
        public String dialPwd;
        String dialNumber;
        public boolean isConference;
        public int retryCount;

        private MakeCallAuth() {}
    }

    /**
     * Returns null when there is no service or the remote call fails, which callback treats as no
     * saved password.
     */
    private static CallRecord getCallRecordByNumber(String number){
        if(service == null){
            return null;
        }
        try {
            return service.getCallRecordByNumber(number);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the number, password and conference flag to the service and returns nothing; without a
     * service it does nothing.
     */
    public static void checkMakeCallPwd(MakeCallAuth makeCallAuth) {
        if(service == null){
            return;
        }
        try {
            service.checkConferencePwd(makeCallAuth.dialNumber, makeCallAuth.dialPwd, makeCallAuth.isConference);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips a null record as well as a missing service.
     */
    private static void saveOrUpdateCallRecord(CallRecord record){
        if(service == null || record == null){
            return;
        }
        try {
            service.saveOrUpdateCallRecord(record);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
