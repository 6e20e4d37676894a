/*
 * Turns JSON command requests into calls on FamilyManager and turns each result back into a JSON
 * response string built by ResponseBuilder. dispatch sends a command name to one handler. The
 * static handlers keep no state; the instance handlers read or write the familyId and
 * familyVersion fields of the shared singleton. getFamilyDetailInfo selects a family, passes its
 * id to the controller and IR layers, and flattens its rooms and endpoints, with the matching
 * device records, into JSON lists. The endpoint and room handlers send the family version they are
 * given and, on success, copy the new version into both the reply and the singleton.
 */
package cn.com.broadlink.blletasync;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.family.result.BLAllFamilyInfoResult;
import cn.com.broadlink.family.result.BLFamilyBaseInfoListResult;
import cn.com.broadlink.family.result.BLFamilyInfoResult;
import cn.com.broadlink.family.result.BLManageRoomResult;
import cn.com.broadlink.family.result.BLModuleControlResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import log.Logger2;
import util.EndpointTypes;
import controller.ResponseBuilder;
import manager.FamilyManager;
import model.AppPaths;
import model.DeviceInfo;
import model.DeviceRuntime;
import model.EndPoint;
import model.EndPoint.EndpointDevice;
import model.FamilyBaseInfo;
import model.FamilyDetail;
import app.irda.IrdaManager;
import app.devices.SdkEntry.ControllerFacade;

/**
 * Singleton that routes family commands and holds the family id and version that the last detail
 * fetch or successful edit left behind.
 */
public final class FamilyService {

    /**
     * Created lazily by getInstance. dispatch calls the instance handlers through this field
     * directly, so getInstance must have run before any of those commands is dispatched.
     */
    public static FamilyService instance;

    /**
     * Written only by getFamilyDetailInfo; it stays null until a detail request with a non-empty
     * familyId has been handled.
     */
    public String familyId;
    /**
     * Set from the detail fetch and replaced after every successful endpoint or room change, so it
     * tracks the newest version the server reported.
     */
    public String familyVersion;

    /**
     * Locks on the class object so that two threads cannot each create an instance. The field is
     * read again after the lock is released, and it is never reassigned once set.
     */
    public static FamilyService getInstance() {

        synchronized (FamilyService.class) {

            if (instance == null) {
                instance = new FamilyService();
            }
        }

        return instance;
    }

    /**
     * Matches cmdType exactly and case-sensitively against each known command name; any other name
     * gets error -3007. A null cmdType throws NullPointerException from the first equals call. The
     * result of the chosen handler, which may be null, is returned unchanged.
     */
    public static String dispatch(String cmdType, JSONObject params) throws Exception {

        String response = null;

        if (cmdType.equals("CreateFamily")) {

            response = createFamily(params);
        } else if (cmdType.equals("GetFamilyList")) {

            response = getFamilyList();
        } else if (cmdType.equals("GetFamilyDetailInfo")) {

            response = instance.getFamilyDetailInfo(params);
        } else if (cmdType.equals("ModifyFamilyInfo")) {

            response = modifyFamilyInfo(params);
        } else if (cmdType.equals("DelFamily")) {

            response = delFamily(params);
        } else if (cmdType.equals("DeleteEndpoint")) {

            response = instance.deleteEndpoint(params);
        } else if (cmdType.equals("UpdateEndpoint")) {

            response = instance.updateEndpoint(params);
        } else if (cmdType.equals("UpdateEndpointLocation")) {

            response = instance.updateEndpointLocation(params);
        } else if (cmdType.equals("AddEndpoint")) {

            response = instance.addEndpoint(params);
        } else if (cmdType.equals("ManageRoom")) {

            response = instance.manageRoom(params);
        } else if (cmdType.equals("FamilyCommonHttpRequest")) {

            response = familyCommonHttpRequest(params);
        } else {

            response = ResponseBuilder.buildError(-3007);
        }

        return response;
    }

