/*
 * Extends a circle record with per-circle counters and an in-use flag. Writing puts the whole
 * CircleInfoPayload layout first and then appends circleCount and inUse. Reading takes the same
 * path: super(parcel) consumes the base fields before circleCount and inUse are read.
 * RestoreCircleListPayload uses this class's CREATOR to rebuild each element of its list.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import android.os.Parcel;
import android.os.Parcelable;

public class RestoreCircleInfoPayload extends CircleInfoPayload {
    /**
     * This CREATOR hides the base one. Typed lists of this class must use it, or they would get
     * plain CircleInfoPayload objects without the counters or the flag.
     */
    public static final Parcelable.Creator<RestoreCircleInfoPayload> CREATOR = new Parcelable.Creator<RestoreCircleInfoPayload>() {
        public RestoreCircleInfoPayload createFromParcel(Parcel parcel) {
            return new RestoreCircleInfoPayload(parcel);
        }

        public RestoreCircleInfoPayload[] newArray(int size) {
            return new RestoreCircleInfoPayload[size];
        }
    };
    public CircleCount circleCount;
    /**
     * Stored as an int flag. isInUse treats only exactly 1 as true, so 0, 2 and -1 all count as
     * not in use.
     */
    public int inUse;

    public RestoreCircleInfoPayload() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass must write first, because the Parcel constructor calls super(parcel)
        // before reading circleCount. Reversing the order on either side would misread every
        // field.
        super.writeToParcel(parcel, flags);
        // writeParcelable also records the class name. A null circleCount is written as a null
        // marker and read back as null.
        parcel.writeParcelable(this.circleCount, flags);
        parcel.writeInt(this.inUse);
    }

    public RestoreCircleInfoPayload(Parcel parcel) {
        super(parcel);
        // Passing CircleCount's class loader lets readParcelable resolve the nested class by name.
        // The cast relies on the writer having put a CircleCount at this position.
        this.circleCount = (CircleCount)parcel.readParcelable(CircleCount.class.getClassLoader());
        this.inUse = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public CircleCount getCircleCount() {
        return this.circleCount;
    }

    public int getInUse() {
        return this.inUse;
    }

    public boolean isInUse() {
        return this.inUse == 1;
    }

    public void setCircleCount(CircleCount circleCount) {
        this.circleCount = circleCount;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    /**
     * Four int counters, written in the order countUser, countDevice, countPhoto, countVideo and
     * read back by the Parcel constructor in the same order. Counts that were never set parcel as
     * 0.
     */
    public static class CircleCount implements Parcelable {
        public static final Parcelable.Creator<CircleCount> CREATOR = new Parcelable.Creator<CircleCount>() {
            public CircleCount createFromParcel(Parcel parcel) {
                return new CircleCount(parcel);
            }

            public CircleCount[] newArray(int size) {
                return new CircleCount[size];
            }
        };
        public int countUser;
        public int countDevice;
        public int countPhoto;
        public int countVideo;

        public CircleCount() {
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.countUser);
            parcel.writeInt(this.countDevice);
            parcel.writeInt(this.countPhoto);
            parcel.writeInt(this.countVideo);
        }

        public CircleCount(Parcel parcel) {
            this.countUser = parcel.readInt();
            this.countDevice = parcel.readInt();
            this.countPhoto = parcel.readInt();
            this.countVideo = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public int getCountDevice() {
            return this.countDevice;
        }

        public int getCountPhoto() {
            return this.countPhoto;
        }

        public int getCountUser() {
            return this.countUser;
        }

        public int getCountVideo() {
            return this.countVideo;
        }

        public void setCountDevice(int countDevice) {
            this.countDevice = countDevice;
        }

        public void setCountPhoto(int countPhoto) {
            this.countPhoto = countPhoto;
        }

        public void setCountUser(int countUser) {
            this.countUser = countUser;
        }

        public void setCountVideo(int countVideo) {
            this.countVideo = countVideo;
        }
    }
}
