/*
 * Builds the REST, web-page, websocket and download addresses the client uses, as java.net.URI
 * objects or plain strings, from path and query templates held in constants. The templates are
 * filled from shared static state: the user id, the security key held in an AtomicReference, and
 * the REST host held in another. That state is read when each method runs, so setUserid,
 * setSecureKey and setServerAddress must run before the builders that embed those values, or the
 * output carries 0 or the text null. Most REST builders go through httpUri, which pairs the
 * current host with the scheme and port from CommonDef. Page and service builders instead prefer a
 * base URL from the ServerConfigResponse held by ConfigManager, and fall back to fixed hosts when
 * it is absent or cannot be parsed. Depending on the method, a failure is wrapped in
 * IllegalArgumentException, swallowed in favour of a fixed fallback, or turned into a null return.
 */
package com.valvirex.vulture.service;

import android.log.LoggerFactoryXY;
import android.text.TextUtils;
import android.util.Base64;

import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.model.UriPrivilege;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.CryptUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * All state is static, and the instance methods read the same static fields, so every instance
 * yields the same addresses. Callers need an instance only to reach the non-static builders.
 */
public class Uris {

    /**
     * Version segment used by PATH_PREFIX, so changing it moves the v3 REST paths together;
     * PATH_NAME_AND_AVATAR and the VOD paths spell their version out and would not follow.
     */
    public static final String REST_VERSION = "v3/";

    public static final String USER_CONFIG_KIDSGUARD = "kidsguard";

    private static final String PATH_REST_API = "/api/rest/";
    /**
     * PATH_PREFIX resolves to /api/rest/v3/. Templates use %d for numeric ids and %s for string
     * ids, and String.format throws IllegalFormatConversionException if a String reaches a %d
     * slot, so argument types must match. Example: PATH_UPLOAD_NEMO_AVATAR with nemoId 42 gives
     * /api/rest/v3/nemo/42/avatar.
     */
    private static final String PATH_PREFIX = PATH_REST_API + REST_VERSION;
    private static final String PATH_CHECK_CONFERENCE_PWD = PATH_PREFIX + "cloudmeeting/validation";
    private static final String PATH_UPLOAD_NEMO_AVATAR = PATH_PREFIX + "nemo/%d/avatar";
    private static final String PATH_INVITE_FRIEND = PATH_PREFIX + "friendInvite/%d";
    private static final String PATH_PROMOTION = PATH_PREFIX + "systemtouser";
    private static final String PATH_REGISTER = PATH_PREFIX + "register";
    private static final String PATH_SPEAK_VOICE = PATH_PREFIX + "feedback/voiceFile/%s";
    private static final String PATH_VERIFICATION_CODE = PATH_PREFIX + "verificationCode";
    /**
     * Query templates are name=value pairs joined by & with no leading ?; httpUri or the caller
     * adds the separator. Values are substituted as given, with no per-parameter escaping.
     */
    private static final String QUERY_VERIFY_VERI_CODE = "phone=%s&verificationCode=%s&securityKey=%s";
    private static final String QUERY_VERIFY_CODE_FOR_RESET_PWD = "action=resetpwd&channel=%s&securityKey=%s";
    private static final String QUERY_VERIFY_CODE_FOR_REGISTER = "action=register&channel=%s&securityKey=%s";
    private static final String PATH_PUSH_NOTIFICATION_URL = PATH_PREFIX + "device/%d/token_upload";
    private static final String QUERY_PUSH_NOTIFICATION = "deviceToken=%s&securityKey=%s";
    private static final String PATH_QUERY_USER_URL = PATH_PREFIX + "users/query";
    private static final String PATH_QUERY_USER_ARGS = "phone=%s&securityKey=%s";
    private static final String PATH_CHECK_NUMBER_URL = PATH_PREFIX + "check/nemo_number";
    private static final String PATH_QUERY_NEMO_URL = PATH_PREFIX + "nemo_number/%s";
    private static final String PATH_ADD_NEMO_URL = PATH_PREFIX + "nemoreq/%s/nemo_number/%s";
    private static final String PATH_AGREE_ADD_NEMO_REQ_URL = PATH_PREFIX + "nemo/%s/nemo_number/%s";
    private static final String QUERY_CELL_PHONE = "owner=%s&nemoNumber=%s";
    private static final String PATH_ADD_OR_BIND_NEMO_BY_CODE = PATH_PREFIX + "users/%d/addOrBindNemoByCode";
    private static final String PATH_ADD_OR_BIND_PUFFER_BY_CODE = PATH_PREFIX + "users/%d/addOrBindBPuffer";
    private static final String PATH_BIND_DEVICE_BY_CODE = PATH_PREFIX + "users/%d/bindDeviceByCode";
    private static final String PATH_QUERY_TEMPKEY = PATH_PREFIX + "device/%s/tmpkey";
    private static final String PATH_BIND_DEVICE = PATH_PREFIX + "users/%d/bindDevice";
    private static final String QUERY_BIND_DEVICE = "deviceId=%s&deviceSn=%s&securityKey=%s";
    /**
     * Joined onto QUERY_BIND_DEVICE only when a device type is supplied, which raises the template
     * to four placeholders.
     */
    private static final String QUERY_AND_DEVICE_TYPE = "&deviceType=%s";
    private static final String PATH_UNBIND_DEVICE = PATH_PREFIX + "users/%d/unbindDevice";
    /**
     * PATH_CHANGE_NEMO_CIRCLE and PATH_EXIT_CIRCLE are the same template; the callers differ in
     * which ids fill it and in the query attached.
     */
    private static final String PATH_CHANGE_NEMO_CIRCLE = PATH_PREFIX + "circleofnemo/%d/member/%d";
    private static final String QUERY_CHANGE_NEMO_CIRCLE = "type=%s&securityKey=%s";
    private static final String PATH_EXIT_CIRCLE = PATH_PREFIX + "circleofnemo/%d/member/%d";
    private static final String QUERY_EXIT_CIRCLE = "securityKey=%s&type=%s";
    private static final String PATH_UPDATE_NEMO_NAME = PATH_PREFIX + "nemo/%d/displayName";
    private static final String PATH_UPDATE_NEMO_CONFIG = PATH_PREFIX + "nemo/%d/nemoconfig";
    private static final String PATH_ADVERT_URLID = PATH_PREFIX + "pushedactivity/%s";
    private static final String PATH_REMOVE_METADATA = PATH_PREFIX + "remove_metadata/%d/%d";
    private static final String PATH_CMR_LIST = PATH_PREFIX + "user/%d/cloudMeetingRooms";
    private static final String PATH_VOD_STORAGE_SPACE = PATH_PREFIX + "user_vod_duration";
    private static final String PATH_VOD_SERVER_ADDR = PATH_PREFIX + "vodfileserver";
    private static final String PATH_UNICOM_LOGIN = PATH_PREFIX + "unicomeLogin";
    private static final String PATH_VERIFY_UNICOM_AUTH = PATH_PREFIX + "unicomeAuth";
    private static final String PATH_LOGIN = PATH_PREFIX + "duerAppLogin";
    private static final String PATH_MYSELF = PATH_PREFIX + "myself";
    private static final String PATH_PEER_2_PEER = PATH_PREFIX + "p2pforward";
    private static final String QUERY_PEER_2_PEER = "securityKey=%s";

    private static final String PATH_USERCONFIG = PATH_PREFIX + "nemo/%d/config";
    private static final String QUERY_GET_USER_CONFIG = "ep_type=%d&ep_id=%d&securityKey=%s";
    private static final String PATH_DEVICE_LIST = PATH_PREFIX + "user/%d/nemos";
    /**
     * VOD paths sit outside PATH_PREFIX and carry their own version segment; PATH_VOD is appended
     * to the VOD broker base from server config when one exists.
     */
    private static final String PATH_VOD = "/vod/v3/play.link";
    private static final String PATH_VOD_PREFIX = "/vod/v3/";
    private static final String QUERY_VOD = "fid=%d&cryptoKey=%s&securityKey=%s";
    private static final String PATH_VOD_PUB = "/vodpub";
    private static final String QUERY_VOD_PUB = "public_id=%s&apptype=%s";
    private static final String PATH_CALLURL_INFO = PATH_PREFIX + "nemoDuerPhoneCallUrl";
    /**
     * The version parameter is pinned to v4 here, independent of REST_VERSION.
     */
    private static final String PATH_QUERY_NUMBER = "number=%s&areaCode=%s&version=v4&securityKey=%s";
    private static final String QUERY_BAIDU_DUER_BDUSS = "securityKey=%s&nemoId=%d";
    private static final String PATH_BAIDU_DUER_SKILL_STORE_APP_SWTICH_URL = PATH_PREFIX + "configsvr/getSysConfig/app_skillstore_switch";
    private static final String PATH_CLASSROOM_LIST_URL = PATH_PREFIX + "configsvr/getSysConfig/intro_course";
    private static final String PATH_EVENT = PATH_PREFIX + "eventReport";
    private static final String QUERY_SECURITY_KEY = "securityKey=%s";
    private static final String PATH_LOGOUT = PATH_PREFIX + "%d/logout";
    private static final String PATH_STATUSINFO = PATH_PREFIX + "statusinfo/user/%s";