    /**
     * Uses optString with a null fallback, so an absent key reaches FamilyManager.createFamily as
     * null rather than as an empty string. On success the body holds familyInfo and a roomList
     * array. If the manager returns no result object, the method returns null instead of an error
     * response.
     */
    public static String createFamily(JSONObject params) throws Exception {

        String response = null;

        String name = params.optString("name", null);
        String country = params.optString("country", null);
        String province = params.optString("province", null);
        String city = params.optString("city", null);

        BLFamilyInfoResult result = FamilyManager.createFamily(name, country, province, city);

        if (result != null) {

            if (result.succeed()) {

                JSONObject familyInfo = new JSONObject();
                JSONArray roomInfos = new JSONArray();

                // The family fields of the result come back as a DeviceRuntime; each one is copied
                // under the key the client expects.
                DeviceRuntime deviceRuntime = result.getFamilyInfo();

                familyInfo.put("familyId", deviceRuntime.getFamilyId());
                familyInfo.put("name", deviceRuntime.getName());
                familyInfo.put("icon", deviceRuntime.getIcon());
                familyInfo.put("version", deviceRuntime.getVersion());
                familyInfo.put("country", deviceRuntime.getCountry());
                familyInfo.put("province", deviceRuntime.getProvince());
                familyInfo.put("city", deviceRuntime.getCity());

                List<AppPaths> appPathses = result.getRoomInfos();

                // When the new family has no rooms, roomList is still sent, as an empty array.
                if (appPathses != null && !appPathses.isEmpty()) {

                    for (AppPaths appPaths : appPathses) {

                        JSONObject roomInfo = new JSONObject();

                        roomInfo.put("roomId", appPaths.getRoomId());
                        roomInfo.put("name", appPaths.getName());
                        roomInfo.put("type", appPaths.getType());

                        roomInfos.put(roomInfo);
                    }
                }

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfo);
                bodyMap.put("roomList", roomInfos);

                // The status code from the manager is passed through unchanged with the body.
                response = ResponseBuilder.build(result.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(result.getStatus());
            }
        }

        return response;
    }


