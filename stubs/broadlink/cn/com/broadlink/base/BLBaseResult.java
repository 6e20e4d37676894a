/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): base of every SDK answer: status (0 = success) and message, carried through a Parcel. */
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BLBaseResult implements Parcelable {
    public static final int SUCCESS = 0;

    private int status;
    private String msg;

    public BLBaseResult() {
    }

    public BLBaseResult(Parcel in) {
        status = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean succeed() {
        return status == SUCCESS;
    }
}
