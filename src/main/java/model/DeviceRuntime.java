package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IoT family's own information: id, name, icon, version and place.
 */
public class DeviceRuntime {
    private String familyId;
    private String name;
    private String icon;
    private String version;
    private String country;
    private String province;
    private String city;

    public DeviceRuntime() {
    }

    /** From the bridge's request (name, icon, country, province, city) or the cloud's answer (also familyid, version). */
    public DeviceRuntime(JSONObject o) {
        familyId = o.optString("familyid", o.optString("familyId", null));
        name = o.optString("name", null);
        icon = o.optString("icon", null);
        version = o.optString("version", null);
        country = o.optString("country", null);
        province = o.optString("province", null);
        city = o.optString("city", null);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("familyid", familyId).put("name", name).put("icon", icon).put("version", version)
                .put("country", country).put("province", province).put("city", city);
    }

    public String getFamilyId() { return familyId; }
    public void setFamilyId(String familyId) { this.familyId = familyId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
