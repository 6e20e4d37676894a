/*
 * Packs the parameters of a call into an Intent under CallParamKey names and reads them back. The
 * constructor builds a new Intent, and the static putExtra fills an existing one with the same
 * keys, so either can feed the static getters. The getters return null for absent extras, except
 * getCallIndex, which returns 0.
 */
package com.valvirex.vulture.intent;

import android.content.Intent;
import android.os.Parcelable;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

public class CallIntent extends Intent{

    /**
     * The action and all seven values are written unconditionally, so null arguments are stored as
     * null extras.
     */
    public CallIntent(String action, UserProfile userProfile, UserDevice userDevice, PeerType peerType, CallMode callMode,
                      RemoteUri remoteUri, String remotePhone, String localType) {
        super(action);
        // The casts select the Parcelable overload of putExtra, which is why the getters read
        // these five back with getParcelableExtra.
        putExtra(CallParamKey.KEY_CONTACT, (Parcelable) userProfile);
        putExtra(CallParamKey.KEY_DEVICE, (Parcelable) userDevice);
        putExtra(CallParamKey.KEY_PEER_TYPE, (Parcelable) peerType);
        putExtra(CallParamKey.KEY_CALLMODE, (Parcelable) callMode);
        putExtra(CallParamKey.KEY_REMOTE_URI, (Parcelable) remoteUri);
        putExtra(CallParamKey.KEY_REMOTE_PHONE, remotePhone);
        putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE, localType);
        // 小度设备类型
        if(ShowDeviceFilter.isSpeakerType()) {
            // Added only when ShowDeviceFilter.isSpeakerType() returns true; otherwise the intent
            // has no call_type extra.
            putExtra("call_type", "3");
        }
    }

    /**
     * Mirrors the constructor for an intent created elsewhere. Keys written here must stay
     * identical to the constructor's so the getters work for both.
     */
    public static void putExtra(Intent intent, String action, UserProfile userProfile, UserDevice userDevice, PeerType peerType, CallMode callMode,
                                RemoteUri remoteUri, String remotePhone, String localType) {
        // Replaces any action the intent already had, and existing extras under the same keys are
        // overwritten.
        intent.setAction(action);
        intent.putExtra(CallParamKey.KEY_CONTACT, (Parcelable) userProfile);
        intent.putExtra(CallParamKey.KEY_DEVICE, (Parcelable) userDevice);
        intent.putExtra(CallParamKey.KEY_PEER_TYPE, (Parcelable) peerType);
        intent.putExtra(CallParamKey.KEY_CALLMODE, (Parcelable) callMode);
        intent.putExtra(CallParamKey.KEY_REMOTE_URI, (Parcelable) remoteUri);
        intent.putExtra(CallParamKey.KEY_REMOTE_PHONE, remotePhone);
        intent.putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE, localType);
        // 小度设备类型
        if(ShowDeviceFilter.isSpeakerType()) {
            intent.putExtra("call_type", "3");
        }
    }

    /**
     * Reads the literal key callIndex, defaulting to 0 when the extra is absent.
     */
    public static int getCallIndex(Intent intent) {
        return intent.getIntExtra("callIndex", 0);
    }

    public static UserProfile getContact(Intent intent) {
        // getParcelableExtra returns null when the extra is missing, and its generic return type
        // lets the result be assigned directly.
        return intent.getParcelableExtra(CallParamKey.KEY_CONTACT);
    }

    public static UserDevice getDevice(Intent intent) {
        return intent.getParcelableExtra(CallParamKey.KEY_DEVICE);
    }

    public static PeerType getPeerType(Intent intent) {
        return intent.getParcelableExtra(CallParamKey.KEY_PEER_TYPE);
    }

    public static CallMode getCallMode(Intent intent) {
        return intent.getParcelableExtra(CallParamKey.KEY_CALLMODE);
    }

    public static RemoteUri getRemoteUri(Intent intent) {
        return intent.getParcelableExtra(CallParamKey.KEY_REMOTE_URI);
    }

    /**
     * Returns null when no remote phone extra was set.
     */
    public static String getRemotePhone(Intent intent) {
        return intent.getStringExtra(CallParamKey.KEY_REMOTE_PHONE);
    }

    public static String getLocalType(Intent intent) {
        return intent.getStringExtra(CallParamKey.KEY_CALL_LOCAL_TYPE);
    }

}
