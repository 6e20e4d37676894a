/* Stand-in for the Broadlink IoT SDK's batch-status entry (the SDK class renamed into package devicestatus): did and online flag. */
package devicestatus;

public class DeviceStatusItem {
    private String did;
    private int onlineStatus;


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
