package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An endpoint of an IoT family (what the user sees and controls): its room, name, icon, type, flag, order, extend,
 * and the device(s) behind it.
 */
public class EndPoint {
    private String familyId;
    private String roomId;
    private String endpointId;
    private String icon;
    private String name;
    private int status;
    private int order;
    private int endpointType;
    private int flag;
    private String extend;
    private List<EndpointDevice> devices = new ArrayList<>();

    /** The device behind an endpoint, and what it runs (the endpoint's content). */
    public static class EndpointDevice {
        private String did;
        private String subDid;
        private String content;

        public EndpointDevice() {
        }

        public EndpointDevice(JSONObject o) {
            did = o.optString("did", null);
            subDid = o.optString("sdid", null);
            content = o.optString("content", null);
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("did", did).put("sdid", subDid).put("content", content);
        }

        public String getDid() { return did; }
        public void setDid(String did) { this.did = did; }
        public String getSubDid() { return subDid; }
        public void setSubDid(String subDid) { this.subDid = subDid; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }

    public EndPoint() {
    }

    public EndPoint(JSONObject o) {
        familyId = o.optString("familyid", null);
        roomId = o.optString("roomid", null);
        endpointId = o.optString("endpointid", null);
        icon = o.optString("icon", null);
        name = o.optString("friendlyname", null);
        status = o.optInt("status");
        order = o.optInt("order");
        endpointType = o.optInt("producttype");
        flag = o.optInt("flag");
        extend = o.optString("extend", null);
        JSONArray arr = o.optJSONArray("devices");
        for (int i = 0; arr != null && i < arr.length(); i++) devices.add(new EndpointDevice(arr.optJSONObject(i)));
    }

    public JSONObject toJson() throws JSONException {
        JSONArray arr = new JSONArray();
        for (EndpointDevice d : devices) arr.put(d.toJson());
        return new JSONObject().put("familyid", familyId).put("roomid", roomId).put("endpointid", endpointId).put("icon", icon)
                .put("friendlyname", name).put("status", status).put("order", order).put("producttype", endpointType)
                .put("flag", flag).put("extend", extend).put("devices", arr);
    }

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getEndpointId() { return endpointId; }
    public void setEndpointId(String endpointId) { this.endpointId = endpointId; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getEndpointType() { return endpointType; }
    public void setEndpointType(int endpointType) { this.endpointType = endpointType; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public List<EndpointDevice> getDevices() { return devices; }
    public void setDevices(List<EndpointDevice> devices) { this.devices = devices; }
}