    /**
     * Takes no input. It builds one entry per family with only familyId, name and icon, each read
     * through the nested getFamilyInfo. The list may be empty, and the method returns null if the
     * manager returns no result.
     */
    public static String getFamilyList() throws Exception {

        String response = null;

        BLFamilyBaseInfoListResult familyList = new BLFamilyBaseInfoListResult();

        familyList = FamilyManager.getFamilyBaseInfoList();

        if (familyList != null) {

            if (familyList.succeed()) {

                JSONArray jListFamilyList = new JSONArray();

                List<FamilyBaseInfo> familyBaseInfos = familyList.getInfoList();

                if (familyBaseInfos != null && !familyBaseInfos.isEmpty()) {

                    for (FamilyBaseInfo familyBaseInfo : familyBaseInfos) {

                        JSONObject jFamilyInfo = new JSONObject();

                        jFamilyInfo.put("familyId", familyBaseInfo.getFamilyInfo().getFamilyId());
                        jFamilyInfo.put("name", familyBaseInfo.getFamilyInfo().getName());
                        jFamilyInfo.put("icon", familyBaseInfo.getFamilyInfo().getIcon());

                        jListFamilyList.put(jFamilyInfo);
                    }
                }

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyList", jListFamilyList);

                response = ResponseBuilder.build(familyList.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(familyList.getStatus());
            }
        }

        return response;
    }

    /**
     * optString without a fallback yields "" for a missing key, so the empty check below catches
     * both a missing and a blank familyId and returns error -3002.
     */
    public static String modifyFamilyInfo(JSONObject params) throws Exception {

        String response = null;

        final String familyId = params.optString("familyId");

        if (familyId == null || familyId.equals("")) {

            return ResponseBuilder.buildError(-3002);
        }

        // The remaining family fields come from the DeviceRuntime constructor given the whole
        // params object. The validated familyId is then set explicitly on top.
        final DeviceRuntime deviceRuntime = new DeviceRuntime(params);
        deviceRuntime.setFamilyId(familyId);

        BLFamilyInfoResult result = FamilyManager.modifyFamily(deviceRuntime);

        if (result != null) {

            // Unlike createFamily, the reply carries only familyInfo and no room list.
            if (result.succeed()) {

                JSONObject familyInfo = new JSONObject();
                JSONArray roomInfos = new JSONArray();

                DeviceRuntime roomInfo = result.getFamilyInfo();

                familyInfo.put("familyId", roomInfo.getFamilyId());
                familyInfo.put("name", roomInfo.getName());
                familyInfo.put("icon", roomInfo.getIcon());
                familyInfo.put("version", roomInfo.getVersion());
                familyInfo.put("country", roomInfo.getCountry());
                familyInfo.put("province", roomInfo.getProvince());
                familyInfo.put("city", roomInfo.getCity());

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfo);

                response = ResponseBuilder.build(result.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(result.getStatus());
            }
        }

        return response;
    }

    /**
     * Only familyId must be non-empty; a missing version arrives as "" and is still sent to
     * deleteFamily.
     */
    public static String delFamily(JSONObject params) throws Exception {

        String response = null;

        final String familyId = params.optString("familyId");
        final String familyVersion = params.optString("version");

        if (familyId == null || familyVersion == null || familyId.equals("")) {

            return ResponseBuilder.buildError(-3002);
        }

        BLBaseResult result = FamilyManager.deleteFamily(familyId, familyVersion);

        // There is no succeed check here: the manager's status is passed through with its msg on
        // both success and failure, so a failed delete also goes through ResponseBuilder.build.
        if (result != null) {

            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("msg", result.getMsg());

            response = ResponseBuilder.build(result.getStatus(), bodyMap);
        }

        return response;
    }

    /**
     * Forwards a request to FamilyManager.httpRequest. head, body and a non-empty urlPath are all
     * required; otherwise the method returns error -3002. The manager's reply string is returned
     * as it is, without ResponseBuilder wrapping.
     */
    public static String familyCommonHttpRequest(JSONObject params) throws Exception {

        String response = null;

        JSONObject headJson = params.optJSONObject("head");
        JSONObject bodyJson = params.optJSONObject("body");
        String urlPath = params.optString("urlPath", null);

        if (headJson != null && bodyJson != null && !TextUtils.isEmpty(urlPath)) {

            Map<String, String> headMap = new HashMap<String, String>();
            String key = null;
            String value = null;
            // Every header value is turned into text with toString. A number such as 5 becomes
            // "5", and a nested object becomes its JSON text.
            Iterator<String> it = headJson.keys();
            while( it.hasNext() ) {
                key = it.next().toString();
                value = headJson.get(key).toString();
                headMap.put(key, value);
            }

            // The body object is sent as its serialized JSON text.
            response = FamilyManager.httpRequest(urlPath, headMap, bodyJson.toString());

            return response;
        }

        return ResponseBuilder.buildError(-3002);
    }


    /**
     * Fails with -3002 on an empty familyId. Otherwise it makes that family current before
     * fetching, then builds familyInfo, roomList and endPointList from the first detail returned.
     * The method returns null if the manager returns no result.
     */
    public final String getFamilyDetailInfo(JSONObject params) throws Exception {

        String response = null;

        final String familyId = params.optString("familyId");

        if (familyId == null || familyId.equals("")) {

            return ResponseBuilder.buildError(-3002);
        }

        // The id is stored and pushed to FamilyManager, ControllerFacade and IrdaManager before
        // the fetch, so all of these stay switched to the new family even if the fetch below
        // fails.
        this.familyId = familyId;
        FamilyManager.selectFamily(familyId);
        ControllerFacade.setAccessToken(this.familyId);
        IrdaManager.setSessionId(this.familyId);

        // Only one id is requested, and only the first entry of the returned list is read.
        BLAllFamilyInfoResult result = FamilyManager.getAllFamilyInfo(new String[]{familyId});

        if (result != null) {

            if (result.succeed()) {

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                JSONArray jRoomInfos = new JSONArray();
                JSONArray endPointList = new JSONArray();

                List<FamilyDetail> details = result.getAllInfos();
                if (details != null && !details.isEmpty()) {

                    FamilyDetail familyDetail = details.get(0);

                    // 组装family相关的数据
                    JSONObject familyInfo = new JSONObject();

                    familyInfo.put("familyId", familyDetail.getFamilyInfo().getFamilyId());
                    familyInfo.put("name", familyDetail.getFamilyInfo().getName());
                    familyInfo.put("icon", familyDetail.getFamilyInfo().getIcon());
                    familyInfo.put("version", familyDetail.getFamilyInfo().getVersion());
                    familyInfo.put("country", familyDetail.getFamilyInfo().getCountry());
                    familyInfo.put("province", familyDetail.getFamilyInfo().getProvince());
                    familyInfo.put("city", familyDetail.getFamilyInfo().getCity());

                    bodyMap.put("familyInfo", familyInfo);

                    // The cached version is read back from the JSON just built, so it is held as a
                    // string even if the getter returns a number.
                    familyVersion = familyInfo.optString("version");

                    List<AppPaths> roomInfos = familyDetail.getRoomList();

                    if (roomInfos != null && !roomInfos.isEmpty()) {

                        // 组装room相关的数据
                        for (AppPaths appPaths : roomInfos) {

                            JSONObject roomInfo = new JSONObject();

                            roomInfo.put("roomId", appPaths.getRoomId());
                            roomInfo.put("name", appPaths.getName());
                            roomInfo.put("type", appPaths.getType());

                            jRoomInfos.put(roomInfo);
                        }

                        // roomList is added only when the family has rooms. createFamily, by
                        // contrast, always sends it.
                        bodyMap.put("roomList", jRoomInfos);
                    }

                    // 组装endpoint相关的数据
                    List<EndPoint> endPoints = familyDetail.getEndpointList();
                    List<DeviceInfo> directDevices = familyDetail.getDeviceList();
                    List<DeviceInfo> subDevices = familyDetail.getSubDeviceList();

                    // endPointList is added whenever the endpoint list is non-empty, even if every
                    // endpoint is then filtered out and the array stays empty.
                    if (endPoints != null && !endPoints.isEmpty()) {

                        for (EndPoint endPoint : endPoints) {

                            JSONObject endPointJson = new JSONObject();

                            int type = endPoint.getEndpointType();

                            // Only types that EndpointTypes.isFlagged accepts are reported.
                            // Endpoints of any other type, and flagged endpoints with no device,
                            // are left out.
                            if (EndpointTypes.isFlagged(type)) {

                                List<EndpointDevice> endpointDevices = endPoint.getDevices();

                                if (endpointDevices != null && !endpointDevices.isEmpty()) {

                                    // 只取第一个device
                                    EndpointDevice endpointDevice = endpointDevices.get(0);

                                    String endpointDeviceId = endpointDevice.getDid();
                                    String endpointSubDeviceId = endpointDevice.getSubDid();
                                    String operation = endpointDevice.getContent();

                                    DeviceInfo deviceInfo = null;
                                    // An empty subDid means a directly bound device, so the search
                                    // uses the family's device list; otherwise it uses the
                                    // sub-device list.
                                    if (TextUtils.isEmpty(endpointSubDeviceId)) {
                                        deviceInfo = findDevice(endpointDeviceId, endpointSubDeviceId, directDevices);
                                    } else {
                                        deviceInfo = findDevice(endpointDeviceId, endpointSubDeviceId, subDevices);
                                    }

                                    // An endpoint whose device record cannot be found is dropped
                                    // from the reply.
                                    if (deviceInfo != null) {

                                        // These six device fields are packed into one JSON string
                                        // and passed through ResponseBuilder.encode. addEndpoint
                                        // runs ResponseBuilder.decode on a cookie and reads the
                                        // same keys back.
                                        JSONObject jCookie = new JSONObject();

                                        jCookie.put("lock", deviceInfo.isLock());
                                        jCookie.put("type", deviceInfo.getType());
                                        jCookie.put("password", deviceInfo.getPassword());
                                        jCookie.put("id", deviceInfo.getId());
                                        jCookie.put("key", deviceInfo.getKey());
                                        jCookie.put("extend", deviceInfo.getExtend());

                                        // 组装deviceInfo相关的数据
                                        JSONObject deviceInfoJson = new JSONObject();

                                        // For a sub-device the reported did is its own subDid and
                                        // gatewayId is the parent did. For example, did "G1" with
                                        // subDid "S1" gives did "S1" and gatewayId "G1". A direct
                                        // device "G1" gives did "G1", and because org.json's put
                                        // with a null value removes the key, gatewayId is left
                                        // out.
                                        deviceInfoJson.put("did", TextUtils.isEmpty(endpointSubDeviceId) ? endpointDeviceId : endpointSubDeviceId);
                                        deviceInfoJson.put("gatewayId", TextUtils.isEmpty(endpointSubDeviceId) ? null : endpointDeviceId);
                                        deviceInfoJson.put("pid", deviceInfo.getPid());
                                        deviceInfoJson.put("mac", deviceInfo.getMac());
                                        deviceInfoJson.put("name", deviceInfo.getName());
                                        deviceInfoJson.put("cookie", ResponseBuilder.encode(jCookie.toString()));

                                        // 组装endpoint相关的数据
                                        endPointJson.put("endPointId", endPoint.getEndpointId());
                                        endPointJson.put("roomId", endPoint.getRoomId());
                                        endPointJson.put("icon", endPoint.getIcon());
                                        endPointJson.put("name", endPoint.getName());
                                        endPointJson.put("order", endPoint.getOrder());
                                        endPointJson.put("type", type);
                                        // The context value depends on the type: for type 10 it is
                                        // the endpoint extend, for type 27 it is the JSON text of
                                        // an object with extend and content, and for other types
                                        // it is the device content. addEndpoint and updateEndpoint
                                        // split context back apart by the same rule.
                                        if (type == 10) {
                                            endPointJson.put("context", endPoint.getExtend());
                                        } else if (type == 27) {   // 类型27的context包含extend和content
                                            JSONObject contextJson = new JSONObject();
                                            contextJson.put("extend", endPoint.getExtend());
                                            contextJson.put("content", operation);
                                            endPointJson.put("context", contextJson.toString());
                                        } else {
                                            endPointJson.put("context", operation);
                                        }

                                        // 组装endpoint+deviceInfo相关的数据
                                        endPointJson.put("deviceInfo", deviceInfoJson);

                                        endPointList.put(endPointJson);
                                    }
                                }
                            }
                        }

                        bodyMap.put("endPointList", endPointList);
                    }
                }

                response = ResponseBuilder.build(result.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(result.getStatus());
            }
        }

        return response;
    }

    /**
     * Linear search that returns the first match, or null for a null or empty list. With an empty
     * subDid only did must match, so the first record with that did wins. Otherwise both did and
     * subDid must match. For example, subDid "S1" under "G1" matches only the record with did "G1"
     * and subDid "S1".
     */
    public static DeviceInfo findDevice(String endpointDeviceId, String endpointSubDeviceId, List<DeviceInfo> devices) {

        if (devices != null && !devices.isEmpty()) {

            for (DeviceInfo deviceInfo : devices) {

                final String did = deviceInfo.getDid();
                final String gcd = deviceInfo.getSubDid();

                if (TextUtils.isEmpty(endpointSubDeviceId) && did.equals(endpointDeviceId)) {
                    return deviceInfo;
                } else if (!TextUtils.isEmpty(endpointSubDeviceId) && did.equals(endpointDeviceId) && gcd.equals(endpointSubDeviceId)) {
                    return deviceInfo;
                }
            }
        }

        return null;
    }

    /**
     * Requires the familyInfo, endPointInfo and roomInfo objects, a non-empty familyId and
     * version, and endPointInfo.deviceInfo; any missing one gives -3002. A device with no gateway
     * is paired first. The method then builds the EndPoint and its device record, calls
     * FamilyManager.addEndpoint, and on success returns the request objects with the new version
     * and endPointId.
     */
    public final String addEndpoint(JSONObject params) throws Exception {

        String response = null;

        JSONObject familyInfoJson = params.optJSONObject("familyInfo");
        JSONObject endpointInfoJson = params.optJSONObject("endPointInfo");
        JSONObject roomJson = params.optJSONObject("roomInfo");

        if (familyInfoJson == null || endpointInfoJson == null || roomJson == null) {

            return ResponseBuilder.buildError(-3002);
        }

        final String familyId = familyInfoJson.optString("familyId");
        final String familyVersion = familyInfoJson.optString("version");

        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(familyVersion)) {

            return ResponseBuilder.buildError(-3002);
        }

        // Carries the family id and the version the client last saw into
        // FamilyManager.addEndpoint.
        DeviceRuntime deviceRuntime = new DeviceRuntime();
        deviceRuntime.setFamilyId(familyId);
        deviceRuntime.setVersion(familyVersion);

        String roomId = roomJson.optString("roomId");

        int type = endpointInfoJson.optInt("type");
        String name = endpointInfoJson.optString("name");
        String icon = endpointInfoJson.optString("icon");
        String context = endpointInfoJson.optString("context");

        // device相关
        JSONObject deviceInfoJson = endpointInfoJson.optJSONObject("deviceInfo");

        if (deviceInfoJson == null) {

            return ResponseBuilder.buildError(-3002);
        }

        String did = deviceInfoJson.optString("did");
        String pid = deviceInfoJson.optString("pid");
        String gcd = deviceInfoJson.optString("gatewayId");
        String mac = deviceInfoJson.optString("mac");
        String deviceName = deviceInfoJson.optString("name");
        String deviceCookie = deviceInfoJson.optString("cookie");

        // These defaults are used when no cookie is supplied. Pairing may later replace key and
        // id.
        int id = 0;
        String key = null;
        long password = 0;
        boolean lock = false;
        int deviceDevType = 0;
        String extend = null;

        // The cookie is decoded and then parsed. Text that is not valid JSON throws JSONException
        // out of this method. Missing keys fall back to 0, "", 0, false, 0 and "".
        if (!TextUtils.isEmpty(deviceCookie)) {
            deviceCookie = ResponseBuilder.decode(deviceCookie);
            JSONObject cookieJson = new JSONObject(deviceCookie);
            id = cookieJson.optInt("id");
            key = cookieJson.optString("key");
            password = cookieJson.optLong("password");
            lock = cookieJson.optBoolean("lock");
            deviceDevType = cookieJson.optInt("type");
            extend = cookieJson.optString("extend");
        }

        if (TextUtils.isEmpty(gcd)) {   // 没有gatewayId时直接与设备配对，最多尝试5次
            // Each failed attempt waits 3 seconds on the calling thread before the next try, so
            // five failures block it for about 15 seconds. An interrupt during the wait is printed
            // and the loop goes on. A success replaces the key and id read from the cookie.
            int pairCount = 0;
            while (pairCount < 5) {
                BLPairResult pairResult = ControllerFacade.pairDeviceById(did);
                if (pairResult.succeed()) {
                    key = pairResult.getKey();
                    id = pairResult.getId();
                    break;
                }

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Logger2.warn(pairCount + " Pair failed device : " + did);
                pairCount++;
            }

            // pairCount can reach 5 only when every attempt failed, because a success breaks out
            // with a lower count. In that case the endpoint is not added and error -3118 is
            // returned.
            if (pairCount >= 5) {
                return ResponseBuilder.buildError(-3118);
            }
        }

        // No endpoint id is set here. On success the moduleId from the result is written back into
        // the reply as endPointId. The order is always 0.
        EndPoint endPoint = new EndPoint();

        endPoint.setFamilyId(familyId);
        endPoint.setRoomId(roomId);
        endPoint.setIcon(icon);
        endPoint.setName(name);
        endPoint.setOrder(0);
        endPoint.setEndpointType(type);
        endPoint.setFlag(EndpointTypes.isFlagged(type) ? 1 : 0);

        List<EndpointDevice> endpointDevices = new ArrayList<EndpointDevice>();
        EndpointDevice endpointDevice = new EndpointDevice();

        // With a gateway, the device record is keyed by the gateway: gatewayId "G1" with did "S1"
        // stores did "G1" and subDid "S1". This is the reverse of the mapping in
        // getFamilyDetailInfo.
        endpointDevice.setDid(TextUtils.isEmpty(gcd) ? did : gcd);
        endpointDevice.setSubDid(TextUtils.isEmpty(gcd) ? null : did);

        if (type == 10) {
            endPoint.setExtend(context);
        } else if (type == 27) {   // 类型27的context包含extend和content
            // For type 27 the context string must be JSON text, or a JSONException is thrown. A
            // missing extend or content key becomes null.
            JSONObject contextJson = new JSONObject(context);
            String contextExtend = contextJson.optString("extend", null);
            String content = contextJson.optString("content", null);
            endPoint.setExtend(contextExtend);
            endpointDevice.setContent(content);
        } else {
            endpointDevice.setContent(context);
        }

        // Each endpoint gets exactly one device entry.
        endpointDevices.add(endpointDevice);
        endPoint.setDevices(endpointDevices);

        // start to add device.....

        DeviceInfo addDirectDev = new DeviceInfo();

        // 标记的endpoint且类型不在下列之中时，才填充设备信息
        if ((endPoint.getFlag() == 1) && !(type == 10 || type == 11 || type == 12 || type == 14
                || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20
                || type == 21 || type == 22 || type == 23 || type == 24 || type == 25 || type == 26
                || type == 27)) {

            // These fields are filled only for flagged types other than 10 to 12 and 14 to 27. In
            // every other case the DeviceInfo handed to the manager keeps its default values.
            addDirectDev.setFamilyId(familyId);
            addDirectDev.setRoomId(roomId);
            addDirectDev.setDid(TextUtils.isEmpty(gcd) ? did : gcd);
            addDirectDev.setSubDid(TextUtils.isEmpty(gcd) ? null : did);
            addDirectDev.setMac(mac);
            // The cast keeps only the low 32 bits of the password read from the cookie as a long.
            addDirectDev.setPassword((int) password);
            addDirectDev.setPid(pid);
            addDirectDev.setName(deviceName);
            addDirectDev.setType(deviceDevType);
            addDirectDev.setLock(lock);
            addDirectDev.setKey(key);
            addDirectDev.setId(id);
            addDirectDev.setExtend(extend);
        }

        // Exactly one of these two is non-null. With no gatewayId the device goes in the third
        // argument of FamilyManager.addEndpoint; with a gatewayId it goes in the fourth.
        DeviceInfo addSubDev = TextUtils.isEmpty(gcd) ? addDirectDev : null;
        DeviceInfo addGatewayDev = TextUtils.isEmpty(gcd) ? null : addDirectDev;

        BLModuleControlResult blModuleControlResult = FamilyManager.addEndpoint(endPoint, deviceRuntime, addSubDev, addGatewayDev);

        if (blModuleControlResult != null) {

            if (blModuleControlResult.succeed()) {

                // 更新familyVersion
                familyInfoJson.put("version", blModuleControlResult.getVersion());
                // 更新endPointId
                endpointInfoJson.put("endPointId", blModuleControlResult.getModuleId());

                // The caller's own familyInfo and endPointInfo objects are changed in place and
                // returned as the body, so the reply repeats the request fields plus the new
                // version and id.
                this.familyVersion = familyInfoJson.optString("version");

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfoJson);
                bodyMap.put("endPointInfo", endpointInfoJson);

                response = ResponseBuilder.build(blModuleControlResult.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(blModuleControlResult.getStatus());
            }
        }

        return response;
    }

    /**
     * Requires familyInfo and endPointInfo with a non-empty familyId, version and endPointId;
     * anything missing gives -3002. On success it echoes both objects with the version and
     * moduleId from the result. The method returns null if the manager returns no result.
     */
    public final String deleteEndpoint(JSONObject params) throws Exception {

        String response = null;

        JSONObject familyInfo = params.optJSONObject("familyInfo");
        JSONObject endPointInfo = params.optJSONObject("endPointInfo");

        if (familyInfo == null || endPointInfo == null) {

            return ResponseBuilder.buildError(-3002);
        }

        final String familyId = familyInfo.optString("familyId");
        final String familyVersion = familyInfo.optString("version");
        final String endPointId = endPointInfo.optString("endPointId");

        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(familyVersion) || TextUtils.isEmpty(endPointId)) {

            return ResponseBuilder.buildError(-3002);
        }

        // The arguments go in the order endpoint id, family id, version, which differs from
        // updateEndpoint's.
        BLModuleControlResult blModuleControlResult = FamilyManager.deleteEndpoint(endPointId, familyId, familyVersion);

        if (blModuleControlResult != null) {

            if (blModuleControlResult.succeed()) {

                // 更新familyVersion
                familyInfo.put("version", blModuleControlResult.getVersion());
                // 更新endPointId
                endPointInfo.put("endPointId", blModuleControlResult.getModuleId());

                // Keeps the singleton's version in step with the one just returned to the client.
                this.familyVersion = familyInfo.optString("version");

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfo);
                bodyMap.put("endPointInfo", endPointInfo);

                response = ResponseBuilder.build(blModuleControlResult.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(blModuleControlResult.getStatus());
            }
        }

        return response;
    }

