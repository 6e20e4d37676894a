/*
 * Wraps the app's REST calls. Each public method builds a URI through Uris, wraps a JSON or binary
 * body in a Get, Post, Put or Delete, and hands it to HttpConnector.postExecute, which answers
 * later through a Callback. Most callbacks turn the outcome into an android.os.Message for the one
 * RestApiListener given to the constructor: what names the operation, arg1 usually holds 200, the
 * HTTP code or 500, and obj or the Message's Bundle carries the parsed payload or a RestMessage
 * error. Some methods post on the default EventBus instead of, or as well as, the listener. The
 * sendRequest overloads give a shared path that tags results with what 4900 and the caller's
 * request id in arg2.
 */
package com.valvirex.vulture.net;

import android.content.Context;
import android.http.HttpConnector;
import android.http.HttpFileDownloader;
import android.http.request.Delete;
import android.http.request.Get;
import android.http.request.HttpRequest;
import android.http.request.Post;
import android.http.request.Put;
import android.http.response.HttpResponse;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.preferences.SharedPreferencesUtil;
import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.BdussUploadQueryModel;
import com.baidu.duer.superapp.rtc.bean.CallMiss;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.Classroom;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.FaceMetaResponse;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoCircleDelMsgReq;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NemoVersion;
import com.valvirex.android.rest.model.PassportPeerMessage;
import com.valvirex.android.rest.model.PeerMessage;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RemoteBaiduDuerSkillStoreLoginParams;
import com.valvirex.android.rest.model.RemoteBaiduDuerToken;
import com.valvirex.android.rest.model.RemoteControlCancel;
import com.valvirex.android.rest.model.RemoteControlExist;
import com.valvirex.android.rest.model.RemoteControlReply;
import com.valvirex.android.rest.model.RemoteControlRequest;
import com.valvirex.android.rest.model.RemoteVolume;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UnicomAuthReq;
import com.valvirex.android.rest.model.UnicomAuthRes;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.model.ReportEvent;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.event.FeedbackEvent;
import com.valvirex.vulture.event.RemoteControlEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.StatsModule;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.valvirex.vulture.net.model.resp.VoiceHistoryModuleResp;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.CPUUtils;
import com.valvirex.vulture.utils.FeedbackUtils;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.VersionUtil;
import com.alibaba.fastjson.TypeReference;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.core.device.type.bean.SupportedDeviceListBean;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.cdr.AppCdrReport;
import com.obvovik.cdr.CallRecordReport;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state in fields, only the Uris builder and the listener. Each call obtains
 * its own Message and captures it in its own callback, so calls running at the same time do not
 * overwrite one another's results.
 */
public class RestApiAccessor {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RestApiAccessor");

    /**
     * Sent as the client field in the bodies built by reportEvent(ReportEvent) and appCDRReport,
     * so both kinds of report carry the same client tag.
     */
    private static final String CLIENT = "ANDROID-JALVOZO";

    /**
     * Builds the URIs for most endpoints. Some calls, such as getCallUrlInfo, checkConferencePwd,
     * voiceHistory, voiceFeedback and speakVoice, go through static Uris methods instead.
     */
    private Uris mUris;
    /**
     * Receives every Message that the callbacks below produce. The callbacks call it without a
     * null check, so it must be non-null for any method that reports through it.
     */
    private RestApiListener mListener;
    /**
     * Filled by getTypeMapStringType on first use and reused after that.
     */
    private static Type TYPE_MAP_STRING;

    /**
     * Single sink for results. The receiver tells operations apart by Message.what and, for the
     * sendRequest paths, by the request id in arg2.
     */
    public interface RestApiListener {
        void onRestApiResult(Message result);
    }

    /**
     * Creates a fresh Uris for the instance-level URI methods and keeps the listener for all later
     * results.
     */
    public RestApiAccessor(RestApiListener listener) {
        mUris = new Uris();
        mListener = listener;
    }

    /**
     * Maps a source tag from getRemoteUriInfo to the state number posted in CallStateEvent. For
     * example, CA_CALL_NO_UI gives 2, CA_CALL_RECORD_UPDATE gives 6 and any unknown tag gives -1.
     * tag must be non-null because equals is called on it. getRemoteUriInfo only calls this after
     * it has ruled out an empty source.
     */
    private static int getCallState(String tag) {
        if (tag.equals("CA_CALL_DISCONNECT")) {
            return 3;
        } else if (tag.equals("CA_CALL_SPEAKER_STATE")) {
            return 4;
        } else if (tag.equals("CA_CALL_FAST_DROP")) {
            return 5;
        } else if (tag.equals("CA_CALL_PREPARE_RESULT")) {
            return 0;
        } else if (tag.equals("CA_CALL_NO_UI")) {
            return 2;
        } else if (tag.equals("CA_CALL_RECORD_UPDATE")) {
            return 6;
        } else {
            return -1;
        }
    }

    /**
     * Builds the fastjson Type for Map<String, String> through an anonymous TypeReference
     * subclass, which keeps the generic arguments that Map.class would lose. The result is cached
     * so later calls skip the reflection.
     */
    private static Type getTypeMapStringType(){
        if(TYPE_MAP_STRING == null){
            TYPE_MAP_STRING = new TypeReference<Map<String, String>>(){}.getType();
        }
        return TYPE_MAP_STRING;
    }

