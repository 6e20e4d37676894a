/*
 * Identifies a party by uid and appId, built from "appId:uid", from "uid" alone, or from both
 * parts given separately; each part is normalised and checked through RtcUriParser. A missing
 * appId is filled lazily from RtcGlobalConfig on the first getAppId call. equals requires the
 * appId fields to match and then compares uid or checked _uid, falling back to suffix matching
 * when a tel URI is involved.
 */
package com.obvovik.open;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.obvovik.RtcUriParser;
import com.obvovik.open.uri.RtcConferenceUri;
import com.obvovik.open.uri.RtcTelUri;

import java.io.Serializable;
import java.util.Objects;

/**
 * Rtc的标识, 由 appId 和 uid 组成, 请查看{@link RtcInputLimit#UID}.
 */
public class RtcUri implements Parcelable, Serializable {

    public final String uid;
    private final String _uid;
    /**
     * Format: {@code [ appId ] _SEPARATOR [ uid ]}
     */
    public static final String _SEPARATOR = ":";
    public static final String SEPARATOR  = "@";
    private String appId;

    /**
     * 根据 "appId:uid" 或 "uid" 构造, 未给出 appId 时取全局 appId
     */
    public RtcUri(@NonNull String uri) {
        // Only the first two parts of the split are used, so "a:b:c" gives appId "a" and uid "b".
        // A string with no ':' is taken whole as the uid.
        final String[] pair = uri.split(_SEPARATOR);

        if (pair.length == 1) {
            this.uid = RtcInputLimit.inputBaseProcess(uri);
            this.appId = null;
        } else {
            this.uid = RtcInputLimit.inputBaseProcess(pair[1]);
            this.appId = RtcInputLimit.inputBaseProcess(pair[0]);
        }
        RtcUriParser.checkAppId(appId, true);
        _uid = RtcUriParser.checkUid(this.uid);
    }

    public RtcUri(final @NonNull String uid, final @NonNull String appId) {
        this.uid = RtcInputLimit.inputBaseProcess(uid);
        this.appId = RtcInputLimit.inputBaseProcess(appId);
        RtcUriParser.checkAppId(this.appId, true);
        _uid = RtcUriParser.checkUid(this.uid);
    }

    @Override
    public int hashCode() {
        // Hashes only appId, the one field equals always requires to match, because uid comparison
        // can also succeed through _uid or suffixes.
        return Objects.hash(appId);
    }

    @Override
    public String toString() {
        return "RtcUri{" + "uid='" + getUid() + '\'' + ", appId='" + getAppId() + '\'' + ", uri='" + getUri() + '\'' + '}';
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(this);
    }

    public static RtcUri buildWithConference(String conferenceId) {
        return new RtcConferenceUri(conferenceId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any RtcUri passes this check, subclasses included; only null and objects that are not an
        // RtcUri are rejected.
        if (o == null || (getClass() != o.getClass() && !(o instanceof RtcUri))) {
            return false;
        }

        final RtcUri mUri = (RtcUri) o;

        if (!Objects.equals(appId, mUri.appId)) {
            return false;
        }
        boolean result = Objects.equals(uid, mUri.uid) || Objects.equals(_uid, mUri._uid);
        // If both exact comparisons fail and either side is an RtcTelUri, the code goes on to
        // suffix matching on _uid. For example, "12345" and "345" compare equal in either order.
        if (result || (!(this instanceof RtcTelUri) && !(o instanceof RtcTelUri))) {
            return result;
        }
        //电话uri按后缀匹配
        result = _uid.endsWith(mUri._uid) || mUri._uid.endsWith(_uid);
        return result;
    }

    public String getUid() {
        return uid;
    }
    @Deprecated public final String getOrigUri() {
        return getUid();
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getUri() {
        // For appId "a1" and uid "u1" this returns "a1:u1". The appId may be resolved from the
        // global config at this point.
        return getAppId() + _SEPARATOR + uid;
    }

    public final String getAppId() {
        // The global appId is cached on first use; while it is still null, each call asks again.
        if (null == this.appId) {
            this.appId = RtcGlobalConfig.getAppId();
        }
        return this.appId;
    }

    public static final Creator<RtcUri> CREATOR = new Creator<RtcUri>() {
        @Override public RtcUri createFromParcel(final Parcel source) {
            return (RtcUri) source.readSerializable();
        }

        @Override public RtcUri[] newArray(final int size) {
            return new RtcUri[size];
        }
    };

}
