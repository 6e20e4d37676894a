/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an air conditioner's state to encode as an IR code. */
package cn.com.broadlink.blirdaconlib;

public class BLIrdaConState {
    public int status;
    public int temperature;
    public int mode;
    public int wind_speed;
    public int wind_direct;
    public int hour;
    public int minute;
}