    private static final String ADD_ADDRESS_BOOK = PATH_PREFIX + "contactofnemo/%d/addperson";
    private static final String DELETE_ADD_ADDRESS_MEMBER = PATH_PREFIX + "contactofnemo/%d/member/%d";
    private static final String GET_ADDED_ADD_ADDRESS_BOOK = PATH_PREFIX + "contactofnemo/%d";

    private static final String PATH_REMOVE_NEMO_CIRCLE_MEMBER = PATH_PREFIX + "circleofnemo/%s/"
            + "deletemembers";
    private static final String QUERY_SECURITY = "securityKey=%s";
    private static final String PATH_CMR_SHARE = PATH_PREFIX + "cloudMeetingRooms/%s/shareUrl";
    private static final String PATH_CHANGE_MANAGER = PATH_PREFIX + "nemo/%d/admin/%d";
    /**
     * The second placeholder is an optional suffix, either empty or &noConfig=1 as chosen by
     * getRemoteUriInfo.
     */
    private static final String QUERY_SECURITY_NEMO = "securityKey=%s%s";
    private static final String QUERY_SECURITY_PRIVILEGE = "privilege=%d&securityKey=%s";
    private static final String PATH_NEMO = PATH_PREFIX + "nemo/";
    private static final String PATH_USERPROFILE = PATH_PREFIX + "userprofile/";
    private static final String QUERY_SECURITY_USER = "securityKey=%s&userProfileId=%s";
    private static final String PATH_CONTACT_LIST = PATH_PREFIX + "users/%d/buddyList";
    private static final String QUERY_CONTACTS_FRIEND = "state=friend&securityKey=%s";
    private static final String QUERY_CONTACTS_REQUESTED = "state=requested&securityKey=%s";
    private static final String QUERY_CMR_SETTING = "cloudConfNo=%s&securityKey=%s";
    private static final String PATH_NEMO_LIST = PATH_PREFIX + "nemoreq/%d";
    private static final String PATH_NEMO_GROUP = PATH_PREFIX + "circleofnemo/%d";
    private static final String PATH_FRIEND_REQ_LIST = PATH_PREFIX + "users/%d/friendreq";
    private static final String PATH_ADD_FRIEND = PATH_PREFIX + "friendreq/%d/contacts/%d";
    private static final String PATH_REMOVE_FRIEND = PATH_PREFIX + "friend/%d/contacts/%d";
    private static final String PATH_AGREE_FRIEND_REQ = PATH_PREFIX + "friend/%d/contacts/%s";
    /**
     * A page path on the REST host outside PATH_PREFIX; index and from are fixed values in the
     * query.
     */
    private static final String PATH_AUTO_RECORD = "/page/nemoconfig/autorecord";
    private static final String QUERY_AUTO_RECORD = "securityKey=%s&nemoId=%d&index=0&dolphin=%d&from=settings";

    private static final String PATH_AGREE_INVITE_REQ = PATH_PREFIX + "friend/%d/contacts/%s";
    private static final String QUERY_AGREE_INVITE_REQ = "methodBy=invitation&securityKey=%s";
    private static final String QUERY_AGREE_FRIEND_REQ = "accept=yes&securityKey=%s";
    private static final String QUERY_UNBIND_DEVICE = "deviceSn=%s&securityKey=%s";
    private static final String PATH_PUSH = "/websocket/message";
    private static final String QUERY_PUSH = "securityKey=%s&apptype=%s";
    private static final String PATH_CRASH = PATH_PREFIX + "crashLogUpload";
    private static final String PATH_UPLOAD_LOG = PATH_PREFIX + "debugLogUpload";
    private static final String PATH_PASSWORD = PATH_PREFIX + "password/";
    private static final String PATH_VOD_THRB = PATH_PREFIX + "thumbnail";
    private static final String QUERY_VOD_THRB = "fileName=%s&fileId=%d&securityKey=%s";
    /**
     * Spelled out in full rather than built from PATH_PREFIX, so a change to REST_VERSION leaves
     * it where it is.
     */
    private static final String PATH_NAME_AND_AVATAR = "/api/rest/v3/users/nameAndAvatar";
    private static final String PATH_QUERY_USER_PHONE_URL = PATH_PREFIX + "users/queryDuerPhone";
    /**
     * Prefix for several page queries, so each of them starts with platform=android.
     */
    private static final String PLATFORM = "platform=android";
    private static final String QUERY_EXP_NEMO_URI = PLATFORM + "&appVersion=%s&securityKey=%s";
    private static final String QUERY_FEATURE_NEMO_URI = PLATFORM + "&longitude=%s&latitude=%s&appVersion=%s&securityKey=%s";
    private static final String QUERY_LIVE_CUSTTOMER_URI = PLATFORM + "&longitude=%s&latitude=%s&appVersion=%s&securityKey=%s";

    private static final String PATH_APP = "/app";

    private static final String PATH_NOTIFY_TIME = PATH_PREFIX + "latest_notification_timestamp/%d";
    private static final String PATH_OPT_MEMEBER_AUTH = PATH_PREFIX + "authority/%d/memberType/%s/memberId/%d";
    private static final String PATH_GEN_VOD_PUBLIC_URL = PATH_PREFIX + "vod_generate_public_link/%d/%d";
    private static final String QUERY_OPERATORID = "operatorId=%d&securityKey=%s";
    private static final String PATH_PROFILE_PICTURE = PATH_PREFIX + "profilePicture/%d";
    private static final String PATH_PROFILE_PICTURE_FACADE = PATH_PREFIX + "profilePictureFacade/%d";
    /**
     * Host-only authority used by the Jalvozo fallback URIs when the server config is missing or
     * its value cannot be parsed.
     */
    private static final String WEB_JALVOZO_ENTRANCE = "home.partner-two.example";

    private static final String QUERY_CHECK_NUMBER_ARGS = "num=%s&securityKey=%s";
    private static final String PATH_GETVIRTUAL_NEMOS_URL = PATH_PREFIX + "vnemolist/%s";

    private static final String PATH_QUERY_INSTRUCTION_VERSION = PATH_PREFIX + "guideVersion";

    private static final String PATH_GETALREADY_SIZE = PATH_PREFIX + "nemo/%d/cloudSpace";
    private static final String QUERY_OBJ = "obj=%s";
    private static final String VOICE_FEEDBACK = PATH_PREFIX + "feedback/device/%s/voiceFeedback";
    private static final String PATH_KEY_EVENTS = PATH_PREFIX + "record_list";


    /**
     * Meeting hand-raise pages use the v1 segment instead of PATH_PREFIX, and both use
     * QUERY_HANDUP.
     */
    private static final String PATH_MEETING_HANDUP = PATH_REST_API + "v1/page/handup";
    private static final String PATH_MEETING_HANDDOWN = PATH_REST_API + "v1/page/mute";
    private static final String QUERY_HANDUP = "cloudConfNo=%s&di=%s&securityKey=%s";
    private static final String PATH_USER_RED_STATE = PATH_PREFIX + "statusinfo/red/user";

    private static final String PATH_GET_FACE_META = PATH_PREFIX + "faceService/getFaceMeta";
    private static final String QUERY_GET_FACE_META = "nemoid=%d&referer=%s&securityKey=%s";
    private static final String PATH_REFERENCE_FACE =  PATH_PREFIX + "faceService/faceReference";
    private static final String QUERY_REFERENCE_FACE = "nemoid=%d&referer=%s&id=%d&securityKey=%s";
    private static final String PATH_UNREFERENCE_FACE =  PATH_PREFIX + "faceService/faceUnreference";
    private static final String PATH_BAIDU_DUER_BDUSS = PATH_PREFIX + "baiduinfo/account";
    private static final String PATH_A_TALK_SHOPPING_CONFIG = PATH_PREFIX + "nemo/%d/nemoconfig";
    private static final String PATH_FINISH_GUIDE = PATH_PREFIX + "finishguide";
    private static final String QUERY_FINISH_GUIDE = "securityKey=%s&version=%d";
    private static final String PATH_CALL_MISS_PUSH = PATH_PREFIX + "notifymissedcall";
    private static final String PATH_VOICE_HISTORY = PATH_PREFIX + "feedback/device/%S/voiceHistory";
    private static final String QUERY_VOICE_HISTORY_QUERY = "securityKey=%s&&lastTime=%s&&pageSize=%s";

