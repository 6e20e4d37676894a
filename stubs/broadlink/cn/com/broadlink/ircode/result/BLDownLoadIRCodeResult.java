/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): an SDK answer of this kind; it carries the base status and message. */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLDownLoadIRCodeResult extends BLBaseResult {
    public BLDownLoadIRCodeResult() {
    }

    public BLDownLoadIRCodeResult(Parcel in) {
        super(in);
    }
}
