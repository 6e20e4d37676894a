package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device stored in an IoT family: its ids (did, and subDid for a gateway's sub-device), room, pairing data
 * (id, key, password), product and name.
 */
public class DeviceInfo {
    private String familyId;
    private String roomId;
    private String did;
    private String subDid;
    private String mac;
    private long password;
    private String pid;
    private String name;
    private int type;
    private boolean lock;
    private String key;
    private int id;
    private String extend;

    public DeviceInfo() {
    }

    public DeviceInfo(JSONObject o) {
        familyId = o.optString("familyid", null);
        roomId = o.optString("roomid", null);
        did = o.optString("did", null);
        subDid = o.optString("sdid", null);
        mac = o.optString("mac", null);
        password = o.optLong("password");
        pid = o.optString("pid", null);
        name = o.optString("name", null);
        type = o.optInt("devtype");
        lock = o.optBoolean("lock");
        key = o.optString("aeskey", null);
        id = o.optInt("terminalid");
        extend = o.optString("extend", null);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("familyid", familyId).put("roomid", roomId).put("did", did).put("sdid", subDid)
                .put("mac", mac).put("password", password).put("pid", pid).put("name", name).put("devtype", type)
                .put("lock", lock).put("aeskey", key).put("terminalid", id).put("extend", extend);
    }

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getSubDid() { return subDid; }
    public void setSubDid(String subDid) { this.subDid = subDid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public long getPassword() { return password; }
    public void setPassword(long password) { this.password = password; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
}