    /**
     * Unlike addEndpoint, this takes roomId from endPointInfo rather than from roomInfo. It does
     * no pairing and reads no cookie; only did and gatewayId are used from deviceInfo. A non-empty
     * did is required in addition to the family and endpoint fields.
     */
    public final String updateEndpoint(JSONObject params) throws Exception {

        String response = null;

        JSONObject familyInfoJson = params.optJSONObject("familyInfo");
        JSONObject endpointInfoJson = params.optJSONObject("endPointInfo");

        if (familyInfoJson == null || endpointInfoJson == null) {

            return ResponseBuilder.buildError(-3002);
        }

        final String familyId = familyInfoJson.optString("familyId");
        final String familyVersion = familyInfoJson.optString("version");

        final String endpointId = endpointInfoJson.optString("endPointId");
        int type = endpointInfoJson.optInt("type");
        String name = endpointInfoJson.optString("name");
        String icon = endpointInfoJson.optString("icon");
        String context = endpointInfoJson.optString("context");
        String roomId = endpointInfoJson.optString("roomId");

        JSONObject deviceInfoJson = endpointInfoJson.optJSONObject("deviceInfo");

        if (deviceInfoJson == null || TextUtils.isEmpty(familyId) || TextUtils.isEmpty(roomId)
                || TextUtils.isEmpty(familyVersion) || TextUtils.isEmpty(endpointId)) {

            return ResponseBuilder.buildError(-3002);
        }

        String did = deviceInfoJson.optString("did");
        String gcd = deviceInfoJson.optString("gatewayId");

        if (TextUtils.isEmpty(did)) {
            return ResponseBuilder.buildError(-3002);
        }

        EndPoint endPoint = new EndPoint();

        endPoint.setFamilyId(familyId);
        endPoint.setRoomId(roomId);
        endPoint.setEndpointId(endpointId);
        endPoint.setIcon(icon);
        endPoint.setName(name);
        // Status and order are reset to 0 on every update, whatever the stored endpoint held.
        endPoint.setStatus(0);
        endPoint.setOrder(0);
        endPoint.setEndpointType(type);
        endPoint.setFlag(EndpointTypes.isFlagged(type) ? 1 : 0);

        List<EndpointDevice> endpointDevices = new ArrayList<EndpointDevice>();
        EndpointDevice endpointDevice = new EndpointDevice();

        // The device keys follow the same gateway rule as in addEndpoint, so a sub-device is
        // stored under its gateway's did.
        endpointDevice.setDid(TextUtils.isEmpty(gcd) ? did : gcd);
        endpointDevice.setSubDid(TextUtils.isEmpty(gcd) ? null : did);

        if (type == 10) {
            endPoint.setExtend(context);
        } else if (type == 27) {   // 类型27的context包含extend和content
            // As in addEndpoint, a type 27 context that is not JSON text throws JSONException.
            JSONObject contextJson = new JSONObject(context);
            String extend = contextJson.optString("extend", null);
            String content = contextJson.optString("content", null);
            endPoint.setExtend(extend);
            endpointDevice.setContent(content);
        } else {
            endpointDevice.setContent(context);
        }

        endpointDevices.add(endpointDevice);
        endPoint.setDevices(endpointDevices);

        // Only the endpoint and the family id and version are sent; no DeviceInfo is passed, so
        // device records are not changed here.
        BLModuleControlResult blModuleControlResult = FamilyManager.updateEndpoint(endPoint, familyId, familyVersion);

        if (blModuleControlResult != null) {

            if (blModuleControlResult.succeed()) {

                // 更新familyVersion
                familyInfoJson.put("version", blModuleControlResult.getVersion());
                // 更新endPointId
                endpointInfoJson.put("endPointId", blModuleControlResult.getModuleId());

                this.familyVersion = familyInfoJson.optString("version");

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfoJson);
                bodyMap.put("endPointInfo", endpointInfoJson);

                response = ResponseBuilder.build(blModuleControlResult.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(blModuleControlResult.getStatus());
            }
        }

        return response;
    }

