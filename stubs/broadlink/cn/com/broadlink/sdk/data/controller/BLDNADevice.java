/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a device the SDK knows: id, product id, MAC, name,
 * its pairing id/key, LAN address, state (1 local, 2 online, 3 offline), parent did and extend JSON. */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;

import org.json.JSONObject;

public class BLDNADevice {
    private String did;
    private String pid;
    private String mac;
    private String name;
    private String pDid;
    private int type;
    private boolean lock;
    private boolean newconfig;
    private long password;
    private String lanaddr;
    private int state;
    private long freshStateTime;
    private String extend;
    private JSONObject extendObject;
    private int id;
    private String key;

    public BLDNADevice() {
    }

    public BLDNADevice(Parcel in) {
        did = in.readString();
        pid = in.readString();
        mac = in.readString();
        name = in.readString();
    }

    public BLDNADevice copy() {
        BLDNADevice d = new BLDNADevice();
        d.did = did; d.pid = pid; d.mac = mac; d.name = name; d.pDid = pDid; d.type = type; d.lock = lock;
        d.newconfig = newconfig; d.password = password; d.lanaddr = lanaddr; d.state = state;
        d.freshStateTime = freshStateTime; d.extend = extend; d.extendObject = extendObject; d.id = id; d.key = key;
        return d;
    }

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getpDid() { return pDid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public boolean isNewconfig() { return newconfig; }
    public void setNewconfig(boolean newconfig) { this.newconfig = newconfig; }
    public long getPassword() { return password; }
    public void setPassword(long password) { this.password = password; }
    public String getLanaddr() { return lanaddr; }
    public void setLanaddr(String lanaddr) { this.lanaddr = lanaddr; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getFreshStateTime() { return freshStateTime; }
    public void setFreshStateTime(long freshStateTime) { this.freshStateTime = freshStateTime; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public JSONObject getExtendObject() { return extendObject; }
    public void setExtendObject(JSONObject extendObject) { this.extendObject = extendObject; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
