/* Stand-in for the Broadlink IoT SDK's air-conditioner IR library (cn.com.broadlink.blirdaconlib, a native library
 * that reads a downloaded AC code file and builds the IR pulses for a state). The code file's format is the library's
 * own: this stand-in builds no code and answers null, which its callers report as "no code" (-3002). */
package cn.com.broadlink.blirdaconlib;

public class BLIrdaConLib {
    public byte[] irda_low_data_output(String codeFile, int type, int frequency, BLIrdaConState state) {
        return null;
    }
}