    /**
     * Host-only authority for the Xiaoyu fallback URIs used by several page builders below.
     */
    private static final String WEB_XIAOYU_ENTRANCE = "www.vendor-one.example";
    private static final String QUERY_FAQ_URI = "v=%s&phone_v=%s&system_v=%s&username=%s";
    private static final String QUERY_IPEIBAN = PLATFORM + "&appVersion=%s&securityKey=%s";
    /**
     * Unlike the other page queries, this one starts with a path segment and its own ?, because
     * getNemoCircleIpeibanWeb appends it directly to the config base with no separator.
     */
    private static final String QUERY_NEMOCIRCLE_IPEIBAN = "viewNemoIdPeiban?platform=android&appVersion=%s&deviceId=%s&securityKey=%s";
    private static final String QUERY_BBS_LOGIN_URI = "mod=logging&action=login&loginsubmit=yes&device=mobile&v=%s&phone_v=%s&system_v=%s";
    private static final String QUERY_BBS_BROWSER_URI = "mod=logging&action=login&loginsubmit=yes&device=mobile&v=%s&phone_v=%s&system_v=%s&tkey=%s";
    private static final String PATH_FACE_PICTURE = PATH_PREFIX + "faceService/getFace";
    private static final String QUERY_FACE_PICTURE = "nemoid=%d&id=%d&securityKey=%s";

    private static final String PATH_FACE_UPLOAD = PATH_PREFIX + "faceService/faceUpload";
    private static final String QUERY_FACE_UPLOAD = "nemoid=%d&displayname=%s&origin=%s&enabled=%d&uid=%d&securityKey=%s";
    /**
     * Path and query for the sharing websocket, filled by getSharingWSURI.
     */
    private static final String WS_PATH_SHARING_FORMAT = "/sharing/%s/ws";
    private static final String WS_QUERY_SHARING = "enter_pass=%s";
    private static final String PATH_BAIDU_TOKEN = PATH_PREFIX + "baidu/tokens/%s";
    private static final String QUERY_BAIDU_TOKEN = "securityKey=%s&refresh=0";

    // BDUSS授权流程相关接口
    private static final String PATH_BDUSS_TEMP_CODE = PATH_PREFIX + "baidu/bdussTempCode";
    private static final String QUERY_BDUSSTEMPCODE_SN = "securityKey=%s&sn=%s";
    private static final String QUERY_BDUSSTEMPCODE_BIND_CODE = "securityKey=%s&bindCode=%s";
    private static final String PATH_BDUSS_CALLBACK = PATH_PREFIX + "baidu/bdussCallback";


    /**
     * Current user id, shared by all instances. It starts at 0 and stays 0 in the built paths
     * until setUserid runs.
     */
    private static long userid;
    protected final static Logger LOGGER = LoggerFactoryXY.getLogger(Uris.class.getSimpleName());

    /**
     * The log line reads the field before the assignment, so it records the previous id rather
     * than the new one.
     */
    public static void setUserid(long userid) {
        LOGGER.info(" setUserid ==>userid:" + Uris.userid);
        Uris.userid = userid;
    }

    public static long getUserId() {
        LOGGER.info(" getUserId ==>userid:" + userid);
        return userid;
    }

    /**
     * Looked up from ConfigManager on each call rather than cached, so builders see a config that
     * arrives after start-up; a null result sends each builder to its fallback.
     */
    public static ServerConfigResponse getServerConfig() {
        return ConfigManager.getIns().getServerConfig();
    }

    /**
     * The builders pass this AtomicReference itself to String.format. Its toString gives the
     * string form of the current value, so with key abc a query reads securityKey=abc, and before
     * setSecureKey it reads securityKey=null.
     */
    private static AtomicReference<String> secureKey = new AtomicReference<String>(null);

    /**
     * Host read by httpUri, getAppManagerUrl and getUnlockExplainRemoteControl, seeded from
     * CommonDef at class load. Builders that call CommonDef.getServerHost() directly, such as the
     * getVodUri fallback, getCallUrlInfo and getInstructionUrl, ignore setServerAddress.
     */
    private static AtomicReference<String> server = new AtomicReference<String>(
            CommonDef
            .getServerHost());

    /**
     * Returns the raw value, which is null until setSecureKey has run.
     */
    public static String getSecurityKey() {
        return secureKey.get();
    }

    /**
     * Passing null clears the key, and later queries then carry the text null for it.
     */
    public static void setSecureKey(String secureKey) {
        Uris.secureKey.set(secureKey);
    }

    public static String getServerAddress() {
        return server.get();
    }

    /**
     * Takes effect on the next call of any builder that reads the reference; URIs built earlier
     * keep the old host.
     */
    public static void setServerAddress(String serverAddress) {
        LOGGER.info("setServerAddress " + serverAddress);
        Uris.server.set(serverAddress);
    }