    /**
     * Moves an endpoint to another room. familyId, version, endPointId and roomId are all required
     * and come from three separate request objects. The method returns null if the manager returns
     * no result.
     */
    public final String updateEndpointLocation(JSONObject params) throws Exception {

        String response = null;

        JSONObject familyInfo = params.optJSONObject("familyInfo");
        JSONObject endPointInfo = params.optJSONObject("endPointInfo");
        JSONObject roomInfo = params.optJSONObject("roomInfo");

        if (familyInfo == null || endPointInfo == null || roomInfo == null) {

            return ResponseBuilder.buildError(-3002);
        }

        final String familyId = familyInfo.optString("familyId");
        final String familyVersion = familyInfo.optString("version");
        final String endPointId = endPointInfo.optString("endPointId");
        final String roomId = roomInfo.optString("roomId");

        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(familyVersion)
                || TextUtils.isEmpty(endPointId) || TextUtils.isEmpty(roomId)) {

            return ResponseBuilder.buildError(-3002);
        }

        // The arguments go in the order endpoint, room, family, version.
        BLModuleControlResult blModuleControlResult = FamilyManager.updateEndpointRoom(endPointId, roomId, familyId, familyVersion);

        if (blModuleControlResult != null) {

            if (blModuleControlResult.succeed()) {

                // 更新familyVersion
                familyInfo.put("version", blModuleControlResult.getVersion());
                // 更新endPointId
                endPointInfo.put("endPointId", blModuleControlResult.getModuleId());

                this.familyVersion = familyInfo.optString("version");

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", familyInfo);
                bodyMap.put("endPointInfo", endPointInfo);

                response = ResponseBuilder.build(blModuleControlResult.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(blModuleControlResult.getStatus());
            }
        }

        return response;
    }

