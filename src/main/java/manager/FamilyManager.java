package manager;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.family.result.BLAllFamilyInfoResult;
import cn.com.broadlink.family.result.BLFamilyBaseInfoListResult;
import cn.com.broadlink.family.result.BLFamilyInfoResult;
import cn.com.broadlink.family.result.BLManageRoomResult;
import cn.com.broadlink.family.result.BLModuleControlResult;

import java.util.List;
import java.util.Map;

import cloud.CloudFacade;
import core.SdkHttpClient;
import model.AppPaths;
import model.DeviceInfo;
import model.DeviceRuntime;
import model.EndPoint;
import model.FamilyBaseInfo;
import model.FamilyDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IoT cloud's family service: the user's families, their rooms, endpoints and devices, posted as JSON through the
 * cloud client (which carries the signed-in session). Without a signed-in user it answers -3003 "Not login" without
 * asking. The paths are named after the calls (a guess at the service's own).
 */
public final class FamilyManager {
    public static final int NOT_LOGIN = -3003;
    public static final int NETWORK_ERROR = -3001;

    /** The family the bridge works on, sent with each call. */
    public static String familyId;

    public static void selectFamily(String id) {
        familyId = id;
    }

    public static String httpRequest(String path, Map<String, String> headers, String body) {
        SdkHttpClient client = CloudFacade.getCloudClient();
        return client == null ? null : client.post(path, headers, body);
    }

    private static JSONObject post(String path, JSONObject body, BLBaseResult result) {
        SdkHttpClient client = CloudFacade.getCloudClient();
        if (client == null || client.userId == null || client.loginSession == null) {
            result.setStatus(NOT_LOGIN);
            result.setMsg("Not login");
            return null;
        }
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        if (familyId != null) headers.put("familyid", familyId);
        String answer = client.post(path, headers, body.toString());
        if (answer == null) {
            result.setStatus(NETWORK_ERROR);
            result.setMsg("network error");
            return null;
        }
        try {
            JSONObject o = new JSONObject(answer);
            result.setStatus(o.has("status") ? o.optInt("status") : o.optInt("error"));
            result.setMsg(o.optString("msg", null));
            JSONObject data = o.optJSONObject("data");
            return data != null ? data : o;
        } catch (JSONException e) {
            result.setStatus(NETWORK_ERROR);
            result.setMsg(answer);
            return null;
        }
    }

    private static JSONObject body(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    private static BLFamilyInfoResult familyInfo(String path, JSONObject body) {
        BLFamilyInfoResult result = new BLFamilyInfoResult();
        JSONObject o = post(path, body, result);
        if (o != null && result.succeed()) {
            JSONObject info = o.optJSONObject("familyinfo");
            result.setFamilyInfo(new DeviceRuntime(info != null ? info : o));
            JSONArray rooms = o.optJSONArray("roominfo");
            for (int i = 0; rooms != null && i < rooms.length(); i++) result.getRoomInfos().add(new AppPaths(rooms.optJSONObject(i)));
        }
        return result;
    }

    public static BLFamilyInfoResult createFamily(String name, String country, String province, String city) {
        return familyInfo("/appsync/group/family/add", body("name", name, "country", country, "province", province, "city", city));
    }

    public static BLFamilyInfoResult modifyFamily(DeviceRuntime info) {
        try {
            return familyInfo("/appsync/group/family/modifyinfo", info.toJson());
        } catch (JSONException e) {
            BLFamilyInfoResult result = new BLFamilyInfoResult();
            result.setStatus(-3002);
            result.setMsg(e.getMessage());
            return result;
        }
    }

    public static BLBaseResult deleteFamily(String id, String version) {
        BLBaseResult result = new BLBaseResult();
        post("/appsync/group/family/del", body("familyid", id, "version", version), result);
        return result;
    }

    public static BLFamilyBaseInfoListResult getFamilyBaseInfoList() {
        BLFamilyBaseInfoListResult result = new BLFamilyBaseInfoListResult();
        JSONObject o = post("/appsync/group/family/getbaselist", body(), result);
        JSONArray arr = o == null ? null : o.optJSONArray("familyList");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            FamilyBaseInfo info = new FamilyBaseInfo();
            info.setFamilyInfo(new DeviceRuntime(arr.optJSONObject(i)));
            result.getInfoList().add(info);
        }
        return result;
    }

    public static BLAllFamilyInfoResult getAllFamilyInfo(String[] ids) {
        BLAllFamilyInfoResult result = new BLAllFamilyInfoResult();
        JSONArray idArray = new JSONArray();
        for (String id : ids) idArray.put(id);
        JSONObject o = post("/appsync/group/family/getallinfo", body("familyidlist", idArray), result);
        JSONArray arr = o == null ? null : o.optJSONArray("allinfo");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject f = arr.optJSONObject(i);
            FamilyDetail detail = new FamilyDetail();
            JSONObject info = f.optJSONObject("familyinfo");
            detail.setFamilyInfo(new DeviceRuntime(info != null ? info : new JSONObject()));
            JSONArray a = f.optJSONArray("roominfo");
            for (int j = 0; a != null && j < a.length(); j++) detail.getRoomList().add(new AppPaths(a.optJSONObject(j)));
            a = f.optJSONArray("endpointinfo");
            for (int j = 0; a != null && j < a.length(); j++) detail.getEndpointList().add(new EndPoint(a.optJSONObject(j)));
            a = f.optJSONArray("deviceinfo");
            for (int j = 0; a != null && j < a.length(); j++) detail.getDeviceList().add(new DeviceInfo(a.optJSONObject(j)));
            a = f.optJSONArray("subdevinfo");
            for (int j = 0; a != null && j < a.length(); j++) detail.getSubDeviceList().add(new DeviceInfo(a.optJSONObject(j)));
            result.getAllInfos().add(detail);
        }
        return result;
    }

    private static BLModuleControlResult module(String path, JSONObject body) {
        BLModuleControlResult result = new BLModuleControlResult();
        JSONObject o = post(path, body, result);
        if (o != null) {
            result.setVersion(o.optString("version", null));
            result.setModuleId(o.optString("endpointid", null));
        }
        return result;
    }

    public static BLModuleControlResult addEndpoint(EndPoint endPoint, DeviceRuntime family, DeviceInfo subDevice, DeviceInfo gateway) {
        try {
            return module("/appsync/group/endpoint/add", body("familyid", family.getFamilyId(), "version", family.getVersion(),
                    "endpoint", endPoint.toJson(), "subdevice", subDevice == null ? null : subDevice.toJson(),
                    "gateway", gateway == null ? null : gateway.toJson()));
        } catch (JSONException e) {
            BLModuleControlResult result = new BLModuleControlResult();
            result.setStatus(-3002);
            result.setMsg(e.getMessage());
            return result;
        }
    }

    public static BLModuleControlResult deleteEndpoint(String endpointId, String id, String version) {
        return module("/appsync/group/endpoint/del", body("endpointid", endpointId, "familyid", id, "version", version));
    }

    public static BLModuleControlResult updateEndpoint(EndPoint endPoint, String id, String version) {
        try {
            return module("/appsync/group/endpoint/modify", body("familyid", id, "version", version, "endpoint", endPoint.toJson()));
        } catch (JSONException e) {
            BLModuleControlResult result = new BLModuleControlResult();
            result.setStatus(-3002);
            result.setMsg(e.getMessage());
            return result;
        }
    }

    public static BLModuleControlResult updateEndpointRoom(String endpointId, String roomId, String id, String version) {
        return module("/appsync/group/endpoint/modifyroom", body("endpointid", endpointId, "roomid", roomId, "familyid", id, "version", version));
    }

    public static BLManageRoomResult manageRoom(String id, String version, List<AppPaths> rooms) {
        BLManageRoomResult result = new BLManageRoomResult();
        JSONArray arr = new JSONArray();
        try {
            for (AppPaths room : rooms) arr.put(room.toJson());
        } catch (JSONException e) {
            result.setStatus(-3002);
            result.setMsg(e.getMessage());
            return result;
        }
        JSONObject o = post("/appsync/group/room/manage", body("familyid", id, "version", version, "manageinfo", arr), result);
        if (o != null) result.setFamilyVersion(o.optString("version", null));
        return result;
    }
}