    /**
     * Joins the current host with the scheme and port from CommonDef. The seven-argument URI
     * constructor quotes characters that are illegal in each part, so a space becomes %20, but it
     * leaves & and = alone. A value containing those characters therefore changes the shape of the
     * query. A null query produces no ? at all, while an empty string produces a trailing ?.
     */
    public static URI httpUri(String path, String query) {
        try {
            return new URI(CommonDef.getRestApiHttpSchema(),
                           null, server.get(),
                           CommonDef.getRestApiHttpPort(),
                           path,
                           query,
                           null);
        }
        catch (URISyntaxException ex) {
            // Turns the checked parse error into an unchecked one so callers need no try block;
            // the cause keeps the original exception.
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getPush() {

        String query = null;
        if (CommonDef.isJalvozoHome()) {
            query = String.format(
                    Locale.US,
                    QUERY_PUSH,
                    secureKey, "jalvozo"
            );
        } else if (CommonDef.isXiaoyuHome()) {
            query = String.format(
                    Locale.US,
                    QUERY_PUSH,
                    secureKey, "xiaoyu"
            );
        } else {
            query = String.format(
                    Locale.US,
                    QUERY_SECURITY_KEY,
                    secureKey
            );
        }

        try {
            if (getServerConfig() != null) {
                // The config base is concatenated as text and parsed by the single-argument
                // constructor, which does no quoting. Any illegal character therefore raises
                // URISyntaxException, which ends here as IllegalArgumentException.
                String push = getServerConfig().getAccessServer() + PATH_PUSH
                        + "?"
                        + query;
                return new URI(push);
            } else {
                return new URI(CommonDef.getWSSchema(), null, "ws.vendor-one.example", CommonDef
                        .getWSPort(), PATH_PUSH, query, null);
            }
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Prefers the log server from config. A parse failure there is printed and falls through to
     * the same path on the REST host, so a bad config value does not reach the caller as an
     * exception.
     */
    public static URI getCrash() {
        String query = String.format(Locale.US, QUERY_SECURITY_KEY, secureKey);

        if (getServerConfig() != null) {
            String url = getServerConfig().getLogServer()
                    + PATH_CRASH
                    + "?" + query;
            try {
                return new URI(url);
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_CRASH, query);
    }

    /**
     * Same flow as getCrash, with the debug-log path.
     */
    public static URI getDebugLogUpload() {
        String query = String.format(Locale.US, QUERY_SECURITY_KEY, secureKey);
        if (getServerConfig() != null) {
            String url = getServerConfig().getLogServer()
                    + PATH_UPLOAD_LOG
                    + "?" + query;
            try {
                return new URI(url);
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_UPLOAD_LOG, query);
    }

    /**
     * fid goes through %d and cryptoKey through %s, in the template's order rather than the
     * parameter order. Without config it targets CommonDef.getServerHost(), not the host set by
     * setServerAddress. A parse failure throws instead of falling back.
     */
    public static URI getVodUri(String cryptoKey, long fid) {
        String query = String.format(Locale.US, QUERY_VOD,
                                     fid, cryptoKey, secureKey);
        try {
            if (getServerConfig() != null) {
                return new URI(getServerConfig().getVodBroker() + PATH_VOD + "?"
                                       + query);
            } else {
                return new URI(CommonDef.getRestApiHttpSchema(),
                               null, CommonDef.getServerHost(),
                               CommonDef.getRestApiHttpPort(),
                               PATH_VOD,
                               query, null);
            }
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * appType starts as the Xiaoyu value, and only isJalvozoHome changes it, so the Xiaoyu branch
     * and the neither case send the same value. No security key is sent; the public id alone
     * selects the item.
     */
    public static URI getVodPub(String publicId) {

        // Default app type, kept when neither home flag holds.
        String appType = "xiaoyu";

        if (CommonDef.isJalvozoHome()) {
            appType = "jalvozo";
        } else if (CommonDef.isXiaoyuHome()) {
            appType = "xiaoyu";
        }

        String query = String.format(Locale.US, QUERY_VOD_PUB,
                                     publicId,
                                     appType);
        try {
            if (getServerConfig() != null) {
                return new URI(getServerConfig().getVodPub() + PATH_VOD_PUB + "?"
                                       + query);
            } else {
                return new URI(CommonDef.getVodPubHttpSchema(),
                               null, CommonDef.getVodPubHttpServerHost(),
                               CommonDef.getVodPubHttpPort(),
                               PATH_VOD_PUB,
                               query, null);
            }
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }


    /**
     * Two levels of try. The inner catch turns a bad config value into the fixed
     * WEB_XIAOYU_ENTRANCE fallback, and the outer catch wraps any failure of that fallback in
     * IllegalArgumentException.
     */
    public static URI getIpeibanWeb(String appVersion) {
        String query = String.format(Locale.US, QUERY_IPEIBAN, appVersion, secureKey);
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getIPeiban() + "?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, "/ipeiban?"
                            + secureKey, null, null);
                }
            }
            return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, "/ipeiban?"
                    + secureKey, null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Appends QUERY_NEMOCIRCLE_IPEIBAN with no separator of its own, so the config value must be a
     * prefix that the viewNemoIdPeiban segment can follow directly.
     */
    public static URI getNemoCircleIpeibanWeb(String deviceId, String appVersion){
        String query = String.format(Locale.US, QUERY_NEMOCIRCLE_IPEIBAN, appVersion, deviceId, secureKey);
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getIPeiban() + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, ""
                            + secureKey, null, null);
                }
            }
            return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, ""
                    + secureKey, null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }


    /**
     * The dialled number is hex-encoded through BaseUtils from its default-charset bytes before it
     * enters the query. A null num throws NullPointerException at getBytes.
     */
    public static URI getCallUrlInfo(String num) {
        String query = String.format(Locale.US, PATH_QUERY_NUMBER,
                                     BaseUtils.encodeHexString(
                                             num.getBytes()),
                                     null,
                                     secureKey);
        try {
            return new URI(CommonDef.getRestApiHttpSchema(),
                           null, CommonDef.getServerHost(),
                           CommonDef.getRestApiHttpPort(),
                           PATH_CALLURL_INFO,
                           query, null);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI checkConferencePwd(String userProfileId, String pwd) {
        String query = String.format(Locale.US, QUERY_SECURITY_KEY,
                secureKey);
        try {
            return new URI(CommonDef.getRestApiHttpSchema(),
                    null, CommonDef.getServerHost(),
                    CommonDef.getRestApiHttpPort(),
                    PATH_CHECK_CONFERENCE_PWD,
                    query, null);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Uses the shopping URL from config as is, with no security key; the fallback is /buy on
     * WEB_XIAOYU_ENTRANCE.
     */
    public static URI getBuyNemoWeb() {
        try {
            if (getServerConfig() != null) {

                try {
                    return new URI(getServerConfig().getShopping());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, "/buy",
                            null, null);
                }
            }
            return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, "/buy",
                    null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * isJalvozoHome builds get the Jalvozo download page, while Xiaoyu builds and builds with
     * neither flag get the Xiaoyu page. getNemoWeb, getServiceLicense and getSkillShopUrl dispatch
     * the same way.
     */
    public static URI getNemoAppWeb() {

        if (CommonDef.isJalvozoHome()) {
            return getJalvozoAppWeb();
        } else if (CommonDef.isXiaoyuHome()) {
            return getXiaoyuAppWeb();
        }
        return getXiaoyuAppWeb();
    }

    /**
     * The config value is parsed as a complete URI. A null value makes the constructor throw
     * NullPointerException, which neither catch here handles.
     */
    public static URI getXiaoyuAppWeb() {
        try {
            if (getServerConfig() != null) {

                try {
                    return new URI(getServerConfig().getAppDownload());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, PATH_APP,
                            null, null);
                }
            }
            return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, PATH_APP,
                    null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getJalvozoAppWeb() {
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getJalvozoAppDownload());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_JALVOZO_ENTRANCE, -1, "/appdownload",
                            null, null);
                }
            }
            return new URI("http", null, WEB_JALVOZO_ENTRANCE, -1, "/appdownload",
                    null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getNemoWeb() {

        if (CommonDef.isJalvozoHome()) {
            return getJalvozoOfficialSite();
        } else if (CommonDef.isXiaoyuHome()) {
            return getXiaoyuOfficialSite();
        }
        return getXiaoyuOfficialSite();
    }

    public static URI getXiaoyuOfficialSite() {
        try {
            if (getServerConfig() != null) {

                try {
                    return new URI(getServerConfig().getOfficialSite());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, null,
                            null, null);
                }
            }
            return new URI("http", null, WEB_XIAOYU_ENTRANCE, -1, null,
                    null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getJalvozoOfficialSite() {
        try {
            if (getServerConfig() != null) {

                try {
                    return new URI(getServerConfig().getJalvozoOfficialSite());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http", null, WEB_JALVOZO_ENTRANCE, -1, null,
                            null, null);
                }
            }
            return new URI("http", null, WEB_JALVOZO_ENTRANCE, -1, null,
                    null, null);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getServiceLicense() {
        if (CommonDef.isJalvozoHome()) {
            return getJalvozoTos();
        } else if (CommonDef.isXiaoyuHome()) {
            return getXiaoyuTos();
        }
        return getXiaoyuTos();
    }

    public static URI getXiaoyuTos() {
        try {
            // The isEmpty check sends a blank terms value straight to the fixed page before any
            // parsing is tried.
            if (getServerConfig() != null && !BaseUtils.isEmpty(getServerConfig().getTos())) {

                    try {
                        return new URI(getServerConfig().getTos());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return new URI("http://www.vendor-one.example/tos_xiaoyu.html");
                    }
            }
            return new URI("http://www.vendor-one.example/tos_xiaoyu.html");
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getJalvozoTos() {
        try {
            if (getServerConfig() != null && !BaseUtils.isEmpty(getServerConfig().getJalvozoTos())) {

                try {
                    return new URI(getServerConfig().getJalvozoTos());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return new URI("http://www.vendor-one.example/tos_jalvozo.html");
                }
            }
            return new URI("http://www.vendor-one.example/tos_jalvozo.html");
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getSkillShopUrl() {

        if (CommonDef.isJalvozoHome()) {
            return getJalvozoSkillShopUrl();
        } else if (CommonDef.isXiaoyuHome()) {
            return getXiaoyuSkillShopUrl();
        }
        return getXiaoyuSkillShopUrl();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both use the CDN page. A parse failure is
     * logged as a warning and falls through to the same page, which is also the Jalvozo fallback.
     */
    public static URI getXiaoyuSkillShopUrl() {
        try {
            if (getServerConfig() != null && !TextUtils.isEmpty(getServerConfig().getAppXiaoyuSkillShopUrl())) {

                try {
                    return new URI(getServerConfig().getAppXiaoyuSkillShopUrl());
                } catch (URISyntaxException e) {
                    LOGGER.warning("" + e);
                }
            }
            return new URI("https://cdn.vendor-one.example/nemo/skillapp/index.html");
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getJalvozoSkillShopUrl() {
        try {
            if (getServerConfig() != null && !TextUtils.isEmpty(getServerConfig().getAppJalvozoSkillShopUrl())) {

                try {
                    return new URI(getServerConfig().getAppJalvozoSkillShopUrl());
                } catch (URISyntaxException e) {
                    LOGGER.warning("" + e);
                }
            }
            return new URI("https://cdn.vendor-one.example/nemo/skillapp/index.html");
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * QUERY_BBS_LOGIN_URI has three placeholders, and String.format ignores surplus arguments, so
     * only v, phoneV and systemV reach the query. Spaces are stripped after formatting, so a
     * system version of Android 10 is sent as Android10.
     */
    public static URI getForumLoginUrl(String v, String phoneV, String systemV) {

        String query = String.format(Locale.US, QUERY_BBS_LOGIN_URI, v, phoneV, systemV,
                                     secureKey).replace(" ", "");// 去掉空格
        try {
            if (getServerConfig() != null) {
                try {
                    // Config forum base plus /member.php; a parse failure falls through to the
                    // fixed forum host.
                    return new URI(getServerConfig().getBbs() + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.vendor-one-cn.example/member.php?" + query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }


    /**
     * Same as getForumLoginUrl with tkey as a fourth value; the space stripping applies to all
     * four values.
     */
    public static URI getBBSUrl(String v, String phoneV, String systemV, String tkey) {

        String query = String.format(Locale.US, QUERY_BBS_BROWSER_URI, v, phoneV, systemV, tkey)
                .replace(" ", "");// 去掉空格

        try {
            if (getServerConfig() != null) {
                try {
                    String bbs = getServerConfig().getBbs();
                    return new URI(bbs + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.vendor-one-cn.example/member.php?" + query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * The parameter shadows the static key, so the caller's value is used. It is appended
     * unencoded as sk.
     */
    public static URI getJalvozoBBSUrl(String secureKey) {
        try {
            if (getServerConfig() != null) {
                try {
                    String bbs = getServerConfig().getAppJalvozoBBS();
                    return new URI(bbs + "?sk=" + secureKey);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://forum.vendor-one.example/portal/login/init?sk=" + secureKey);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * The username slot carries the security key. isJalvozoHome builds replace the FAQ base with
     * the Jalvozo FAQ base, and both bases come from config.
     */
    public static URI getFAQUrl(String v, String phoneV, String systemV) {

        String query = String.format(Locale.US, QUERY_FAQ_URI, v,
                                     phoneV,
                                     systemV, secureKey).replace(" ", "");

        try {
            if (getServerConfig() != null) {
                try {
                    String faq = getServerConfig().getFaq();
                    if (CommonDef.isJalvozoHome()) {
                        faq = getServerConfig().getJalvozoFAQ();
                    }
                    return new URI(faq + "?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.vendor-one-cn.example/forum/faq?" + query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Catching Exception instead of URISyntaxException also covers the NullPointerException that
     * new URI raises for a null config value, so that case falls back too.
     */
    public static URI getNewFeatureUrl() {
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getNewFetaure());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.vendor-one-cn.example/nemo/newFunction");
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Resolved against the REST host through httpUri; dolphin is an int flag placed in a %d slot.
     */
    public static URI getAutorecord(long nemoId, int dolphin) {
        return httpUri(PATH_AUTO_RECORD,
                String.format(Locale.US, QUERY_AUTO_RECORD, secureKey, nemoId, dolphin));
    }

    public static URI getNotificationPermisionUrl(){
        try {
            return new URI("http://www.vendor-one-cn.example/page/phonenotificaitonpermission");
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * dolphin=1 is added after the space stripping, so both the config form and the fallback form
     * end with it. An empty or null featurenemo value goes straight to the fixed host.
     */
    public static URI getFeatureNemoUrl(String longitude,
                                        String latitude, String appVersion) {

        String query = String.format(Locale.US, QUERY_FEATURE_NEMO_URI, longitude,
                                     latitude, appVersion, secureKey).replace(
                " ", "");// 去掉空格
        final String QUERY_FEATURE_NEMO_QUERY = "&dolphin=1";
        try {

            if (getServerConfig() != null) {
                try {
                    if (!TextUtils.isEmpty(getServerConfig().getFeaturenemo())) {
                        return new URI(getServerConfig().getFeaturenemo() + "?" + query + QUERY_FEATURE_NEMO_QUERY);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://api.vendor-one.example/opennemos/featurenemo/?"
                    + query + QUERY_FEATURE_NEMO_QUERY);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * isJalvozoHome builds get the duerapp instruction page and the others get the app page. Both
     * are built on CommonDef.getServerHost() with no query.
     */
    public static URI getInstructionUrl() {
        try {
            if (CommonDef.isJalvozoHome()) {
                return new URI(CommonDef.getRestApiHttpSchema(),
                        null, CommonDef.getServerHost(),
                        CommonDef.getRestApiHttpPort(),
                        "/page/instruction/duerapp",
                        null, null);
            } else {
                return new URI(CommonDef.getRestApiHttpSchema(),
                        null, CommonDef.getServerHost(),
                        CommonDef.getRestApiHttpPort(),
                        "/page/instruction/app",
                        null, null);
            }
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Goes through getURI, so a parse failure returns null instead of throwing. The host is fixed;
     * only the scheme follows CommonDef.
     */
    public static URI getSettingAvatarAndNameUrl() {
        return getURI(CommonDef.getRestApiHttpSchema() + "://" +
                              "api.vendor-one.example" + PATH_NAME_AND_AVATAR,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * An empty or null live-service value from config skips to the fixed page; spaces are removed
     * from the query first.
     */
    public static URI getliveCustomerServiceUrl(String longitude,
                                                String latitude, String appVersion) {
        String query = String.format(Locale.US, QUERY_LIVE_CUSTTOMER_URI, longitude,
                                     latitude, appVersion, secureKey)
                .replace(" ", "");// 去掉空格

        try {
            if (getServerConfig() != null) {
                try {
                    if (!TextUtils.isEmpty(getServerConfig().getLiveCustomerService())) {

                        return new URI(getServerConfig().getLiveCustomerService() + "?" + query);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://api.vendor-one.example/page/customer/live_service/?" + query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Concatenation turns a null opennemos value into the text null, so parsing sees a string
     * either way. The broad catch covers runtime failures as well as parse errors.
     */
    public static URI getExpNemoUrl(String appVersion) {
        String query = String.format(Locale.US, QUERY_EXP_NEMO_URI, appVersion, secureKey);
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getOpennemos() + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://api.vendor-one.example/opennemos/?" + query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    public static URI getForumLogoutUrl() {
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getBbs() + "/logout.php");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.vendor-one.example/logout.php");
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }


    /**
     * Two query variants for the config page: this one carries an advice id and type, and the one
     * below carries a dolphin flag in their place.
     */
    private static final String QUERY_NEMO_CONFIG_PAGE_URL = PLATFORM
            + "&nemoId=%d&appVersion=%s&adviceId=%s"
            + "&adviceType=%s"
            + "&securityKey=%s";

    private static final String QUERY_NEMO_CONFIG_PAGE_URL_DOLPHIN = PLATFORM
            + "&nemoId=%d&appVersion=%s"
            + "&dolphin=%d"
            + "&securityKey=%s";

    /**
     * Example: nemoId 7, appVersion 3.1, adviceId a1, adviceType t and key k give
     * platform=android&nemoId=7&appVersion=3.1&adviceId=a1&adviceType=t&securityKey=k.
     */
    public static URI getNemoConfigPageUrl(long nemoId, String appVersion,
                                           String adviceId, String adviceType) {
        return getNemoConfigPageUrl(String.format(Locale.US, QUERY_NEMO_CONFIG_PAGE_URL,
                                                  nemoId, appVersion, adviceId,
                                                  adviceType,
                                                  secureKey));
    }


    public static URI getNemoConfigPageUrl(long nemoId, String appVersion,
                                           int dolphin) {
        return getNemoConfigPageUrl(String.format(Locale.US, QUERY_NEMO_CONFIG_PAGE_URL_DOLPHIN,
                                                  nemoId, appVersion,
                                                  dolphin,
                                                  secureKey));
    }

    /**
     * Shared by both overloads. It takes a finished query and prefixes it with the config page
     * base, or with the fixed nemoconfig page.
     */
    public static URI getNemoConfigPageUrl(String query) {
        try {
            if (getServerConfig() != null) {
                try {
                    return new URI(getServerConfig().getNemoConfigPageUrl() + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://api.vendor-one.example/nemoconfig?"
                                   +
                                   query);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Built by concatenation, so the key, id and option go in unencoded, and a key not yet set
     * appears as securityKey=null. The single-argument constructor rejects any illegal character,
     * which surfaces as IllegalArgumentException.
     */
    public static URI getNemoConfigHelpPageUrl(long nemoId, int autoRecordOption) {
        try {
            String url = (getServerConfig() != null ? getServerConfig().getAutoRecordConfigHelp()
                    : "https://api.vendor-one.example/page/nemoconfig/configHelpRecord")
                    + "?securityKey=" + getSecurityKey()
                    + "&nemoId=" + nemoId + "&autoRecordOption=" + autoRecordOption;
            return new URI(url);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    /**
     * Returns null when no config is loaded, so callers must handle a missing album server.
     */
    public static String getAlbumServerUrl() {
        return getServerConfig() != null ? getServerConfig().getAlbumServerClearPrefix()
                : null;
    }

    /**
     * Produces form data, not a URI, and reads getBbs with no fallback, so it needs a loaded
     * config. The template keeps its spaces. %26 is the percent-encoded ampersand, so fid=38 stays
     * inside the referer value rather than starting a new field. With key k and base b the result
     * is username= k & password= k & referer=b/forum.php?mod=forumdisplay%26fid=38.
     */
    public static String getForumData() {

        String forumData;

        if (getServerConfig() != null) {

        }

        forumData = "username= %s & password= %s & referer=";

        forumData = String.format(forumData, getSecurityKey(), getSecurityKey())
                + getServerConfig().getBbs() + "/forum.php?mod=forumdisplay%26fid=38";


        return forumData;

    }

    /**
     * Returns an empty string, not null, when no config is loaded.
     */
    public static String getServicePhone() {
        return getServerConfig() != null ? getServerConfig().getServiceLine() : "";
    }


    public static URI getVodThumbnail(String fileName, long fileId) {
        return httpUri(PATH_VOD_THRB, String.format(Locale.US, QUERY_VOD_THRB,
                fileName, fileId, secureKey));
    }


    public static String appendSecrityKey(String url) {

        String query = String.format(Locale.US, QUERY_SECURITY_KEY,
                secureKey);

        if (!url.contains("securityKey")) {
            if (url.contains("?")) {
                url += "&" + query;
            }
            else {
                url += "?" + query;
            }
        }

        return url;
    }

    /**
     * With config, getURI joins the cloud meeting room base and the query, and may return null on
     * a parse failure. Without config, httpUri gets an empty path, giving the REST host root with
     * the query.
     */
    public static URI getCmrSetting(String conferenceNo) {
        String query = String.format(Locale.US, QUERY_CMR_SETTING,
                conferenceNo, secureKey);
        if (getServerConfig() != null) {
            return getURI(getServerConfig().getCloudMeetingRoom(), query);
        }
        return httpUri("", query);
    }

    public static URI getNemoNumberHelpUrl() {
        String query = String.format(Locale.US, QUERY_SECURITY_KEY,
                secureKey);

        if (getServerConfig() != null) {
            return getURI(getServerConfig().getNemoNumberHelpUrl(), query);
        }
        return httpUri("", query);
    }

    /**
     * The circle id is a String and fills a %s slot in the path.
     */
    public static URI getDeleteNemoCircleMember(String nemoCircleId) {
        return httpUri(String.format(Locale.US, PATH_REMOVE_NEMO_CIRCLE_MEMBER, nemoCircleId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * Login-type paths carry no query, so httpUri gets null and the URI has no ? at all.
     */
    public URI getLogin() {
        return httpUri(PATH_LOGIN, null);
    }

    public URI getUnicomLogin() {
        return httpUri(PATH_UNICOM_LOGIN, null);
    }

    public URI getVerifyUnicomAuth() {
        return httpUri(PATH_VERIFY_UNICOM_AUTH, null);
    }

    public static String getAppManagerUrl() {
        return CommonDef.getRestApiHttpSchema() + "://" + server.get() + ":" + CommonDef
                .getRestApiHttpPort() + "/api/rest/v3/";
    }

    private static URI getURI(String url, String query) {

        if (url == null) {
            url = "";
        }

        if (url.contains("?")) {
            url += "&";
        }
        else {
            url += "?";
        }

        url += query;

        try {
            return new URI(url);
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The phone value fills the channel slot of the register template.
     */
    public URI getVerificationCodeForRegister(String phone) {
        return httpUri(PATH_VERIFICATION_CODE,
                String.format(Locale.US, QUERY_VERIFY_CODE_FOR_REGISTER,
                        phone, secureKey));
    }

    /**
     * Same path as the register request; only the action in the query differs.
     */
    public URI getVerificationCodeForResetPwd(String phone) {
        return httpUri(PATH_VERIFICATION_CODE,
                String.format(Locale.US, QUERY_VERIFY_CODE_FOR_RESET_PWD,
                        phone, secureKey));
    }


    /**
     * Shares the verification-code path with the request methods; phone, code and key fill the
     * template in that order.
     */
    public URI checkVerificationCode(String phone, String veriCode) {
        return httpUri(PATH_VERIFICATION_CODE,
                String.format(Locale.US, QUERY_VERIFY_VERI_CODE,
                        phone, veriCode, secureKey));
    }

    public URI getRegister() {
        return httpUri(PATH_REGISTER, null);
    }

    /**
     * Same flow as getCrash, with the event-report path: log server first, then the REST host.
     */
    public URI getEvent() {
        String query = String.format(Locale.US, QUERY_SECURITY_KEY, secureKey);
        if (getServerConfig() != null) {
            String url = getServerConfig().getLogServer()
                    + PATH_EVENT
                    + "?" + query;
            try {
                return new URI(url);
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_EVENT, query);
    }

    public URI getUpLoadShoppingConfig(long nemoId){
        return httpUri(String.format(Locale.US, PATH_A_TALK_SHOPPING_CONFIG, nemoId),
                String.format(Locale.US, QUERY_SECURITY_KEY,
                        secureKey));
    }

    /**
     * PATH_A_TALK_SHOPPING_CONFIG equals PATH_UPDATE_NEMO_CONFIG, so this method,
     * getUpLoadShoppingConfig and getUpdateNemoConfig yield identical URIs for the same nemoId.
     */
    public static URI getUpLoadVideoConfig(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_A_TALK_SHOPPING_CONFIG, nemoId),
                String.format(Locale.US, QUERY_SECURITY_KEY,
                        secureKey));
    }

    public static URI getUpdateNemoConfig(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_UPDATE_NEMO_CONFIG, nemoId),
                String.format(Locale.US, QUERY_SECURITY_KEY,
                        secureKey));
    }

    /**
     * Uses the config path rather than the nemoconfig path used by the methods above it.
     */
    public static URI getUpdateUserNemoConfig(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_USERCONFIG, nemoId),
                String.format(Locale.US, QUERY_SECURITY_KEY,
                        secureKey));
    }

    /**
     * For a device, the id becomes the last path segment under nemo/, and noNeedConfig adds
     * &noConfig=1. For a user profile, the path stays userprofile/ and the id moves into the
     * userProfileId parameter. Example: id 5, not a profile, noNeedConfig true and key k give
     * /api/rest/v3/nemo/5?securityKey=k&noConfig=1.
     */
    public URI getRemoteUriInfo(String id, boolean isCallUriAsUserProfile, boolean noNeedConfig) {
        String query = null;
        if (!isCallUriAsUserProfile) {
            query = String.format(Locale.US, QUERY_SECURITY_NEMO, secureKey, noNeedConfig ? "&noConfig=1" : "");
            return httpUri(PATH_NEMO + id, query);
        } else {
            query = String.format(Locale.US, QUERY_SECURITY_USER, secureKey, id);
            return httpUri(PATH_USERPROFILE, query);
        }
    }

    /**
     * Buddy-list path for the current user with state=friend in the query.
     */
    public URI getContactList() {
        return httpUri(String.format(Locale.US, PATH_CONTACT_LIST, userid),
                String.format(Locale.US, QUERY_CONTACTS_FRIEND, secureKey));
    }

    public URI getAdvertUrl(String advertUrlId) {
        return httpUri(String.format(Locale.US, PATH_ADVERT_URLID, advertUrlId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * getContactRequestedList and getFriendRequestedList build the same URI from
     * PATH_FRIEND_REQ_LIST.
     */
    public URI getContactRequestedList() {
        return httpUri(String.format(Locale.US, PATH_FRIEND_REQ_LIST, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getNemoRequestedList() {
        return httpUri(String.format(Locale.US, PATH_NEMO_LIST, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getFriendRequestedList() {
        return httpUri(String.format(Locale.US, PATH_FRIEND_REQ_LIST, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * Invitation path with state=requested; getInviteFriend uses the same path with only the key.
     */
    public URI getGetFriendInvitation() {
        return httpUri(String.format(Locale.US, PATH_INVITE_FRIEND, userid),
                String.format(Locale.US, QUERY_CONTACTS_REQUESTED, secureKey));
    }

    public URI getQueryUser(String phone) {
        return httpUri(PATH_QUERY_USER_URL,
                String.format(Locale.US, PATH_QUERY_USER_ARGS, phone, secureKey));
    }

    public URI getQueryUserPhone(String phone) {
        return httpUri(PATH_QUERY_USER_PHONE_URL,
                String.format(Locale.US, PATH_QUERY_USER_ARGS, phone, secureKey));
    }

    public URI getAddressList(long nemoId) {
        return httpUri(String.format(Locale.US, ADD_ADDRESS_BOOK, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getAddedAddressListData(long nemoId) {
        return httpUri(String.format(Locale.US, GET_ADDED_ADD_ADDRESS_BOOK, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getDeleteAddressListMember(long nemoId, long addressListPersonId) {
        return httpUri(String.format(Locale.US, DELETE_ADD_ADDRESS_MEMBER, nemoId, addressListPersonId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }


    /**
     * The empty query string leaves a trailing ? with nothing after it and sends no security key.
     */
    public URI getClassroomList() {
        return httpUri(PATH_CLASSROOM_LIST_URL, "");
    }

    public URI getInviteFriend(){
        return httpUri(String.format(Locale.US, PATH_INVITE_FRIEND, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * The current user fills the first path slot and the friend the second: userid 1 and friend 2
     * give friendreq/1/contacts/2.
     */
    public URI getAddFriend(long friendUserprofileId) {
        return httpUri(String.format(Locale.US, PATH_ADD_FRIEND,
                        userid, friendUserprofileId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getRemoveFriend(long userprofileId) {
        return httpUri(String.format(Locale.US, PATH_REMOVE_FRIEND, userid, userprofileId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * Same path template as getAgreeInviteReq. Only the query differs: accept=yes here, and
     * methodBy=invitation there.
     */
    public URI getAgreeFriendReq(String userprofileId) {
        return httpUri(String.format(Locale.US, PATH_AGREE_FRIEND_REQ, userid, userprofileId),
                String.format(Locale.US, QUERY_AGREE_FRIEND_REQ, secureKey));
    }

    public URI getAgreeInviteReq(String userprofileId) {
        return httpUri(String.format(Locale.US, PATH_AGREE_INVITE_REQ, userid, userprofileId),
                String.format(Locale.US, QUERY_AGREE_INVITE_REQ, secureKey));
    }

    /**
     * The privilege value comes from UriPrivilege.getPrivilege(4, 8, 2) and fills a %d slot, so it
     * must be an integral type. getCloudMettingRoomsList sends the same value.
     */
    public URI getDevicesList() {
        return httpUri(String.format(Locale.US, PATH_DEVICE_LIST, userid),
                String.format(Locale.US, QUERY_SECURITY_PRIVILEGE,
                        UriPrivilege.getPrivilege(4, 8, 2),
                        secureKey));
    }

    public URI getCloudMettingRoomsList() {
        return httpUri(String.format(Locale.US, PATH_CMR_LIST, userid),
                String.format(Locale.US, QUERY_SECURITY_PRIVILEGE,
                              UriPrivilege.getPrivilege(4, 8, 2),
                              secureKey));

    }

    /**
     * String.format without a Locale on a template that has no placeholders returns the text
     * unchanged.
     */
    public URI getVodStorageSpace(){
        return httpUri(String.format(PATH_VOD_STORAGE_SPACE),
                String.format(QUERY_SECURITY, secureKey));
    }

    public URI getVodFileServer(){
        return httpUri(String.format(PATH_VOD_SERVER_ADDR),
                String.format(QUERY_SECURITY, secureKey));
    }

    public URI getBindDeviceByCode() {
        LOGGER.info("getBindDeviceByCode#userid :"+userid);
        return httpUri(String.format(Locale.US, PATH_BIND_DEVICE_BY_CODE,
                        userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getAddOrBindNemoByCode() {
        LOGGER.info("getAddOrBindNemoByCode#userid :"+userid);
        return httpUri(String.format(Locale.US, PATH_ADD_OR_BIND_NEMO_BY_CODE,
                        userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getAddOrBindPufferByCode() {
        LOGGER.info("getAddOrBindPufferByCode#userid :"+userid);
        return httpUri(String.format(Locale.US, PATH_ADD_OR_BIND_PUFFER_BY_CODE,
                        userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * deviceType is appended only when BaseUtils reports it non-empty. Id 9, serial S1, key k and
     * type T give deviceId=9&deviceSn=S1&securityKey=k&deviceType=T; with no type the last pair is
     * absent.
     */
    public URI getBindDevice(long deviceId, String deviceSn, String deviceType) {
        LOGGER.info("getBindDevice#userid :"+userid);
        return httpUri(String.format(Locale.US, PATH_BIND_DEVICE,
                        userid),
                BaseUtils.isNotEmpty(deviceType)
                        ?String.format(Locale.US, QUERY_BIND_DEVICE + QUERY_AND_DEVICE_TYPE,
                        deviceId, deviceSn, secureKey, deviceType)
                        :String.format(Locale.US, QUERY_BIND_DEVICE,
                        deviceId, deviceSn, secureKey));
    }


    /**
     * The serial number goes in the query, and the path names the current user.
     */
    public URI getUnBindDevice(String deviceSn) {
        LOGGER.info("getUnBindDevice#userid :"+userid);
        return httpUri(String.format(Locale.US, PATH_UNBIND_DEVICE,
                        userid),
                String.format(Locale.US, QUERY_UNBIND_DEVICE, deviceSn, secureKey));
    }

    /**
     * The path puts the circle id first and the current user second. The query puts securityKey
     * before type, the reverse of getChangeNemoCircle.
     */
    public URI getExitCircle(long nemoCircleId, String type) {
        LOGGER.info("getUnBindDevice#userid :" + userid);
        return httpUri(String.format(Locale.US, PATH_EXIT_CIRCLE,
                        nemoCircleId, userid),
                String.format(Locale.US, QUERY_EXIT_CIRCLE, secureKey, type));
    }

    public URI getSetPassword() {
        return httpUri(PATH_PASSWORD, null);
    }

    public URI getSetUserProfile() {
        return httpUri(PATH_USERPROFILE,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getProfilePicture() {
        return httpUri(String.format(Locale.US, PATH_PROFILE_PICTURE, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getUploadNemoAvatar(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_UPLOAD_NEMO_AVATAR, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getPromotionUri() {
        return httpUri(String.format(Locale.US, PATH_PROMOTION),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getNemoCircle(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_NEMO_GROUP, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * Path is circleofnemo/nemoId/member/operatorId, the same template that getExitCircle fills
     * with the current user.
     */
    public URI getChangeNemoCircle(long nemoId, long operatorId, String type) {
        return httpUri(String.format(Locale.US, PATH_CHANGE_NEMO_CIRCLE,
                        nemoId, operatorId),
                String.format(Locale.US, QUERY_CHANGE_NEMO_CIRCLE, type, secureKey));
    }

    public URI getKeyEvents() {
        return httpUri(PATH_KEY_EVENTS,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getAlreadySize(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_GETALREADY_SIZE, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getUserRedState() {
        return httpUri(String.format(Locale.US, PATH_USER_RED_STATE),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getLastNotifyTime() {
        return httpUri(String.format(Locale.US, PATH_NOTIFY_TIME, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * userprofileId is a boxed Long; a null value formats as the text null under %d rather than
     * throwing.
     */
    public URI getSendPushNotificationToken(String deviceToken, Long userprofileId) {
        return httpUri(String.format(Locale.US, PATH_PUSH_NOTIFICATION_URL, userprofileId),
                String.format(Locale.US, QUERY_PUSH_NOTIFICATION, deviceToken, secureKey));
    }

    /**
     * The operator id is nemoId when it is non-zero, otherwise the current user: nemoId 0 with
     * userid 3 gives operatorId=3, and nemoId 8 gives operatorId=8. The path always uses userid
     * and vodid.
     */
    public URI genVodPublicUrl(long vodid, long nemoId) {
        return httpUri(String.format(Locale.US, PATH_GEN_VOD_PUBLIC_URL, userid, vodid),
                nemoId == 0 ? String.format(Locale.US, QUERY_OPERATORID, userid, secureKey) :
                        String.format(Locale.US, QUERY_OPERATORID, nemoId, secureKey)
        );
    }

    public URI getUpdateNemoName(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_UPDATE_NEMO_NAME, nemoId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getRemoveMetadata(long metadataId){
        return httpUri(String.format(Locale.US, PATH_REMOVE_METADATA, userid, metadataId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getQueryNemoByNumber(String nemoNumber){
        return httpUri(String.format(Locale.US, PATH_QUERY_NEMO_URL, nemoNumber),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * The owner fills the first path slot and the number the second, although the parameters
     * arrive number first.
     */
    public URI getAddNemoByNumber(String nemoNumber, String ownerId){
        return httpUri(String.format(Locale.US, PATH_ADD_NEMO_URL, ownerId, nemoNumber),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * The admin id fills the first path slot, ahead of the number.
     */
    public URI getAgreeAddNemoReq(String nemoNumber, String adminId){
        return httpUri(String.format(Locale.US, PATH_AGREE_ADD_NEMO_REQ_URL, adminId, nemoNumber),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * The number is hex-encoded through BaseUtils before it enters the query. A null number throws
     * NullPointerException at getBytes.
     */
    public static URI getCheckNumber(String nemoNumber){
        return httpUri(PATH_CHECK_NUMBER_URL,
                String.format(Locale.US, QUERY_CHECK_NUMBER_ARGS,
                        BaseUtils.encodeHexString(
                                nemoNumber.getBytes()),
                        secureKey));
    }

    /**
     * The long userid fills a %s slot, which prints its decimal form just as %d would.
     */
    public URI getVirtualNemos(){
        return httpUri(String.format(Locale.US, PATH_GETVIRTUAL_NEMOS_URL, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * Path order is nemo id, member type, then member id.
     */
    public URI getOptMemeberAuth(long nemoId, String memeber_type, long memenber_id){
        return httpUri(String.format(Locale.US, PATH_OPT_MEMEBER_AUTH, nemoId, memeber_type, memenber_id),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getTmpKey(String number){
        return httpUri(String.format(Locale.US, PATH_QUERY_TEMPKEY, number),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getInstructionVersion(){
        return httpUri(PATH_QUERY_INSTRUCTION_VERSION,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getLoginUser(){
        return httpUri(PATH_MYSELF,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * The user id sits directly after the version segment: userid 3 gives /api/rest/v3/3/logout.
     */
    public URI getLogout(){
        return httpUri(String.format(Locale.US, PATH_LOGOUT, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));

    }

    /**
     * msgId is a long in a %s slot, which prints its decimal form.
     */
    public static URI speakVoice(long msgId){
        return httpUri(String.format(Locale.US, PATH_SPEAK_VOICE, msgId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * lastTime and pageSize fill %s slots and print in decimal; deviceId fills the path.
     */
    public static URI voiceHistory(long lastTime, int pageSize, long deviceId) {
        String query = String.format(Locale.US, QUERY_VOICE_HISTORY_QUERY, secureKey, lastTime, pageSize);
        return httpUri(String.format(Locale.US, PATH_VOICE_HISTORY, deviceId), query);
    }

    public static URI voiceFeedback(long deviceId) {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(String.format(Locale.US, VOICE_FEEDBACK, deviceId), query);
    }

    public static URI getStatusInfourl() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(String.format(Locale.US, PATH_STATUSINFO, userid), query);
    }

    public URI getCmrShareUrl(String conferenceNo){
        return httpUri(String.format(Locale.US, PATH_CMR_SHARE, conferenceNo),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getChangeManager(long nemoId, long userId){
        return httpUri(String.format(Locale.US, PATH_CHANGE_MANAGER, nemoId, userId),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    /**
     * di is the soft-device remote URI generated from the current user id. getHanddown sends the
     * same query to the mute page.
     */
    public URI getHandup(final String cloudConfNo) {
        return httpUri(String.format(Locale.US, PATH_MEETING_HANDUP),
                String.format(Locale.US, QUERY_HANDUP, cloudConfNo, RemoteUri.generateUri(String.valueOf(userid), DeviceType.SOFT), secureKey));
    }

    public URI getHanddown(final String cloudConfNo) {
        return httpUri(String.format(Locale.US, PATH_MEETING_HANDDOWN),
                String.format(Locale.US, QUERY_HANDUP, cloudConfNo, RemoteUri.generateUri(String.valueOf(userid), DeviceType.SOFT), secureKey));
    }

    public URI getPeer2PeerUri() {
        return httpUri(PATH_PEER_2_PEER,
                String.format(Locale.US, QUERY_PEER_2_PEER, secureKey));
    }

    public URI getFaceMetaUri(final long nemoId, final String referer){
        return httpUri(PATH_GET_FACE_META,
                String.format(Locale.US, QUERY_GET_FACE_META, nemoId, referer, secureKey));
    }

    /**
     * enabled becomes 1 or 0, and the uploader is the current user. The display name passes
     * through httpUri's quoting, so a space becomes %20 but & or = stay as they are.
     */
    public static URI getFaceUploadUri(long nemoId, String displayName, String origin, boolean enabled) {
        return httpUri(PATH_FACE_UPLOAD,
                String.format(Locale.US, QUERY_FACE_UPLOAD, nemoId, displayName, origin,
                        enabled ? 1 : 0, userid, secureKey));
    }

    public static URI getFacePictureUri(long nemoId, long id) {
        return httpUri(PATH_FACE_PICTURE,
                String.format(Locale.US, QUERY_FACE_PICTURE, nemoId, id, secureKey));
    }

    /**
     * referenceFaceUri and unreferenceFaceUri share QUERY_REFERENCE_FACE and differ only in path.
     */
    public URI referenceFaceUri(final long nemoId, final String referer, final long id){
        return httpUri(PATH_REFERENCE_FACE,
                String.format(Locale.US, QUERY_REFERENCE_FACE, nemoId, referer, id, secureKey));
    }

    public URI unreferenceFaceUri(final long nemoId, final String referer, final long id){
        return httpUri(PATH_UNREFERENCE_FACE,
                String.format(Locale.US, QUERY_REFERENCE_FACE, nemoId, referer, id, secureKey));
    }

    /**
     * The userId argument fills the nemoId parameter, which follows the key.
     */
    public URI getBaiduDuerBdussUri(long userId) {
        return httpUri(PATH_BAIDU_DUER_BDUSS,
                String.format(Locale.US, QUERY_BAIDU_DUER_BDUSS, secureKey, userId));
    }

    public static URI getBaiduToken(long nemoId) {
        return httpUri(String.format(Locale.US, PATH_BAIDU_TOKEN, nemoId),
                String.format(Locale.US, QUERY_BAIDU_TOKEN, secureKey));
    }

    /**
     * A temp code is requested on one path either by serial number or by bind code; only the
     * parameter name in the query changes.
     */
    public static URI getBdussTempCodeSNUri(String sn) {
        return httpUri(PATH_BDUSS_TEMP_CODE,
                String.format(Locale.US, QUERY_BDUSSTEMPCODE_SN, secureKey, sn));
    }

    public static URI getBdussTempCodeBindCodeUri(String bindCode) {
        return httpUri(PATH_BDUSS_TEMP_CODE,
                String.format(Locale.US, QUERY_BDUSSTEMPCODE_BIND_CODE, secureKey, bindCode));
    }

    public static URI getUploadBdussData() {
        return httpUri(PATH_BDUSS_CALLBACK,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getCallMissURI() {
        return httpUri(PATH_CALL_MISS_PUSH,
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getProfilePictureFacade() {
        return httpUri(String.format(Locale.US, PATH_PROFILE_PICTURE_FACADE, userid),
                String.format(Locale.US, QUERY_SECURITY, secureKey));
    }

    public URI getFinishGuide(int version) {
        return httpUri(String.format(Locale.US, PATH_FINISH_GUIDE),
                String.format(Locale.US, QUERY_FINISH_GUIDE, secureKey, version));
    }

    public URI getBaiduDuerSkillStoreAppSwitch() {
        return httpUri(PATH_BAIDU_DUER_SKILL_STORE_APP_SWTICH_URL, "");
    }

    /**
     * Scheme and port are fixed at ws and 9000 regardless of CommonDef, and the host comes from
     * the caller. Both formats use %s only, so leaving out the Locale does not change the output.
     */
    public static URI getSharingWSURI(String serverHost, String sharingId, String enterPass) {

        String path = String.format(WS_PATH_SHARING_FORMAT, sharingId);
        String query = String.format(WS_QUERY_SHARING, enterPass);
        try {
            return new URI("ws", null, serverHost, 9000, path, query, null);
        }
        catch (URISyntaxException ex) {
            throw new IllegalArgumentException("cannot create uri", ex);
        }
    }

    // The owner and number are encrypted and carried in the obj parameter.
    public static URI getAddContactQrCodeUri(String owner, String nemoNumber) {
        // The key is taken from CryptUtils.initCryptKey on each call.
        byte[] cryptKey = CryptUtils.initCryptKey();
        String plain = String.format(Locale.US, QUERY_CELL_PHONE, owner, nemoNumber);
        try {
            // Base64 with NO_WRAP keeps the cipher text on one line, so no newline enters the URI.
            // The standard alphabet's +, / and = are legal in a query, so neither constructor
            // rejects them. Any failure in encryption or parsing is printed, and the method
            // returns null.
            String encrypted = Base64.encodeToString(CryptUtils.encrypt(cryptKey, plain.getBytes()), Base64.NO_WRAP);
            String query = String.format(Locale.US, QUERY_OBJ, encrypted);
            if (getServerConfig() != null) {
                String url = getServerConfig().getAppDownload() + "?" + query;
                return new URI(url);
            }
            // Fallback with a fixed host, explicit port 80 and the /app path.
            return new URI("http", null, "api.vendor-one.example", 80, PATH_APP, query, null);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built from the settable host without a port, unlike getAppManagerUrl, which adds CommonDef's
     * REST port.
     */
    public static String getUnlockExplainRemoteControl() {
        return CommonDef.getRestApiHttpSchema() + "://" + server.get() + "/page/kidsGuard";
    }

    /**
     * The key is formatted from the AtomicReference, so it prints as null before setSecureKey.
     */
    public static String getCompatNemoAppUrl(long nemoId, String nemoSn) {
        return String.format(Locale.US,
                "https://api.vendor-one.example/page/nemofeature?securityKey=%s&nemoId=%d&nemoSN=%s&dolphin=1",
                secureKey, nemoId, nemoSn);
    }

    /**
     * These last builders return fixed addresses, with no config lookup and no security key.
     */
    public static String getCompatNemoRemoteControl() {
        return "https://api.vendor-one.example/page/skillStore/";
    }

    public static String getSuperAppWeb() {
        return "https://app.partner-two.example/saiya/QRCodeDownloadApp/xiaodulanya.html";
    }

    public static String getJalvozoSpeaker() {
        return "https://audio.partner-two.example/app/xdv1/index.html";
    }

}
