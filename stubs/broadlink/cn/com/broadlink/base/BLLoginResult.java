/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.base;

import android.os.Parcel;

public class BLLoginResult extends BLBaseResult {
    public BLLoginResult() {
    }

    public BLLoginResult(Parcel in) {
        super(in);
    }
}
