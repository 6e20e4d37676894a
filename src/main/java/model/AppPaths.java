package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A room of an IoT family: id, name, type, and the change asked for it (add/modify/delete) when rooms are managed.
 */
public class AppPaths {
    private String roomId;
    private String name;
    private int type;
    private String action;

    public AppPaths() {
    }

    public AppPaths(JSONObject o) {
        roomId = o.optString("roomid", null);
        name = o.optString("name", null);
        type = o.optInt("type");
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("roomid", roomId).put("name", name).put("type", type).put("action", action);
    }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