    /**
     * Posts one call-log entry to the stats stamp-record URI and reports what 4021. arg2 echoes
     * the event id so the listener can match the answer to its event. arg1 uses its own codes
     * here: 4321 for a success response, 4322 for any other response and 4320 for an exception,
     * with the exception text in the Bundle under exception.
     */
    public void reportEvent(final ReportEvent event) {

        Map param;
        param = new HashMap();
        param.put("index", "video_call_log");
        // The timestamp is device clock time in milliseconds, taken when the body is built rather
        // than when the event happened.
        param.put("timestamp", System.currentTimeMillis());
        param.put("content", event.getContentOrg());
        param.put("id", event.getId());
        param.put("collection", event.getCollection());
        param.put("client", CLIENT);
        URI uri = StatsModule.getStampRecordUri();

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(param));
        final Message message = Message.obtain();
        // arg2 is set before the request starts, so both callback paths see the event id.
        message.what = 4021;
        message.arg2 = event.getId();

        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 4321;
                    L.i("RestApiAccessor.newCDRReport, onSuccess " + message.arg2);
                } else {
                    message.arg1 = 4322;
                    L.w("RestApiAccessor.newCDRReport, onFail " + message.arg2);
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 4320;
                message.getData().putString("exception", e.toString());
                L.e("RestApiAccessor.newCDRReport, onException:" + e.toString());
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Uploads a call-trace record. event.refer must be a CallRecordReport, or the cast throws
     * ClassCastException before anything is sent. The result is reported as what 6044 with the
     * same 4321, 4322 and 4320 codes as reportEvent. arg2 is 1 when quit is true and 0 otherwise,
     * and obj is the original event.
     */
    public void appCDRReport(AppCdrReport event, boolean quit) {
        CallRecordReport report = (CallRecordReport) event.refer;
        Map param;
        // Fills a missing local URI from the current user id with the SOFT device type. This
        // writes into the report object itself, so the caller's report keeps the generated value
        // after the call.
        if (TextUtils.isEmpty(report.localUri)) {
            report.localUri = RemoteUri.generateUri(Uris.getUserId() + "", DeviceType.SOFT);
        }
        param = new HashMap();
        param.put("index", "video_call_trace");
        param.put("timestamp", System.currentTimeMillis());
        param.put("content", report);
        // The meeting id is used as the record id, so every trace from one meeting shares that id.
        param.put("id", report.meetingId);
        param.put("collection", "APP_CDR");
        param.put("client", CLIENT);
        URI uri = StatsModule.getStampRecordUri();

        Post post = new Post(uri);
        String req = JsonUtil.toJson(param);
        LOGGER.info(req);
        post.setData(req);
        final Message message = Message.obtain();
        message.what = 6044;
        // Turns the quit flag into 1 or 0 because Message arguments are ints.
        message.arg2 = quit ? 1 : 0;
        message.obj = event;

        HttpConnector.postExecute(post, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 4321;
                    L.i("RestApiAccessor.appCDRReport, onSuccess " + message.arg2);
                } else {
                    message.arg1 = 4322;
                    L.w("RestApiAccessor.appCDRReport, onFail " + message.arg2);
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 4320;
                message.getData().putString("exception", e.toString());
                L.e("RestApiAccessor.appCDRReport, onException:" + e.toString());
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fire and forget: the caller's string is posted unchanged, and with a null callback no result
     * ever reaches the listener.
     */
    public void reportEvent(String data) {
        URI uri = mUris.getEvent();

        Post post = new Post(uri);
        post.setData(data);
        HttpConnector.postExecute(post, null);

    }

    /**
     * Asks the load-balance server named by CommonDef for service. The request describes the
     * device's CPU, build and app version and, when login details are available, the user. The
     * caller's callback receives the raw HttpResponse, and nothing goes through mListener. If the
     * server address is malformed, the error is logged and the method returns without calling back
     * at all.
     */
    public void requestBalanceServer(Context context, LoginResponse loginResp, HttpConnector.Callback callback) {
        LOGGER.info("LBS: requestBalanceServer");

        URI uri = null;
        try {
            uri = new URI(CommonDef.getLoadBalanceServer());
        } catch (URISyntaxException e) {
            LOGGER.info("LBS: requestBalanceServer create uri = " +
                    CommonDef.getLoadBalanceServer() + " fail, error = " + e);
            return;
        }
        Post post = new Post(uri);
        // Integer division by 100000 truncates. A max-frequency reading of 1850000 becomes 18, and
        // any reading below 100000 becomes 0.
        int frequency = CPUUtils.getMaxCpuFreq() / (100 * 1000);
        int cores = Runtime.getRuntime().availableProcessors();
        String cpu = CPUUtils.getCpuName();
        String xpelId = CommonUtils.getSerialNumber(context);

        Map<String, String> param = new HashMap<String, String>();
        param.put("freq", "" + frequency);
        param.put("cores", "" + cores);
        param.put("cpu", cpu);
        param.put("deviceSn", xpelId);
        param.put("device_type", "android");
        param.put("model", Build.MODEL);
        param.put("version", CallApplication.getVersionCode() + "");
        param.put("versionName", CallApplication.getVersionName());
        param.put("osVersion", Build.VERSION.RELEASE);
        param.put("hardVersion", VersionUtil.getHardwareVersion());
        param.put("product_type", "jalvozo");
        param.put("fishUIVersion", "DuerShowUI");

        // A null loginResp sends only the device fields. A non-null one adds the security key and,
        // when a profile exists, the display name, phone and profile id.
        if (loginResp != null) {
            param.put("securityKey", loginResp.getSecurityKey());
            if (loginResp.getUserProfile() != null) {
                param.put("deviceDisplayName",
                        loginResp.getUserProfile().getDisplayName());
                param.put("cellPhone", loginResp.getUserProfile().getCellPhone());
                param.put("userProfileID", "" + loginResp.getUserProfile().getId());
            }
        }
        // The body is serialized and attached before securityKey is removed. The request therefore
        // still carries the key, while the copy rebuilt below for the log omits it. Moving the
        // removal above setData would drop the key from the request.
        String data = JsonUtil.toJson(param);
        post.setData(data);

        param.remove("securityKey");
        data = JsonUtil.toJson(param);
        LOGGER.info("LBS: requestBalanceServer post " + uri + " : " + data);

        HttpConnector.postExecute(post, callback);
    }

    /**
     * Sends the login JSON by PUT and reports what 4080. On success, arg1 is 200 and obj is the
     * parsed LoginResponse. On a failed response, arg1 is the HTTP code and obj is a RestMessage.
     * On an exception, arg1 is 500 and obj is the exception, so a real 500 response and an
     * exception differ only in the type of obj.
     */
    public void login(final LoginParams param) {

        final Message message = Message.obtain();
        message.what = 4080;

        URI uri = mUris.getLogin();

        String data = param.getLoginRequestJson();

        Put put = new Put(uri);
        put.setData(data);

        HttpConnector.postExecute(put, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();

                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    // The body is decoded with the platform default charset before it is parsed.
                    LoginResponse loginResponse = JsonUtil.toObject(new String(buf.array()), LoginResponse.class);
                    // Copies the identity from the request params onto the parsed response, so the
                    // listener gets both in one object.
                    loginResponse.setIndentity(param.getIndentity());
                    message.obj = loginResponse;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("login onException ", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Posts the request object as JSON and reports what 4089, following login's arg1 and obj
     * rules. On success obj is the parsed auth response; otherwise it is a RestMessage or, with
     * arg1 500, the exception.
     */
    public void verifyUnicomAuth(final UnicomAuthReq req) {
        final Message message = Message.obtain();
        message.what = 4089;

        URI uri = mUris.getVerifyUnicomAuth();

        String data = JsonUtil.toJson(req);

        Post post = new Post(uri);
        post.setData(data);

        LOGGER.info("alice verifyUnicomAuth " + uri + " : " + req);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("alice verifyUnicomAuth onDone:", rsp.toString());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    LOGGER.info("alice verifyUnicomAuth " + new String(buf.array()));
                    message.arg1 = 200;
                    UnicomAuthRes res = JsonUtil.toObject(new String(buf.array()), UnicomAuthRes.class);
                    LOGGER.info("alice UnicomAuthRes " + res.toString());
                    message.obj = res;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("alice verifyUnicomAuth onException", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Same flow as login but against its own login URI, with the body and parsed response logged.
     * It reports the same what 4080 as login, so the listener cannot tell which method produced a
     * result from what alone.
     */
    public void unicomLogin(final LoginParams param) {

        final Message message = Message.obtain();
        message.what = 4080;

        URI uri = mUris.getUnicomLogin();

        String data = param.getLoginRequestJson();

        Put put = new Put(uri);
        put.setData(data);

        LOGGER.info("unicomLogin " + uri + " : " + param);

        HttpConnector.postExecute(put, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("DatabaseAccessor onDone:", rsp.toString());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    LOGGER.info("unicomLogin " + new String(buf.array()));
                    message.arg1 = 200;
                    LoginResponse loginResponse = JsonUtil.toObject(new String(buf.array()), LoginResponse.class);
                    LOGGER.info("LoginResponse " + loginResponse.toString());
                    loginResponse.setIndentity(param.getIndentity());

                    message.obj = loginResponse;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("DatabaseAccessor login onException", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches the contact list (what 4063). The result goes into the Message Bundle under
     * business.response.list.data as an ArrayList of UserProfile, not into obj.
     */
    public void syncContact() {

        final Message message = Message.obtain();
        message.what = 4063;

        URI uri = mUris.getContactList();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<UserProfile> list = JsonUtil.toObject(buf,
                            TypeDefine.TYPE_CONTACT_LIST.getType());
                    // putParcelableArrayList requires UserProfile to be Parcelable. A null parse
                    // result is stored as a null value under the key.
                    message.getData().putParcelableArrayList(
                            "business.response.list.data", list);
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Looks up a remote URI as a user or a device and reports what 4888. The Bundle carries the
     * caller's client id, name and location, with the location stored under the key remoteUri, so
     * the listener has them beside the lookup. On success arg1 is 4321 and arg2 is 1 for a user
     * profile or 2 for a device. A failed response gives 4322 and leaves obj empty.
     */
    public void getRemoteUriInfoToDB(final String remoteUri, final boolean isUser, final boolean isFromCall, final long clientId, final String clientName, final String location) {

        final Message message = Message.obtain();
        message.what = 4888;
        Bundle data = new Bundle();
        data.putLong("deviceId", clientId);
        data.putString("displayName", clientName);
        data.putString("remoteUri", location);
        message.setData(data);

        URI uri = mUris.getRemoteUriInfo(remoteUri, isUser, isFromCall);

        LOGGER.warning("==yy=======111>:" + uri);

        Get post = new Get(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    // isUser chooses the parse target: UserProfile when true, UserDevice
                    // otherwise.
                    if (isUser) {
                        UserProfile userProfile;
                        userProfile = JsonUtil.toObject(buf, UserProfile.class);
                        message.obj = userProfile;
                        LOGGER.warning("==yy=======>, onSuccess." + userProfile);
                        message.arg2 = 1;
                    } else {
                        UserDevice userDevice;
                        userDevice = JsonUtil.toObject(buf, UserDevice.class);

                        // When ShowDeviceFilter reports a speaker type, the device's avatar is
                        // replaced from the locally known supported-device list before the result
                        // is reported.
                        if (ShowDeviceFilter.isSpeakerType()) {
                            SupportedDeviceListBean deviceList = new SupportedDeviceListBean();
                            deviceList.list = DeviceConnectionManager.getInstance().getSupportedDeviceItems();
                            updateUserDeviceAvatarUrlForSpeaker(deviceList, userDevice);
                        }

                        message.obj = userDevice;
                        LOGGER.warning("==yy=======>, onSuccess." + userDevice);
                        message.arg2 = 2;
                    }
                    message.arg1 = 4321;
                } else {
                    message.arg1 = 4322;
                    LOGGER.warning("==yy=======>, onFail.");
                }

                // Lookups made from a call go to EventBus as a CallStateEvent with state 1 instead
                // of to the listener. The exception path below always uses the listener, whatever
                // isFromCall is.
                if (isFromCall) {
                    EventBus.getDefault().post(new CallStateEvent(1, message));
                } else {
                    mListener.onRestApiResult(message);
                }

            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Uses the image of the first supported device whose client id matches
     * the device as the device's avatar.
     *
     * @param deviceList
     * @param device
     */
    private void updateUserDeviceAvatarUrlForSpeaker(
            SupportedDeviceListBean deviceList, UserDevice device) {
        // An absent or empty list leaves the device unchanged.
        if (deviceList == null
                || deviceList.list == null
                || deviceList.list.isEmpty()) {
            return;
        }
        for (SupportedDeviceItem item : deviceList.list) {
            // An entry without both an image and a client id cannot match, so it is skipped.
            if (TextUtils.isEmpty(item.clientImage) || TextUtils.isEmpty(item.clientId)) {
                continue;
            }
            // An entry matches when the device's client id equals the entry's ignoring case, or
            // when the device serial contains the entry's client id, case-sensitively. For
            // example, entry ab12 matches client id AB12 or serial SN-ab12-01. The loop stops at
            // the first match, so list order decides which image wins.
            if ((device.getClientId() != null && device.getClientId().equalsIgnoreCase(item.clientId))
                    ||
                    (device.getDeviceSN() != null && device.getDeviceSN().contains(item.clientId))) {
                device.setAvatar(item.clientImage);
                break;
            }
        }
    }

    /**
     * Works like getRemoteUriInfoToDB but reports what 4022, sets no arg2 or Bundle, and lets
     * source decide where results from calls go.
     */
    public void getRemoteUriInfo(final String remoteUri, final boolean isUser, final boolean isFromCall, final String source) {

        final Message message = Message.obtain();
        message.what = 4022;

        URI uri = mUris.getRemoteUriInfo(remoteUri, isUser, isFromCall);

        LOGGER.info("==yy=======>:" + uri);

        Get post = new Get(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    if (isUser) {
                        UserProfile userProfile;
                        userProfile = JsonUtil.toObject(buf, UserProfile.class);
                        message.obj = userProfile;
                        LOGGER.info("==yy=======>, onSuccess." + userProfile);
                    } else {
                        UserDevice userDevice;
                        userDevice = JsonUtil.toObject(buf, UserDevice.class);

                        if (ShowDeviceFilter.isSpeakerType()) {
                            SupportedDeviceListBean deviceList = new SupportedDeviceListBean();
                            deviceList.list = DeviceConnectionManager.getInstance().getSupportedDeviceItems();
                            updateUserDeviceAvatarUrlForSpeaker(deviceList, userDevice);
                        }

                        message.obj = userDevice;
                        LOGGER.info("==yy=======>, onSuccess." + userDevice);
                    }
                    message.arg1 = 4321;
                } else {
                    message.arg1 = 4322;
                    LOGGER.warning("==yy=======>, onFail.");
                }

                // Routing for lookups made from a call: an empty source posts a CallStateEvent
                // with state 1. The source get_remeote_device posts a RemoteControlEvent and then
                // still posts a CallStateEvent with state -1. Any other source maps through
                // getCallState; for example, CA_CALL_DISCONNECT gives 3 and an unknown tag gives
                // -1. Lookups not made from a call go to the listener.
                if (isFromCall) {
                    int callState = -1;
                    if (TextUtils.isEmpty(source)) {
                        callState = 1;
                    } else if ("get_remeote_device".equals(source)) {
                        EventBus.getDefault().post(new RemoteControlEvent(message));
                    } else {
                        callState = getCallState(source);
                    }

                    EventBus.getDefault().post(new CallStateEvent(callState, message));
                } else {
                    mListener.onRestApiResult(message);
                }

            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches pending contact requests (what 4069). A failed response or an exception also
     * increments stat counter 10294 through EventBus. If the parse returns null, the Bundle key is
     * never set, so the listener sees no list.
     */
    public void syncContactsRequested() {

        final Message message = Message.obtain();
        message.what = 4069;

        URI uri = mUris.getContactRequestedList();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                L.i("syncContactsRequested onDone:" + rsp);
                ByteBuffer buf = rsp.getData();
                // The raw body is logged before the status check, so error bodies are logged too.
                LOGGER.info("====syncContactsRequested onDone:=======>" + new String(buf.array()));
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList list = (ArrayList) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                    if (list != null) {
                        message.getData().putParcelableArrayList(
                                "business.response.list.data", list);
                    }
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Same pattern as syncContactsRequested for requested devices. It reports what 4075 and counts
     * failures on the same stat counter, 10294.
     */
    public void syncNemosRequested() {

        final Message message = Message.obtain();
        message.what = 4075;

        URI uri = mUris.getNemoRequestedList();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                L.i("syncNemosRequested onDone:" + rsp);
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList list = (ArrayList) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_NEMO_LIST.getType());
                    if (list != null) {
                        message.getData().putParcelableArrayList(
                                "business.response.list.data", list);
                    }
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches friend invitations (what 4072), parsed with the same friend-request list type as
     * syncContactsRequested. Unlike that method, it does not count failures in stats.
     */
    public void syncFriendInvitation() {

        final Message message = Message.obtain();
        message.what = 4072;

        URI uri = mUris.getGetFriendInvitation();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {

                L.i("syncContactsRequested onDone:" + rsp);
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList list = (ArrayList) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                    if (list != null) {
                        message.getData().putParcelableArrayList(
                                "business.response.list.data", list);
                    }
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches storage space and reports what 4047. On success obj is always a VodStorageSpace with
     * its id fixed to 1; if the body did not parse, an empty one is used, so the listener never
     * sees null there. A failed response sets only arg1 and leaves obj null, unlike most methods
     * here.
     */
    public void syncVodStorageSpace() {

        final Message message = Message.obtain();
        message.what = 4047;

        URI uri = mUris.getVodStorageSpace();

        HttpConnector.signUri(uri, null);

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    VodStorageSpace space = JsonUtil.toObject(buf,
                            TypeDefine.TYPE_STORAGE_SPACE_LIST.getType());

                    if (space == null)
                        space = new VodStorageSpace();
                    space.setId(1L);
                    message.obj = space;
                } else {
                    message.arg1 = rsp.getCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches the user's devices (what 4100). Before reporting, it saves each device's UI version
     * string in SharedPreferences under the device id as text; for example, device 42 is stored
     * under key 42.
     */
    public void syncDevicesList() {
        LOGGER.log(Level.ALL, "syncDevicesList");
        final Message message = Message.obtain();
        message.what = 4100;

        URI uri = mUris.getDevicesList();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList<UserDevice> list = JsonUtil.toObject(buf,
                            TypeDefine.TYPE_DEVICE_LIST.getType());

                    if (list != null) for(UserDevice device : list){
                        NemoVersion nemoVersion = device.getNemoVersion();
                        if(nemoVersion != null){
                            // commit is called once per device inside the loop, so a list of n
                            // devices triggers n separate writes.
                            SharedPreferencesUtil.INSTANCE.putString(String.valueOf(device.getId()), device.getNemoVersion().getFishUIVersion()).commit();
                            nemoVersion.setFishUIVersion(device.getNemoVersion().getFishUIVersion());
                        }
                    }

                    // The list goes into the Bundle even when the parse returned null, so the key
                    // is always present on success.
                    message.getData().putParcelableArrayList(
                            "business.response.list.data", list);
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                LOGGER.info("syncDevicesList----------onRestApiResult");
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("http error : " + e.getMessage());
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches cloud meeting rooms (what 4520) into the Bundle list key. If the parse returns null,
     * the key is left unset.
     */
    public void syncCmrList() {

        final Message message = Message.obtain();
        message.what = 4520;

        URI uri = mUris.getCloudMettingRoomsList();

        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ArrayList list = (ArrayList) JsonUtil.toObject(buf,
                            TypeDefine.TYPE_CLOUD_MEETING_ROOM_LIST.getType());

                    if (list != null) {
                        message.getData().putParcelableArrayList(
                                "business.response.list.data", list);
                    }
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches an advert URL for a call id (what 4222). The success body is passed on as plain text
     * in obj and is not parsed as JSON.
     */
    public void getAdvertUrl(final String callId) {
        final Message message = Message.obtain();
        message.what = 4222;

        URI uri = mUris.getAdvertUrl(callId);

        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                L.i("DatabaseAccessor onDone:", rsp.toString());
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String advertUrl = new String(buf.array());
                    message.obj = advertUrl;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }


    /**
     * Resolves a dialled number (what 4600). arg2 returns anotherState unchanged, so the caller's
     * pending state survives the round trip. The dialled number is stored on the parsed result, so
     * the result carries the number that was actually dialled.
     */
    public void getCallUrlInfo(final String number, final int anotherState) {
        final Message message = Message.obtain();
        message.what = 4600;
        message.arg2 = anotherState;

        URI uri = Uris.getCallUrlInfo(number);

        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    CallUrlInfoRestData callUrlInfoRestData = JsonUtil.toObject(buf, CallUrlInfoRestData.class);
                    callUrlInfoRestData.setDialNumber(number);
                    message.obj = callUrlInfoRestData;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = restMsg;
                }
                LOGGER.info("getCallUrlInfo: number = " + number + ", arg2 = " + anotherState);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("http error" + e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }


    /**
     * Checks a conference password by PUT (what 4601), with the number and password in both the
     * URI and the JSON body. The Bundle flag isConference mirrors isFromDial. Success gives a
     * CallRecord holding the number and password. Any failed response is reported as 402, whatever
     * the real HTTP code was, and obj stays null.
     */
    public void checkConferencePwd(final String number, final String roompwd, final boolean isFromDial) {
        final Message message = Message.obtain();
        message.what = 4601;
        Bundle data = message.getData();
        data.putBoolean("isConference", isFromDial);

        Map<String, String> map = new HashMap<>();
        map.put("number", number);
        map.put("passwd", roompwd);

        String data2 = JsonUtil.toJson(map);

        URI uri = Uris.checkConferencePwd(number, roompwd);
        Put post = new Put(uri);
        post.setData(data2);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    CallRecord callRecord = new CallRecord();
                    callRecord.setDailNumber(number);
                    callRecord.setRoompwd(roompwd);
                    message.obj = callRecord;
                } else {
                    message.arg1 = 402;
                }
                L.i("checkConferencePwd: number = " + number);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }


    /**
     * Fetches a device's circle (what 4120) as NemoCircleRestData. Stat counter 10266 counts
     * successes; 10267 counts failed responses and exceptions.
     */
    public void syncNemoCircle(final long nemoId) {
        final Message message = Message.obtain();
        message.what = 4120;
        URI uri = mUris.getNemoCircle(nemoId);
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("onDone HttpResponse: " + rsp);
                ByteBuffer buf = rsp.getData();

                if (rsp.isSuccess()) {
                    EventBus.getDefault().post(new StatIncreaseEvent("10266"));
                    message.arg1 = 200;
                    NemoCircleRestData nemoCircle = JsonUtil.toObject(buf, NemoCircleRestData.class);
                    message.obj = nemoCircle;

                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10267"));
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf, RestMessage.class);
                    message.obj = restMsg;
                }
                L.i("ai snc rp : " + nemoId);
                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new StatIncreaseEvent("10267"));
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }


    /**
     * Decodes the buffer as UTF-8 and returns "" on any failure, including a null buffer or
     * malformed bytes, which the fresh decoder reports as an error. Decoding consumes the buffer,
     * leaving its position at the limit, so a later read of the same buffer sees no remaining
     * bytes. ByteBuffer2String avoids this by decoding a read-only view.
     */
    public String decode(ByteBuffer buffer) {
        String data = "";
        try {

            Charset charset = Charset.forName("UTF-8");

            data = charset.newDecoder().decode(buffer).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Fetches key events as a list of strings (what 4041) and stores it with putStringArrayList
     * under the list key. Stat counters 10257 and 10258 count success and failure.
     */
    public void syncNemoKeyEvents() {

        final Message message = Message.obtain();
        message.what = 4041;

        URI uri = mUris.getKeyEvents();
        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();

                if (rsp.isSuccess()) {
                    EventBus.getDefault().post(new StatIncreaseEvent("10257"));
                    message.arg1 = 200;
                    ArrayList<String> list = JsonUtil.toObject(buf,
                            TypeDefine.TYPE_STRING.getType());

                    if (list != null) {
                        message.getData().putStringArrayList(
                                "business.response.list.data", list);
                    }
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10258"));
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new StatIncreaseEvent("10258"));
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    public void getGallerySpace(final long nemoId) {

        URI uri = mUris.getAlreadySize(nemoId);
        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                rsp.getData();
                rsp.isSuccess();
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("======Exception===>" + e);

            }
        });
    }

    public void getUserRedState() {

        URI uri = mUris.getUserRedState();
        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                String equityRedState = decode(buf);
                LOGGER.info("======getUserRedState===>" + equityRedState);

                if (rsp.isSuccess()) {

                    if (buf != null && !TextUtils.isEmpty(equityRedState)) {
                        try {
                            JSONObject jo = new JSONObject(equityRedState);
                            Iterator<String> iterator = jo.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = jo.getString(key);
                                LOGGER.info("=====key==value=>" + key + "===" + value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("======Exception===>" + e);

            }
        });
    }

    /**
     * Posts the given string as the body and only logs the decoded reply. No Message is produced.
     */
    public void postUserRedState(String event) {

        URI uri = mUris.getUserRedState();
        Post post = new Post(uri);
        post.setData(event);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                String equityRedState = decode(buf);
                LOGGER.info("======userRed===>" + equityRedState);
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("======Exception===>" + e);

            }
        });
    }

    /**
     * Decodes as UTF-8 through a read-only view, so the caller's buffer keeps its position and can
     * still be read afterwards. A null buffer or malformed input gives "".
     */
    public String ByteBuffer2String(ByteBuffer buffer) {

        String data = "";
        try {

            Charset charset = Charset.forName("UTF-8");

            data = charset.newDecoder().decode(buffer.asReadOnlyBuffer()).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Registers a push token through sendRequest with request id 4088. The token and user id go in
     * the URI; the push type and version go in the body.
     */
    public void sendPushNotificationToken(String token, long userId, String push_xg_name, String token_time) {
        L.d("RestApiAccessor, sendPushNotificationToken, token:" + token);

        URI uri = mUris.getSendPushNotificationToken(token, userId);
        Post post = new Post(uri);
        Map<String, String> param = new HashMap<String, String>();
        param.put("pushType", push_xg_name);
        param.put("version", token_time);
        post.setData(JsonUtil.toJson(param));
        sendRequest(post, 4088, null);
    }

    /**
     * Requests a registration verification code for the phone; source only selects the URI. The
     * result arrives as what 4900 with arg2 4081.
     */
    public void sendActivationCode(String phoneNumber, String deviceSn, String source) {
        L.d("RestApiAccessor, sendActivationCode, phoneNumber:" + phoneNumber + "deviceSn:" + deviceSn);
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phoneNumber);
        param.put("deviceSn", deviceSn);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getVerificationCodeForRegister(source);
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4081, null);
    }

    /**
     * Creates a public URL for a stored file by POST or, when isDelete is true, removes it by
     * DELETE. what is 4050 for create and 4051 for delete. On success both ids go into the Bundle;
     * the returned URL text is added under publicUrl only when creating.
     */
    public void requestGenVodPublicUrl(final long favoriteId, final long vodFileId, final long storeId, final boolean isDelete) {
        L.d("RestApiAccessor, requestGenVodPublicUrl, vodFileId:" + vodFileId);

        final Message message = Message.obtain();

        if (isDelete) {
            message.what = 4051;
        } else {
            message.what = 4050;
        }

        URI uri = mUris.genVodPublicUrl(vodFileId, storeId);

        // Delete and Post share the HttpRequest type, so one callback serves both verbs.
        HttpRequest post = isDelete ? new Delete(uri) : new Post(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();

                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    if (!isDelete) {
                        String data = new String(buf.array());
                        message.getData().putString("publicUrl", data);
                    }

                    message.getData().putLong("vodFileId", vodFileId);
                    message.getData().putLong("favoriteId", favoriteId);

                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);

                    message.obj = restMsg;
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Same as sendActivationCode but uses the password-reset URI and is reported with request id
     * 4084.
     */
    public void sendActivationCodeForResetPwd(String phoneNumber, String deviceSn, String source) {
        L.d("RestApiAccessor, sendActivationCodeForResetPwd, phoneNumber:" + phoneNumber + ", deviceSn:" + deviceSn);
        Map<String, String> param = new HashMap<>();
        param.put("phone", phoneNumber);
        param.put("deviceSn", deviceSn);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getVerificationCodeForResetPwd(source);
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4084, null);
    }

    /**
     * Checks a code by GET, with the phone and code in the URI; request id 4082.
     */
    public void checkVerificationCode(String phoneNumber, String code) {
        L.d("RestApiAccessor, checkVerificationCode, phone:" + phoneNumber);
        URI uri = mUris.checkVerificationCode(phoneNumber, code);
        HttpRequest get = new Get(uri);
        sendRequest(get, 4082, null);
    }

    /**
     * The body comes from toRegisterParamsJson; the result arrives with request id 4061.
     */
    public void register(RegisterParams data) {
        String regRequest = data.toRegisterParamsJson();
        URI uri = mUris.getRegister();
        LOGGER.info("bob uri : " + uri.toString());
        Post post = new Post(uri);
        post.setData(regRequest);
        sendRequest(post, 4061, null);
    }

    /**
     * Invites a user by identifier, with the target device ids and, when given, authority rules. A
     * null rules argument leaves out the authorityRules field entirely. Request id 4071.
     */
    public void inviteFriend(String friendUserId, long[] hisNemoId, NemoPrivacy rules) {
        L.d("RestApiAccessor, inviteFriend, friendUserId:" + friendUserId + ", nemoIds:" + hisNemoId);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("identifier", friendUserId);
        param.put("nemos", hisNemoId);
        if (rules != null) {
            param.put("authorityRules", rules);
        }

        String data = JsonUtil.toJson(param);

        URI uri = mUris.getInviteFriend();
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4071, null);
    }

    /**
     * Like inviteFriend but addresses the user by numeric id in the URI and puts the message text
     * in the body; request id 4065.
     */
    public void addFriend(long friendUserId, String msg, long[] hisNemoId, NemoPrivacy rules) {
        L.d("RestApiAccessor, addFriend, friendUserId:" + friendUserId + ", nemoIds:" + hisNemoId);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("message", msg);
        param.put("nemos", hisNemoId);
        if (rules != null) {
            param.put("authorityRules", rules);
        }

        String data = JsonUtil.toJson(param);

        URI uri = mUris.getAddFriend(friendUserId);
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4065, null);
    }

    /**
     * Changes the password by PUT. The first argument is sent as password and the second as
     * newPassword, with request id 4083. changePasswordReset uses the same URI but sends a
     * verificationCode field and request id 4085, which is how the listener tells the two apart.
     */
    public void changePassword(String verificationCode, String confirmPassword, String account) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("account", account);
        param.put("password", verificationCode);
        param.put("newPassword", confirmPassword);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getSetPassword();
        Put post = new Put(uri);
        post.setData(data);

        sendRequest(post, 4083, null);
    }

    public void changePasswordReset(String account,
                              String verifyCode,
                              String confirmPassword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("account", account);
        param.put("verificationCode", verifyCode);
        param.put("newPassword", confirmPassword);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getSetPassword();
        Put post = new Put(uri);
        post.setData(data);

        sendRequest(post, 4085, null);
    }

    /**
     * Looks up a user by id (what 4064) and reports the UserProfile in obj.
     */
    public void queryUser(String id) {
        final Message message = Message.obtain();
        message.what = 4064;
        URI uri = mUris.getQueryUser(id);
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("queryUser onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    UserProfile userProfile = JsonUtil.toObject(buf,
                            UserProfile.class);
                    message.obj = userProfile;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Looks up a user by phone (what 6040). The queried phone is copied onto the returned profile
     * as originalCellPhone, so the listener still has the number that was searched. A null
     * response or profile skips the copy.
     */
    public void queryUserPhone(final String phone) {
        final Message message = Message.obtain();
        message.what = 6040;

        URI uri = mUris.getQueryUserPhone(phone);
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("queryUser onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    FriendResp friendResp = JsonUtil.toObject(buf, FriendResp.class);
                    if (friendResp != null && friendResp.userProfile != null) {
                        friendResp.userProfile.originalCellPhone = phone;
                    }
                    message.obj = friendResp;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Deletes one address-book member (what 6052). On success obj is the member id as a Long, so
     * the listener knows which member was removed.
     */
    public void deleteAddressBookMember(final long addressBookId, final long id) {
        final Message message = Message.obtain();
        message.what = 6052;
        URI uri = mUris.getDeleteAddressListMember(addressBookId, id);
        LOGGER.info("deleteAlbumItem " + uri.toString());

        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = id;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(rsp.getData(),
                        RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Fetches address-book data (what 6051) as AddAddressBookData in obj.
     */
    public void getAddedaAddressBookData(final long addressBookId) {
        final Message message = Message.obtain();
        message.what = 6051;

        URI uri = mUris.getAddedAddressListData(addressBookId);
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    AddAddressBookData addAddressBookData = JsonUtil.toObject(buf,
                            AddAddressBookData.class);
                    message.obj = addAddressBookData;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Adds a name and phone to an address book (what 6050). Both branches parse the body as a
     * RestMessage, so obj is a RestMessage even on success, and only arg1 tells success apart.
     */
    public void addAddressBook(String displayName, String cellPhone, long addressBookId) {
        final Message message = Message.obtain();
        message.what = 6050;
        Map<String, String> param = new HashMap<String, String>();
        param.put("displayName", displayName);
        param.put("cellPhone", cellPhone);

        String data2 = JsonUtil.toJson(param);
        URI uri = mUris.getAddressList(addressBookId);
        Post post = new Post(uri);
        post.setData(data2);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });


    }

    /**
     * Fetches classrooms (what 4117) as a single Classroom object in obj.
     */
    public void getClassroomList() {
        final Message message = Message.obtain();
        message.what = 4117;

        URI uri = mUris.getClassroomList();
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("queryUser onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    Classroom clss = JsonUtil.toObject(buf,
                            Classroom.class);
                    message.obj = clss;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });


    }

    /**
     * Shared request path: reports what 4900 with requestId in arg2, so one listener branch can
     * serve many calls. On success obj is the body as a String when returnType is String.class, a
     * parsed object for any other type, or context when returnType is null. A failed response
     * gives the HTTP code and a RestMessage; an exception gives 500 and the exception. The method
     * always returns null.
     */
    public <T> T sendRequest(HttpRequest httpRequest, int requestId,
                             final Class<T> returnType, final Object context) {
        final Message message = Message.obtain();
        message.what = 4900;
        message.arg2 = requestId;

        HttpConnector.postExecute(httpRequest, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    // returnType takes priority over context: when both are set, context is never
                    // reported.
                    if (returnType != null) {
                        if (returnType == String.class) {
                            String temp = new String(rsp.getData().array());
                            message.obj = temp;
                            LOGGER.info("________--------+"+ httpRequest.getData());
                            LOGGER.info("path: " + httpRequest.getUri().getPath() + " arg1: " + message.arg1 + " rest msg: " + temp);
                        } else {
                            Object data = JsonUtil.toObject(rsp.getData(), returnType);
                            message.obj = data;
                        }
                    } else if (context != null) {
                        message.obj = context;
                    }
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    LOGGER.info("path: " + httpRequest.getUri().getPath() + " arg1: " + message.arg1 + " rest msg: " + restMsg);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

        return null;
    }

    /**
     * Same as the Object overload, but with a long that is echoed under nemoId in the Bundle on
     * typed successes and on failed responses, and as obj itself when returnType is null. Callers
     * passing a primitive long, such as removeMetadata, resolve to this overload.
     */
    public <T> T sendRequest(HttpRequest httpRequest, int requestId,
                             final Class<T> returnType, final long extra) {
        final Message message = Message.obtain();
        message.what = 4900;
        message.arg2 = requestId;

        HttpConnector.postExecute(httpRequest, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    if (returnType != null) {
                        if (returnType == String.class) {
                            String temp = new String(rsp.getData().array());
                            message.obj = temp;
                            message.getData().putLong("nemoId", extra);
                            LOGGER.info("________--------+"+ httpRequest.getData());
                            LOGGER.info("path: " + httpRequest.getUri().getPath() + " arg1: " + message.arg1 + " rest msg: " + temp);
                        } else {
                            Object data = JsonUtil.toObject(rsp.getData(), returnType);
                            message.obj = data;
                            message.getData().putLong("nemoId", extra);
                        }
                    } else {
                        message.obj = extra;
                    }
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    LOGGER.info("path: " + httpRequest.getUri().getPath() + " arg1: " + message.arg1 + " rest msg: " + restMsg);
                    message.obj = restMsg;
                    message.getData().putLong("nemoId", extra);
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                // extra is not added on this path, so an exception result carries no nemoId.
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

        return null;
    }

    /**
     * Passing null as the fourth argument resolves to the Object overload, since a long cannot be
     * null. With a null returnType, obj is therefore null on success.
     */
    public <T> T sendRequest(HttpRequest httpRequest, int requestId, final Class<T> returnType) {
        return sendRequest(httpRequest, requestId, returnType, null);
    }

    /**
     * Binds a device by GET, with the id, code and source in the URI; request id 4101.
     */
    public void doBindDevice(long deviceId, String code, String source) {

        L.d("RestApiAccessor, doBindDevice, deviceId:" + deviceId + " ,deviceSn:"
                + code);

        URI uri = mUris.getBindDevice(deviceId, code, source);
        HttpRequest get = new Get(uri);
        sendRequest(get, 4101, null);
    }

    /**
     * The id is passed as a long, so the long overload returns it as obj on success; request id
     * 4052.
     */
    public void removeMetadata(long metadataId) {
        L.d("RestApiAccessor, removeMetadata, metadataId:" + metadataId);

        URI uri = mUris.getRemoveMetadata(metadataId);
        HttpRequest delete = new Delete(uri);
        sendRequest(delete, 4052, null, metadataId);
    }

    /**
     * Binds by code with every value sent as a JSON string, including the device id; request id
     * 4107.
     */
    public void doBindDeviceByCode(String code, long deviceId, String mobileSn) {
        L.d("RestApiAccessor, doBindDeviceByCode, deviceCode:" + code + "deviceSn:" + mobileSn);
        Map<String, String> param = new HashMap<String, String>();
        param.put("bindCode", code);
        param.put("deviceSn", mobileSn);
        param.put("deviceId", deviceId + "");
        String data = JsonUtil.toJson(param);
        URI uri = mUris.getBindDeviceByCode();
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4107, null);
    }

    /**
     * Both add-or-bind variants report what 4111 with a RestExtend in obj. The outcome goes into
     * ext.obj rather than message.obj, so the listener must look inside the RestExtend. This
     * variant sends every value as a JSON string, with checkVirtualNemo as "true" or "false".
     * doAddOrBindPufferByCode sends numbers and booleans as JSON numbers and booleans.
     */
    public void doAddOrBindNemoByCode(String code, final long deviceId, final String deviceSn, final boolean checkVirtualNemo) {
        final Message message = Message.obtain();
        message.what = 4111;

        final RestExtend ext = new RestExtend();
        ext.deviceId = deviceId;
        ext.deviceSn = deviceSn;
        ext.clientId = code;
        message.obj = ext;

        Map<String, String> param = new HashMap<String, String>();
        param.put("code", code);
        param.put("mobileSn", deviceSn);
        param.put("deviceId", deviceId + "");
        param.put("checkVirtualNemo", (checkVirtualNemo ? Boolean.TRUE : Boolean.FALSE).toString());
        String data = JsonUtil.toJson(param);
        L.i("doAddOrBindNemoByCode " + data);
        URI uri = mUris.getAddOrBindNemoByCode();
        Post post = new Post(uri);
        post.setData(data);

        final String TAG = "doAddOrBindNemoByCode";
        doAddOrBindDeviceByCode(post, message, ext, checkVirtualNemo, TAG);
    }

    /**
     * This variant also keeps clientId and code on the RestExtend, and posts all values with their
     * own JSON types to its own URI.
     */
    public void doAddOrBindPufferByCode(final long deviceId, final String deviceSn,
                                        final String clientId, final String code, final boolean checkVirtualNemo) {
        final Message message = Message.obtain();
        message.what = 4111;

        final RestExtend ext = new RestExtend();
        ext.deviceId = deviceId;
        ext.deviceSn = deviceSn;
        ext.clientId = clientId;
        ext.code = code;
        message.obj = ext;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("deviceSn", deviceSn);
        param.put("deviceId", deviceId);
        param.put("checkVirtualNemo", checkVirtualNemo);
        param.put("clientId", clientId);
        param.put("code", code);
        String data = JsonUtil.toJson(param);
        L.i("doAddOrBindPufferByCode " + data);
        URI uri = mUris.getAddOrBindPufferByCode();
        Post post = new Post(uri);
        post.setData(data);

        final String TAG = "doAddOrBindPufferByCode";
        doAddOrBindDeviceByCode(post, message, ext, checkVirtualNemo, TAG);
    }

    /**
     * Shared callback for both add-or-bind calls. arg2 is set to 4111 only when a single device
     * with a serial number came back, which lets the listener tell that case apart from a device
     * list or a SimpleNemoInfo. Failed responses and exceptions also land in ext.obj.
     */
    private void doAddOrBindDeviceByCode(Post post, final Message message, final RestExtend ext,
                                         final boolean checkVirtualNemo, final String TAG) {
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i(TAG + " onDone, response code:" + rsp.getCode() + ", " + checkVirtualNemo);
                ByteBuffer buf = rsp.getData();
                // The whole body is also kept as text for the log lines below, whatever the
                // outcome.
                String json = new String(buf.array());
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    List<UserDevice> nemos = null;
                    // With checkVirtualNemo set, the body is first read as a list of devices. If
                    // that parse throws, rewind sets the buffer position back to zero so the
                    // fallbacks below read from the first byte.
                    if (checkVirtualNemo) {
                        try {
                            LOGGER.info(TAG + " recoverable json=" + json);
                            nemos = JsonUtil.toObject(buf,
                                new com.alibaba.fastjson.TypeReference<List<UserDevice>>() {
                            }.getType());
                            ext.obj = nemos;
                        } catch (final Exception e) {
                            buf.rewind();
                        }
                    } else {
                        LOGGER.info(TAG + " bindable json=" + json);
                    }

                    // A null or empty list falls back to a single device. A device with a
                    // non-empty serial becomes ext.obj with arg2 4111; one with an empty or
                    // missing serial leads to a second parse of the body as a SimpleNemoInfo.
                    if (null == nemos || 0 == nemos.size()) {
                        UserDevice eoItem = JsonUtil.toObject(buf, UserDevice.class);
                        if (eoItem != null && !TextUtils.isEmpty(eoItem.getDeviceSN())) {
                            ext.obj = eoItem;
                            message.arg2 = 4111;
                        } else {
                            ext.obj = JsonUtil.toObject(buf, SimpleNemoInfo.class);
                        }
                    }

                } else {
                    LOGGER.info(TAG + " binding failed json=" + json);
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(rsp.getData(),
                            RestMessage.class);
                    ext.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e(TAG + " http error", e);
                message.arg1 = 500;
                ext.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Renames a device by PUT (what 4105). On success the Bundle holds the id and the new name, so
     * the listener has both without fetching again.
     */
    public void updateNemoName(final String displayName, final long eoId) {
        L.d("RestApiAccessor, updateNemoName, nemoName:" + displayName + ", nemoId:"
                + eoId);
        final Message message = Message.obtain();
        message.what = 4105;
        Map<String, String> param = new HashMap<String, String>();
        param.put("displayName", displayName);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getUpdateNemoName(eoId);
        Put post = new Put(uri);
        post.setData(data);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.getData().putLong("nemoId", eoId);
                    message.getData().putString("nemoName", displayName);
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(rsp.getData(),
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Unbinds by serial through a GET (what 4102). An id of -1 or an empty serial skips the
     * request and reports at once with arg1 0 and obj null. Otherwise the result goes into a
     * RestExtend in obj, as in the bind calls.
     */
    public void doUnBindDevice(final long nemoId, final String nemoSn) {
        LOGGER.info("RestApiAccessor, doUnBindDevice, deviceId:" + nemoId + ", deviceSn:" + nemoSn);
        final Message message = Message.obtain();
        message.what = 4102;

        if (nemoId == -1 || TextUtils.isEmpty(nemoSn)) {
            mListener.onRestApiResult(message);
            return;
        }

        final RestExtend ext = new RestExtend();
        ext.deviceId = nemoId;
        ext.deviceSn = nemoSn;
        message.obj = ext;

        URI uri = mUris.getUnBindDevice(nemoSn);

        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {
                LOGGER.info("doUnBindDevice(), response:" + response.toString());
                if (response.isSuccess()) {
                    message.arg1 = 200;
                    ext.obj = nemoId;
                } else {
                    message.arg1 = response.getCode();
                    RestMessage restMsg = JsonUtil.toObject(
                            response.getData(), RestMessage.class);
                    ext.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }


            @Override
            public void onException(Exception e) {
                LOGGER.info("http error " + e);
                message.arg1 = 500;
                ext.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Leaves a circle by DELETE (what 4108). The circle id is stored as the RestExtend's deviceId
     * and returned in ext.obj on success.
     */
    public void doExitCircle(final long circleId, final String deviceSn, final String type) {
        L.d("RestApiAccessor, doExitCircle, deviceId:" + circleId);
        final Message message = Message.obtain();
        message.what = 4108;
        final RestExtend ext = new RestExtend();
        ext.deviceId = circleId;
        ext.deviceSn = deviceSn;
        message.obj = ext;
        URI uri = mUris.getExitCircle(circleId, type);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    ext.obj = circleId;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(
                            rsp.getData(), RestMessage.class);
                    ext.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                ext.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Removes a contact by DELETE (what 4070). On success obj is the contact id.
     */
    public void doRemoveFriend(final long myContactId) {
        L.d("RestApiAccessor, doRemoveFriend, friendUserId:" + myContactId);
        final Message message = Message.obtain();
        message.what = 4070;

        URI uri = mUris.getRemoveFriend(myContactId);
        HttpConnector.postExecute(new Delete(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = myContactId;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(
                            rsp.getData(), RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Updates the display name by PUT (what 4067). The body wraps one name/value map in a set
     * under fields; updateBirthday uses the same shape.
     */
    public void updateDisplayName(final String displayName) {
        L.d("RestApiAccessor, updateDisplayName, newDisplayName:"
                + displayName);
        final Message message = Message.obtain();
        message.what = 4067;
        Map<String, Object> param = new HashMap<String, Object>();
        Set<Map<String, String>> fields = new HashSet<Map<String, String>>();
        Map<String, String> child = new HashMap<String, String>();
        child.put("name", "displayName");
        child.put("value", displayName);
        fields.add(child);
        param.put("fields", fields);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getSetUserProfile();
        Put post = new Put(uri);
        post.setData(data);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = displayName;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(rsp.getData(),
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Uploads raw PNG bytes with an image/png Content-Type (what 4068). The response body is taken
     * as the text of the new picture URL.
     */
    public void uploadProfilePicture(byte[] img) {
        final Message message = Message.obtain();
        message.what = 4068;

        URI uri = mUris.getProfilePicture();

        Post post = new Post(uri);

        post.getHeaders().put("Content-Type", "image/png");
        post.setData(img);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String iconUrl = new String(buf.array());
                    message.obj = iconUrl;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Like uploadProfilePicture but for a device. It reports what 4076 with the device id and
     * avatar URL in the Bundle instead of obj.
     */
    public void uploadNemoAvatar(final long eoId, byte[] img) {
        final Message message = Message.obtain();
        message.what = 4076;

        URI uri = mUris.getUploadNemoAvatar(eoId);

        Post post = new Post(uri);

        post.getHeaders().put("Content-Type", "image/png");
        post.setData(img);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String iconUrl = new String(buf.array());
                    message.getData().putLong("nemoId", eoId);
                    message.getData().putString("avatar", iconUrl);
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Sets a birthday using the profile fields shape, with the value sent as a decimal string. It
     * reports what 4099 with both values already in the Bundle.
     */
    public void updateBirthday(final long nemoId, final long birthday) {

        final Message message = Message.obtain();
        message.what = 4099;
        message.getData().putLong("nemoId", nemoId);
        message.getData().putLong("birthday", birthday);

        // This preset is overwritten on every callback path before the listener runs.
        message.arg1 = 200;

        Map<String, Object> param = new HashMap<String, Object>();
        Set<Map<String, String>> fields = new HashSet<Map<String, String>>();
        Map<String, String> child = new HashMap<String, String>();
        child.put("name", "birthday");
        child.put("value", String.valueOf(birthday));
        fields.add(child);
        param.put("fields", fields);
        String data = JsonUtil.toJson(param);
        LOGGER.info("--------------" + data);

        URI uri = mUris.getSetUserProfile();
        Put post = new Put(uri);
        post.setData(data);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse response) {

                if (response.isSuccess()) {
                    message.arg1 = 200;
                } else {
                    LOGGER.info("-----getCode:::" + response.getCode());
                    message.arg1 = response.getCode();
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("get vod url error.", e.getMessage());
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }

        });
    }

    /**
     * Accepts a friend request identified by msgId; request id 4066.
     */
    public void agreeFriendReq(String friendUserId, String msgId) {
        L.d("RestApiAccessor, agreeFriendReq, friendUserId:" + friendUserId
                + "+msgId:" + msgId);
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getAgreeFriendReq(friendUserId);
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4066, null);
    }

    /**
     * Accepts an invite with a body map in which nemos maps to null; request id 4073.
     */
    public void agreeInviteReq(String friendUserId) {
        L.d("RestApiAccessor, agreeInviteReq, friendUserId:" + friendUserId);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("nemos", null);
        String data = JsonUtil.toJson(param);

        URI uri = mUris.getAgreeInviteReq(friendUserId);
        Post post = new Post(uri);
        post.setData(data);
        sendRequest(post, 4073, null);
    }

    /**
     * Sends caller-built circle JSON by PUT to the same URI that syncNemoCircle reads; request id
     * 4121.
     */
    public void updateNemoCircle(long nemoId, String data) {
        L.d("RestApiAccessor, updateNemoCircle, nemoId:" + nemoId
                + ", nemoCircleData:" + data);

        URI uri = mUris.getNemoCircle(nemoId);
        Put post = new Put(uri);
        post.setData(data);
        sendRequest(post, 4121, null);
    }

    /**
     * Adds a circle member with authority rules (what 4122). On success obj is a
     * NemoCircleOptRestData built from the arguments, not from the response body.
     */
    public void addNemoCircleMember(final long nemoId, final long memberId, final String type,
                                    final CommunityRules[] rules) {
        L.d("RestApiAccessor, addNemoCircleMember, nemoId:" + nemoId
                + ", memberId:" + memberId + ", type:" + type);
        final Message message = Message.obtain();
        message.what = 4122;
        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, type);
        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(rules));
        LOGGER.info("=yy===========uri==>" + post.getUri());
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("change memember auth onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    NemoCircleOptRestData restData = new NemoCircleOptRestData();
                    restData.setMemberId(memberId);
                    restData.setMemberType(type);
                    restData.setNemoId(nemoId);
                    restData.setRules(rules);
                    message.obj = restData;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Removes several circle members in one POST (what 4126). delParam must be Serializable, for
     * example an ArrayList, because it is cast and stored in the Bundle under del. A server
     * response changes only arg1; obj stays empty.
     */
    public void deleteNemoCircleMembers(final long nemoId, final List<NemoCircleCollModel> delParam) {

        final Message message = Message.obtain();
        message.what = 4126;
        message.getData().putLong("nemoId", nemoId);
        message.getData().putSerializable("del", (Serializable) delParam);
        URI uri = mUris.getDeleteNemoCircleMember(String.valueOf(nemoId));
        List<NemoCircleDelMsgReq> delMsgList = new ArrayList<NemoCircleDelMsgReq>();

        for (NemoCircleCollModel model : delParam) {
            NemoCircleDelMsgReq context = new NemoCircleDelMsgReq();
            // USER entries send their profile id with type user; every other type sends its device
            // id as nemo.
            if (model.getType() == NemoCircleCollModel.Type.USER) {
                context.setId(String.valueOf(model.getUserProfile().getId()));
                context.setType("user");
            } else {
                context.setId(String.valueOf(model.getUserDevice().getId()));
                context.setType("nemo");
            }
            delMsgList.add(context);
        }
        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(delMsgList));

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                } else {
                    message.arg1 = rsp.getCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Removes a single member by DELETE on the URI that addNemoCircleMember posts to; request id
     * 4123.
     */
    public void deleteNemoCircleMember(long nemoId, long memberId, String type) {
        L.d("RestApiAccessor, deleteNemoCircleMember, nemoId:" + nemoId
                + ", memberId:" + memberId + ", type:" + type);
        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, type);
        sendRequest(new Delete(uri), 4123, null);
    }

    /**
     * Looks up a device by number (what 4112). needUpdate is stored on the result as its from-dial
     * flag.
     */
    public void queryNemoByNumber(final String eoNumber, final boolean needUpdate) {
        final Message message = Message.obtain();
        message.what = 4112;

        URI uri = mUris.getQueryNemoByNumber(eoNumber);
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("queryUser onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    SimpleNemoInfo item = JsonUtil.toObject(buf,
                            SimpleNemoInfo.class);
                    item.setFromDail(needUpdate);
                    message.obj = item;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * The Message is named message1 because the parameter message holds the request text. It
     * reports what 4109 with the device number in obj on success; rules are sent only when
     * non-null.
     */
    public void addNemoByNumber(final long eoId, String message, String EoNumber, String remoteUri,
                               CommunityRules[] communityRules) {
        final Message message1 = Message.obtain();
        message1.what = 4109;
        URI uri = mUris.getAddNemoByNumber(EoNumber, remoteUri);
        Post post = new Post(uri);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("message", message);
        param.put("requesterId", eoId);
        if (communityRules != null) {
            param.put("authorityRules", communityRules);
        }
        post.setData(JsonUtil.toJson(param));
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("addNemoByNumber onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message1.arg1 = 200;
                    message1.obj = EoNumber;
                } else {
                    message1.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message1.obj = restMsg;
                }
                mListener.onRestApiResult(message1);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message1.arg1 = 500;
                message1.obj = e;
                mListener.onRestApiResult(message1);
            }
        });
    }

    /**
     * Like addNemoByNumber but accepts a request, with an empty message and what 4110.
     */
    public void agreeAddNemoReq(final long eoId, String EoNumber, String remoteUri, CommunityRules[] communityRules) {
        final Message message = Message.obtain();
        message.what = 4110;
        URI uri = mUris.getAgreeAddNemoReq(EoNumber, remoteUri);
        Post post = new Post(uri);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("message", "");
        param.put("requesterId", eoId);
        if (communityRules != null) {
            param.put("authorityRules", communityRules);
        }
        post.setData(JsonUtil.toJson(param));
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("agreeAddNemoReq onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = EoNumber;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Fetches virtual devices (what 4114) as a List of UserDevice in obj.
     */
    public void getVirtualNemos() {
        final Message message = Message.obtain();
        message.what = 4114;
        URI uri = mUris.getVirtualNemos();
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("getVirtualNemos onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    List<UserDevice> nemos = JsonUtil.toObject(buf,
                            new com.alibaba.fastjson.TypeReference<List<UserDevice>>() {
                            }.getType());
                    message.obj = nemos;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Changes a member's authority rules (what 4124). An AUTHORITY_SET BusinessEvent is also
     * posted on every outcome, carrying the NemoCircleOptRestData only on success. On an exception
     * it is posted after the listener call.
     */
    public void requestOptPrivacy(final long nemoId, final String objType, final long objId, final CommunityRules[] rules) {
        final Message message = Message.obtain();
        message.what = 4124;
        URI uri = mUris.getOptMemeberAuth(nemoId, objType, objId);
        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(rules));
        L.i("change memember auth onDone, response code:uri=" + uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("change memember auth onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    NemoCircleOptRestData restData = new NemoCircleOptRestData();
                    restData.setMemberId(objId);
                    restData.setMemberType(objType);
                    restData.setNemoId(nemoId);
                    restData.setRules(rules);
                    message.obj = restData;
                    EventBus.getDefault().post(new BusinessEvent("AUTHORITY_SET", restData));
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                    EventBus.getDefault().post(new BusinessEvent("AUTHORITY_SET"));
                }
                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
                EventBus.getDefault().post(new BusinessEvent("AUTHORITY_SET"));
            }
        });

    }

    /**
     * Passes the login's security key and, when a profile exists, its user id to the static Uris
     * setters. A missing profile leaves the user id unchanged. loginResp must be non-null.
     */
    public void configUri(LoginResponse loginResp) {
        Uris.setSecureKey(loginResp.getSecurityKey());
        if (loginResp.getUserProfile() != null) {
            Uris.setUserid(loginResp.getUserProfile().getId());
        }
    }

    /**
     * Fetches a temporary value for key (what 4904), parsed through JsonUtil as a String.
     */
    public void getTmpKey(final String key) {
        final Message message = Message.obtain();
        message.what = 4904;

        URI uri = mUris.getTmpKey(key);
        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("DatabaseAccessor onDone:", rsp.toString());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String tmpKeyValue = JsonUtil.toObject(buf,
                            String.class);
                    message.obj = tmpKeyValue;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.i("DatabaseAccessor login onException", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }

        });


    }

    /**
     * Fetches promotions (what 4211). An empty or unparsed list leaves obj null while arg1 is
     * still 200. Failures increment stat counter 10294.
     */
    public void syncPromotion() {

        final Message message = Message.obtain();
        message.what = 4211;


        URI uri = mUris.getPromotionUri();
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    L.i("TYPE_PROMOTION_LIST success");
                    message.arg1 = 200;
                    ArrayList list = (ArrayList) JsonUtil.toObject(buf,
                        TypeDefine.TYPE_PROMOTION_LIST.getType());

                    if (list != null && !list.isEmpty()) {
                        L.i("TYPE_PROMOTION_LIST success1");
                        message.obj = list.get(0); // 只要第一个

                    }
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                    L.i("TYPE_PROMOTION_LIST false");
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                        RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new StatIncreaseEvent("10294"));
                L.e("http error", e);

                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }


    /**
     * Reads the instruction version (what 4907) into the Bundle: version_code is an int parsed
     * from the version field, and version_code_string comes from strVersion. The body must be a
     * JSON object whose version is a decimal integer string, because parseInt is applied to it.
     */
    public void getInstructionVersion() {

        final Message message = Message.obtain();
        message.what = 4907;

        URI uri = mUris.getInstructionVersion();
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("DatabaseAccessor onDone:", rsp.toString());
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    Map<String, String> data = JsonUtil.toObject(buf,
                            getTypeMapStringType());
                    message.getData().putInt("version_code", Integer.parseInt(data.get("version")));
                    message.getData().putString("version_code_string", data.get("strVersion"));

                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                L.i("DatabaseAccessor login onException", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }


    /**
     * Fetches a share URL for a meeting room (what 4611). The body text and the room id go into
     * the Bundle.
     */
    public void requestCmrShareUrl(final String cmrId) {
        final Message message = Message.obtain();
        message.what = 4611;

        URI uri = mUris.getCmrShareUrl(cmrId);

        Get post = new Get(uri);
        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String data = new String(buf.array());
                    message.getData().putString("shareUrl", data);
                    message.getData().putString("cmrId", cmrId);
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);

                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });


    }

    /**
     * Transfers device management, with requesterId in the body; request id 4125.
     */
    public void changeManager(long nemoId, long userId, long requesterId) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("requesterId", requesterId);
        String data = JsonUtil.toJson(param);

        URI url = mUris.getChangeManager(nemoId, userId);
        Post post = new Post(url);
        post.setData(data);

        sendRequest(post, 4125, null);

        // The change_manager stat is posted as soon as the request is queued, so it is counted
        // whether or not the server accepts the change.
        EventBus.getDefault().post(new StatEvent("change_manager", new String[]{userId + ""}));

    }

    /**
     * Raises a hand in a meeting with an empty POST (what 4905). On success only arg1 is reported;
     * the body is just logged.
     */
    public void handup(String meetingId) {
        final Message message = Message.obtain();
        message.what = 4905;

        URI uri = mUris.getHandup(meetingId);
        HttpRequest post = new Post(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    String data = new String(buf.array());
                    L.i("handup resp: " + data);
                    message.arg1 = 200;
                } else {
                    message.arg1 = rsp.getCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Lowers the hand, the counterpart of handup, reported as what 4906.
     */
    public void handdown(String meetingId) {
        final Message message = Message.obtain();
        message.what = 4906;

        URI uri = mUris.getHanddown(meetingId);
        HttpRequest post = new Post(uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    String data = new String(buf.array());
                    L.i("handdown resp: " + data);
                    message.arg1 = 200;
                } else {
                    message.arg1 = rsp.getCode();
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Downloads a voice recording to pcmPath and converts it to a WAV file at callPath. Results go
     * only to EventBus: FeedbackEvent 1 with the path after conversion, or FeedbackEvent 3 when
     * the code is not 200 or the download throws. A malformed URL is printed and nothing is
     * posted.
     */
    public void downloadVoiceHistoryFile(long voiceId, final String pcmPath, final String callPath) {

        URL u = null;
        try {
            u = new URL(Uris.speakVoice(voiceId).toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        LOGGER.info("downloadVoiceHistoryFile uri " + u);

        if (u != null) {

            HttpFileDownloader.downloadFile(u, pcmPath, new HttpConnector.Callback() {

                @Override
                public void onDone(HttpResponse rsp) {

                    LOGGER.info("downloadVoiceHistoryFile onSucceed 1 code = " + rsp.getCode());
                    if (rsp.getCode() == 200) {
                        FeedbackUtils.startPcmToWav(pcmPath, callPath, new FeedbackUtils.CallBack() {
                            @Override
                            public void complete() {
                                // With a null callPath, no completion event is posted.
                                if (null != callPath) {
                                    EventBus.getDefault().post(new FeedbackEvent(1, callPath));
                                }
                            }
                        });
                    } else {

                        EventBus.getDefault().post(new FeedbackEvent(3, ""));

                    }
                }

                @Override
                public void onException(Exception e) {

                    EventBus.getDefault().post(new FeedbackEvent(3, ""));

                    LOGGER.info("downloadVoiceHistoryFile onFailed " + e.getMessage());

                }
            });
        }
    }

    /**
     * Every peer message goes to the single peer-to-peer URI, sent from the current user as an app
     * to the device as a nemo. Requesting and cancelling share request id 5007.
     */
    public void requestRemoteControl(long nemoId) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteControlRequest request = new RemoteControlRequest();
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        LOGGER.info("requestRemoteControl " + uri + " " + JsonUtil.toJson(request));
        sendRequest(post, 5007, null);
    }

    public void cancelRemoteControl(long nemoId) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteControlCancel request = new RemoteControlCancel();
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        LOGGER.info("cancelRemoteControl " + uri + " " + JsonUtil.toJson(request));
        sendRequest(post, 5007, null);

    }

    /**
     * Replies with an accept flag and a reason; request id 5009.
     */
    public void replyRemoteControl(long nemoId, boolean isAgree, int reason) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteControlReply request = new RemoteControlReply();
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);
        request.setAccept(isAgree);
        request.setReason(reason);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        LOGGER.info("replyRemoteControl " + uri + " " + JsonUtil.toJson(request));
        sendRequest(post, 5009, null);
    }

    /**
     * Asks whether a remote-control session exists, through sendRequest with request id 5010.
     */
    public void existRemoteControl(long nemoId) {
        Message message = Message.obtain();
        message.what = 5010;
        URI uri = mUris.getPeer2PeerUri();
        RemoteControlExist request = new RemoteControlExist();
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);


        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        LOGGER.info("existRemoteControl " + uri + " " + JsonUtil.toJson(request));
        sendRequest(post, 5010, null);
    }

    /**
     * Sends volume, mute and speaker state with request id 5017. The request object comes back as
     * obj, so the listener knows which settings were sent.
     */
    public void adjustedRemoteVolume(long nemoId, float outSource, boolean isMute, boolean isSpeaker) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteVolume request = new RemoteVolume(outSource, isMute, isSpeaker);
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        String data = JsonUtil.toJson(request);
        post.setData(data);
        LOGGER.info("adjustedRemoteVolume " + uri + " " + data);
        sendRequest(post, 5017, null, request);
    }

    /**
     * referenceFace and unreferenceFace differ only in URI and request id, 6025 and 6026. The face
     * id and time travel in the URI.
     */
    public void referenceFace(long nemoId, String faceId, long currentTime) {
        URI uri = mUris.referenceFaceUri(nemoId, faceId, currentTime);
        sendRequest(new Get(uri), 6025, null);
    }

    public void unreferenceFace(long nemoId, String faceId, long currentTime) {
        URI uri = mUris.unreferenceFaceUri(nemoId, faceId, currentTime);
        sendRequest(new Get(uri), 6026, null);
    }

    /**
     * The only face call that passes a result type, so obj is a parsed FaceMetaResponse; request
     * id 6024.
     */
    public void getFaceMeta(long nemoId, String faceId) {
        URI uri = mUris.getFaceMetaUri(nemoId, faceId);
        sendRequest(new Get(uri), 6024, FaceMetaResponse.class);
    }

    /**
     * Pushes a token to the device as a peer message with request id 6027; the request object
     * comes back as obj.
     */
    public void syncBaiduDuerToken(long nemoId, String token) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteBaiduDuerToken request = new RemoteBaiduDuerToken(token);
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        L.i("baiduduer", "baiduduer syncToken 开始 发送 : " + nemoId);
        sendRequest(post, 6027, null, request);

    }

    /**
     * Peer message asking the device for login parameters; request id 6029, with the request
     * returned as obj.
     */
    public void requestBaiduDuerSkillStoreLoginParams(long nemoId) {
        URI uri = mUris.getPeer2PeerUri();
        RemoteBaiduDuerSkillStoreLoginParams request = new RemoteBaiduDuerSkillStoreLoginParams(0);
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        L.i("baiduduer", "baiduduer requestLoginParams 开始 发送 : " + nemoId);
        sendRequest(post, 6029, null, request);
    }

    /**
     * Fetches a credential for the device (what 6031). Both success and failed responses put the
     * raw body text in obj, so only arg1 tells them apart.
     */
    public void getBaiduDuerBdussFromServer(final long nemoId) {
        final Message message = Message.obtain();
        message.what = 6031;

        L.e("baiduduer", "baiduduer getBaiduDuerBdussFromServer 开始 发送 : " + nemoId);
        URI uri = mUris.getBaiduDuerBdussUri(nemoId);

        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                L.e("baiduduer", "baiduduer getBaiduDuerBdussFromServer 收到 : " + rsp.getCode());

                if (rsp.isSuccess()) {

                    message.arg1 = 200;
                    String data = new String(buf.array());
                    message.obj = data;
                } else {

                    message.arg1 = rsp.getCode();

                    String data = new String(buf.array());
                    message.obj = data;

                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {

                L.e("http error", e);

                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);

            }
        });

    }

    /**
     * Uploads a PNG profile picture to a separate URI and reports what 6036 with the URL text in
     * obj.
     */
    public void uploadProfilePictureFacade(byte[] img) {
        final Message message = Message.obtain();
        message.what = 6036;

        URI uri = mUris.getProfilePictureFacade();

        Post post = new Post(uri);

        post.getHeaders().put("Content-Type", "image/png");
        post.setData(img);

        LOGGER.info("uploadProfilePictureFacade uri : " + uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {

                ByteBuffer buf = rsp.getData();
                LOGGER.info("uploadProfilePictureFacade resp  : " + new String(buf.array()));

                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String iconUrl = new String(buf.array());
                    message.obj = iconUrl;
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }

                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * The finished step travels in the URI; request id 6035.
     */
    public void finishGuide(int finishStep) {
        URI uri = mUris.getFinishGuide(finishStep);
        HttpRequest get = new Get(uri);
        sendRequest(get, 6035, null);
    }

    /**
     * Fetches a switch value (what 6039) as raw text in obj.
     */
    public void getBaiduDuertrSkillStoreAppSwitch() {

        final Message message = Message.obtain();
        message.what = 6039;

        URI uri = mUris.getBaiduDuerSkillStoreAppSwitch();

        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                L.i("getBaiduDuertrSkillStoreAppSwitch onDone, response code:" + rsp.getCode());
                ByteBuffer buf = rsp.getData();

                L.i("getBaiduDuertrSkillStoreAppSwitch onDone, buf:" + new String(buf.array()));
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    message.obj = new String(buf.array());
                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {
                L.e("http error", e);
                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Builds a RestMessage from an error response and always returns a non-null result. Parse
     * errors are printed and swallowed. A null body or a failed parse yields a new RestMessage
     * whose error code is the HTTP status.
     */
    private RestMessage createRestMessageWithResponse(HttpResponse response) {
        ByteBuffer data = response.getData();
        RestMessage restMessage = null;
        if (data != null) {
            try {
                restMessage = JsonUtil.toObject(data, RestMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == restMessage) {
            restMessage = new RestMessage();
            restMessage.setErrorCode(response.getCode());
        }

        return restMessage;
    }

    /**
     * Posts a missed-call notice (type 133, persistent) through sendRequest with request id 0 and
     * no context. The CallMiss is serialized first and placed in content as a JSON string, so the
     * body carries JSON nested inside a string. For example, remoteUserId 0 and eoId 55 send
     * deviceType 2 with deviceId 55 and no userId.
     */
    public void pushMissCallMessage(long eoId, long remoteUserId, String remoteDisplayName, String remoteAvator, String remoteNumber) {
        URI uri = mUris.getCallMissURI();

        Map<String, Object> data = new HashMap<>();
        data.put("type", 133);
        data.put("persistent", true);
        CallMiss callMiss = new CallMiss();
        callMiss.missTime = System.currentTimeMillis();
        callMiss.displayName = remoteDisplayName;
        // The call URI is the current user id followed by @SOFT.
        callMiss.callUri = Uris.getUserId() + "@SOFT";
        callMiss.avatar = remoteAvator;
        callMiss.number = remoteNumber;
        data.put("content", JsonUtil.toJson(callMiss));
        // A positive remoteUserId gives deviceType 1 and adds userId; otherwise deviceType is 2.
        // deviceId is added independently whenever eoId is positive.
        data.put("deviceType", remoteUserId > 0 ? 1 : 2);
        if (remoteUserId > 0) {
            data.put("userId", remoteUserId);
        }
        if (eoId > 0) {
            data.put("deviceId", eoId);
        }

        Post post = new Post(uri);

        String requestPostContent = JsonUtil.toJson(data);
        LOGGER.info("pushMissCallMessage: " + post.getUri() + ", " + requestPostContent);

        post.setData(requestPostContent);

        sendRequest(post, 0, null, null);
    }

    /**
     * Fetches the device's account model (what 6041) into obj. On a failed response the device id
     * is added under nemoId, so the listener knows which device failed.
     */
    public void syncNemoDuerToken(final long nemoId) {
        final Message message = Message.obtain();
        message.what = 6041;
        URI uri = Uris.getBaiduToken(nemoId);

        LOGGER.info("syncNemoDuerToken uri : " + uri);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    BaiduAccount data = JsonUtil.toObject(buf, BaiduAccount.class);
                    message.obj = data;

                } else {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                    message.getData().putLong("nemoId", nemoId);
                }
                LOGGER.info("syncNemoDuerToken nemoId: " + nemoId + " result:" + message.obj);
                mListener.onRestApiResult(message);
            }

            @Override
            public void onException(Exception e) {

                LOGGER.warning("syncNemoDuerToken error: " + e);

                message.arg1 = 500;
                message.obj = e;
                mListener.onRestApiResult(message);
            }
        });
    }

    /**
     * Pages voice history by timestamp, count and last id. Results go only to EventBus: a
     * BS_VOICE_HISTORY BusinessEvent with the parsed response, or FeedbackEvent 2 on a failed
     * response or an exception.
     */
    public void getVoiceHistory(long timestamp, int count, long lastid) {
        URI uri = Uris.voiceHistory(timestamp, count, lastid);
        LOGGER.info("getVoiceHistory uri : " + uri);
        Get get = new Get(uri);

        HttpConnector.postExecute(get, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                LOGGER.info("getVoiceHistory: " + new String(buf.array()));
                if (rsp.isSuccess()) {
                    VoiceHistoryModuleResp resp = JsonUtil.toObject(buf,
                        VoiceHistoryModuleResp.class);

                    EventBus.getDefault().post(new BusinessEvent("BS_VOICE_HISTORY", resp));

                } else {
                    EventBus.getDefault().post(new FeedbackEvent(2, ""));
                }
            }

            @Override
            public void onException(Exception e) {
                EventBus.getDefault().post(new FeedbackEvent(2, ""));
                LOGGER.info("getVoiceHistory Exception");
            }
        });
    }

    /**
     * Sends a correction for a voice entry. The timestamp argument is sent as voiceId, and the
     * version appears both as appVersion and inside clientInfo as Android-<version>. FeedbackEvent
     * 4 follows any completed response whatever its status; FeedbackEvent 5 follows an exception.
     */
    public void voiceFeedback(long timestamp, int type, String result, String version, long anchorId) {

        Map<String, Object> param = new HashMap<>();
        param.put("voiceId", timestamp);
        param.put("type", type);
        param.put("correct", result);
        param.put("appVersion", version);
        param.put("clientInfo", "Android-" + version);
        URI uri = Uris.voiceFeedback(anchorId);
        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(param));
        LOGGER.info("getVoiceHistory uri : " + uri);

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                LOGGER.info("voiceFeedback: onDone");
                EventBus.getDefault().post(new FeedbackEvent(4, ""));
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("voiceFeedback Exception");
                EventBus.getDefault().post(new FeedbackEvent(5, ""));
            }
        });
    }

    /**
     * Peer message that operates the device's remote-control panel; request id 6042, with the
     * request returned as obj.
     */
    public void operateRemoteControlPanel(long nemoId) {
        URI uri = mUris.getPeer2PeerUri();
        PeerMessage request = new PeerMessage(1, 6);
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        L.i("operateRemoteControlPanel", "operateRemoteControlPanel 开始 发送 : " + nemoId);
        sendRequest(post, 6042, null, request);
    }

    /**
     * Fetches a temporary code by serial when sn is non-empty (what 6046), otherwise by bind code
     * (what 6047). On success arg1 stays 0 and obj null, so the listener must read arg1 0 as
     * success for these two ids. A failed response gives its code and a RestMessage; an exception
     * gives 500.
     */
    public void getBdussTempCode(String sn, String bindCode) {

        String TAG = "getBdussTempCodeByBindCode";

        if (!TextUtils.isEmpty(sn)) {
            TAG = "getBdussTempCodeSN";
        }

        LOGGER.info(" ===> " + TAG + " ");

        URI uri = null;
        final Message message = Message.obtain();

        // TAG is assigned twice, so it is not effectively final. This unchanged copy is what lets
        // the anonymous callback capture it.
        String tag = TAG;

        if (!TextUtils.isEmpty(sn)) {
            uri = mUris.getBdussTempCodeSNUri(sn);
            message.what = 6046;
        } else {
            uri = mUris.getBdussTempCodeBindCodeUri(bindCode);
            message.what = 6047;
        }

        LOGGER.info(" ===> " + TAG + "  uri:" + uri.toString());

        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                LOGGER.info(tag + " ==> onDone  buf:"
                        + new String(buf.array()) + " esponse.isSuccess():" + rsp.isSuccess());
                // Only failures fill in arg1 and obj; the success path leaves the obtained Message
                // untouched.
                if (!rsp.isSuccess()) {
                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;
                }

                LOGGER.info(tag + " ==> onDone  message.arg1:"
                        + message.arg1 + " message.what:" + message.what);

                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {
                LOGGER.info(tag + " Exception :" + e);
                message.arg1 = 500;
                message.obj = e;

                mListener.onRestApiResult(message);
            }
        });

    }

    /**
     * Uploads credential data wrapped in a BdussUploadQueryModel (what 6048). On success the body
     * text is returned in obj.
     */
    public void uploadBdussToken(long nemoId, long passportId, String cookie, String bduss, String sn, String bindCode, long taskId) {
        URI uri = mUris.getUploadBdussData();

        LOGGER.info(" ===> uploadBdussToken  uri:" + uri.toString());

        final Message message = Message.obtain();
        message.what = 6048;
        BdussUploadQueryModel bdussUploadQueryModel = new BdussUploadQueryModel(nemoId, passportId, cookie, bduss, sn, bindCode, taskId);

        Post post = new Post(uri);

        post.setData(JsonUtil.toJson(bdussUploadQueryModel));

        HttpConnector.postExecute(post, new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse rsp) {
                ByteBuffer buf = rsp.getData();
                LOGGER.info("uploadBdussToken " + " ==> onDone  buf:"
                        + new String(buf.array()) + " esponse.isSuccess():" + rsp.isSuccess());

                if (rsp.isSuccess()) {
                    message.arg1 = 200;
                    String data = new String(buf.array());
                    message.obj = data;

                } else {

                    message.arg1 = rsp.getCode();
                    RestMessage restMsg = JsonUtil.toObject(buf,
                            RestMessage.class);
                    message.obj = restMsg;

                }

                LOGGER.info("uploadBdussToken " + " ==> onDone  message.arg1:"
                        + message.arg1 + " message.what:" + message.what);

                mListener.onRestApiResult(message);

            }

            @Override
            public void onException(Exception e) {

                LOGGER.info("uploadBdussToken " + " Exception :" + e);

                message.arg1 = 500;
                message.obj = e;

                mListener.onRestApiResult(message);

            }
        });
    }

    /**
     * Peer message asking the device for QR code content; request id 6049, with the request
     * returned as obj.
     */
    public void getQRCodeContentbyPeer(final long nemoId) {
        URI uri = mUris.getPeer2PeerUri();
        PassportPeerMessage request = new PassportPeerMessage(1);
        request.setFrom(Uris.getUserId(), PeerMessage.TYPE_APP);
        request.setTo(nemoId, PeerMessage.TYPE_NEMO);

        Post post = new Post(uri);
        post.setData(JsonUtil.toJson(request));
        L.i("TYPE_BAIDU_PASSPORT", "getQRCodeContentby  Passport 开始 发送 : " + nemoId);
        sendRequest(post, 6049, null, request);
    }

    public void sendUnlockKidsGuard(long nemoId, int source) {
    }
}