    /**
     * Applies a single room action within a family. familyInfo, roomInfo and a non-empty action
     * are required, but roomInfo is only checked for presence: the room's fields are read from the
     * top level of params.
     */
    public final String manageRoom(JSONObject params) throws Exception {

        String response = null;

        JSONObject jFamilyInfo = params.optJSONObject("familyInfo");
        JSONObject jRoomInfo = params.optJSONObject("roomInfo");
        String action = params.optString("action", null);

        if (jFamilyInfo == null || jRoomInfo == null || TextUtils.isEmpty(action)) {

            return ResponseBuilder.buildError(-3002);
        }

        final String familyId = jFamilyInfo.optString("familyId");
        final String familyVersion = jFamilyInfo.optString("version");

        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(familyVersion)) {

            return ResponseBuilder.buildError(-3002);
        }

        AppPaths room = new AppPaths();
        // optInt gives 0 when type is absent; a missing name or roomId becomes null.
        room.setType(params.optInt("type"));
        room.setName(params.optString("name", null));
        room.setRoomId(params.optString("roomId", null));
        // The action string is passed to FamilyManager.manageRoom unchanged; this method does not
        // check its value.
        room.setAction(action);

        List<AppPaths> rooms = new ArrayList<AppPaths>();
        rooms.add(room);

        BLManageRoomResult result = FamilyManager.manageRoom(familyId, familyVersion, rooms);

        if (result != null) {

            if (result.succeed()) {

                // 更新familyVersion
                jFamilyInfo.put("version", result.getFamilyVersion());

                this.familyVersion = jFamilyInfo.optString("version");

                Map<String, Object> bodyMap = new HashMap<String, Object>();
                bodyMap.put("familyInfo", jFamilyInfo);

                response = ResponseBuilder.build(result.getStatus(), bodyMap);
            } else {

                response = ResponseBuilder.buildError(result.getStatus());
            }
        }

        return response;
    }

    /**
     * Returns the id stored by the last detail fetch, or null if none has run.
     */
    public final String getFamilyId() {
        return familyId;
    }

    /**
     * Returns the version stored by the last detail fetch or successful edit, or null if neither
     * has run.
     */
    public final String getFamilyVersion() {
        return familyVersion;
    }

}
