/* Stand-in for the Broadlink IoT SDK's access-point entry (the SDK class renamed into package wifi): one Wi-Fi network
 * a device in AP mode sees: SSID, security type and signal. */
package wifi;

public class ApInfo {
    private String ssid;
    private int type;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
