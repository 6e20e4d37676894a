/*
 * Represents a remote party address of the form value@type, keeping the full string, the value
 * before the separator and the device type after it. It can parse such a string or build one from
 * a value and a type, and its static helpers take raw strings apart without creating an object.
 * Equality and hashCode use all three fields, and parceling passes the whole object through Java
 * serialization.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.shared.DeviceType;

import java.io.Serializable;

/**
 * mobile/sofeware/peer/remote ui etc.
 */
public final class RemoteUri implements Parcelable, Serializable {
    public final static String SEPARATOR = "@";

    private static final long serialVersionUID = -2299030547953697247L;
    /** uri , such as  12345678@soft */
    private String uri;

    private DeviceType remoteType;

    /** uriValue , such as 12345678 */
    private String uriValue;

    public static final Parcelable.Creator<RemoteUri> CREATOR = new Parcelable.Creator<RemoteUri>() {
        @Override
        public RemoteUri[] newArray(int size) {
            return new RemoteUri[size];
        }

        @Override
        public RemoteUri createFromParcel(Parcel in) {
            return (RemoteUri) in.readSerializable();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public RemoteUri(String uri) {
        super();
        // Splits on every @, so a string without one makes uritemp[1] throw
        // ArrayIndexOutOfBoundsException. The type part goes through DeviceType.valueOf, unlike
        // getRemoteTypeByUri, which ignores letter case and falls back to a default.
        String[] uritemp = uri.split("@");
        this.uri = uri;
        this.uriValue = uritemp[0];
        this.remoteType = DeviceType.valueOf(uritemp[1]);
    }

    public RemoteUri(String uriValue, DeviceType remoteType) {
        super();
        this.uriValue = uriValue;
        this.remoteType = remoteType;
        // The full uri is derived here; for example, value 12345678 with a type whose toString is
        // SOFT gives 12345678@SOFT.
        this.uri = generateUri(uriValue, remoteType);
    }

    /**
     * Returns the text before the first separator, or the whole string when there is no separator.
     * A null uri gives null, because the resulting exception is caught.
     */
    public static String getUriValue(String uri) {
        try {
            String[] uritemp = uri.split("@");
            return uritemp[0];
        } catch (Exception e) {
            return null;
        }

    }

    public static String generateUri(String uriValue, DeviceType remoteType) {
        StringBuilder uri = new StringBuilder(uriValue);
        uri.append(SEPARATOR);
        uri.append(remoteType.toString());
        return uri.toString();

    }

    /**
     * Matches the part after the first separator, ignoring case, against four names. A null uri, a
     * missing separator or any other name falls back to SOFT; for example, "1@hard" gives HARD and
     * "1" gives SOFT.
     */
    public static DeviceType getRemoteTypeByUri(String uri) {
        try {
            String[] uritemp = uri.split("@");
            if (uritemp[1].equalsIgnoreCase("soft")) {
                return DeviceType.SOFT;
            } else if (uritemp[1].equalsIgnoreCase("hard")) {
                return DeviceType.HARD;
            } else if (uritemp[1].equalsIgnoreCase("nemono")) {
                return DeviceType.NEMONO;
            } else if (uritemp[1].equalsIgnoreCase("confno")) {
                    return DeviceType.CONFNO;
            }
        } catch (Exception e) {
        }
        return DeviceType.SOFT;
    }


    public DeviceType getRemoteType() {
        return remoteType;
    }

    /**
     * Changes only the type; uri keeps the type it was built with.
     */
    public void setRemoteType(DeviceType remoteType) {
        this.remoteType = remoteType;
    }

    public DeviceType getDeviceType() {
        return this.remoteType;
    }

    public String getUriValue() {
        return uriValue;
    }

    /**
     * Changes only the value; uri keeps the value it was built with.
     */
    public void setUriValue(String uriValue) {
        this.uriValue = uriValue;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "RemoteUri [uri=" + uri + ", remoteType=" + remoteType + ", uriValue=" + uriValue + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RemoteUri other = (RemoteUri) obj;
        if (remoteType != other.remoteType) {
            return false;
        }
        if (uri == null) {
			if (other.uri != null) {
				return false;
			}
		} else if (!uri.equals(other.uri)) {
			return false;
		}
		if (uriValue == null ? other.uriValue != null : !uriValue.equals(other.uriValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal objects hash alike.
        int result = remoteType == null ? 0 : remoteType.hashCode();
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (uriValue == null ? 0 : uriValue.hashCode());
        return result;
    }
}
