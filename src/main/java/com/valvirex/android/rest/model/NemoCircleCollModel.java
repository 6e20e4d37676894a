/*
 * Models one entry in a circle collection list. Type says whether the entry is a user, a device,
 * an action or a connect entry, and ActionType says what an action entry does. Boolean flags such
 * as remove, privacy, add-other and in-call mode carry the display state. Each constructor fills
 * only the fields for its kind of entry, so the profile and the device may each be null. Equality
 * compares profile ids or device ids, and hashCode returns a constant to stay consistent with
 * that. A parcel holds the whole object written through Java serialization.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class NemoCircleCollModel implements Serializable, Parcelable {

    private static final long serialVersionUID = 8439938177052776177L;
    public static final Parcelable.Creator<NemoCircleCollModel> CREATOR =
            new Parcelable.Creator<NemoCircleCollModel>() {
                public NemoCircleCollModel createFromParcel(
                        Parcel in) {
                    return (NemoCircleCollModel) in.readSerializable();
                }

                public NemoCircleCollModel[] newArray(int size) {
                    return new NemoCircleCollModel[size];
                }
            };
    /**
     * All the mode flags start false, except actionRemoveMode and actionPrivacyMode, which take
     * Java's default of false.
     */
    private boolean actionAddOtherMode = false;

    /**
     * Prefers the device id over the profile id. For example, an entry with device id 7 and
     * profile id 3 returns 7. An action entry with neither returns 0.
     */
    public long getDataId(){
        if(userDevice!=null){
            return userDevice.getId();
        }else if(userProfile!=null){
            return userProfile.getId();
        }else {
            return 0;
        }
    }

    public boolean isIdNemoaddType() {
        return idNemoaddType;
    }

    public void setIdNemoaddType(boolean idNemoaddType) {
        this.idNemoaddType = idNemoaddType;
    }

    private boolean idNemoaddType = false;
    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    private ActionType actionType;
    private Type type;
    private UserProfile userProfile;
    private boolean manager;
    private UserDevice userDevice;
    private boolean actionRemoveMode;
    private boolean actionPrivacyMode;
    private boolean Incalling = false;


    /**
     * Used for action entries. Both userProfile and userDevice stay null, so getDataId returns 0.
     */
    public NemoCircleCollModel(final Type type, final ActionType actionType) {
        this.type = type;
        this.actionType = actionType;
    }

    public NemoCircleCollModel(final Type type, final UserDevice userDevice, final ActionType actionType) {
        this.type = type;
        this.userDevice = userDevice;
        this.actionType = actionType;
    }

    /**
     * Used for device entries. manager stays false and actionType stays null.
     */
    public NemoCircleCollModel(final Type type, final UserDevice userDevice, final boolean actionPrivacyMode){
        this.type = type;
        this.userDevice = userDevice;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    /**
     * Used for user entries. manager stays false unless setManager is called.
     */
    public NemoCircleCollModel(final Type type, final UserProfile userProfile, final boolean actionPrivacyMode){
        this.type = type;
        this.userProfile = userProfile;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public NemoCircleCollModel(final Type type, final UserProfile userProfile, final boolean manager, final boolean actionPrivacyMode) {
        this.type = type;
        this.userProfile = userProfile;
        this.manager = manager;
        this.actionPrivacyMode = actionPrivacyMode;
    }
    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(final UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(final boolean manager) {
        this.manager = manager;
    }

    public boolean isActionRemoveMode() {
        return actionRemoveMode;
    }

    public void setActionRemoveMode(boolean actionRemoveMode) {
        this.actionRemoveMode = actionRemoveMode;
    }

    public boolean isActionPrivacyMode() {
        return actionPrivacyMode;
    }

    public void setActionPrivacyMode(boolean actionPrivacyMode) {
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public String getTypeString() {
        // Lower-cases the enum constant name with Locale.US, so the result does not depend on the
        // device locale. For example, CONNECTNEMO gives "connectnemo". type must not be null, or
        // toString throws a NullPointerException.
        return getType().toString().toLowerCase(Locale.US);
    }

    public boolean isIncalling() {
        return Incalling;
    }

    public void setIncalling(boolean incalling) {
        Incalling = incalling;
    }

    public enum ActionType {
        ADD, DELETE, GO
    }

    /**
     * getTypeString is built from these constant names, so renaming a constant changes the string
     * it returns.
     */
    public enum Type {
        USER, NEMO, ACTION, CONNECTNEMO
    }

    public boolean isActionAddOtherMode() {
        return actionAddOtherMode;
    }

    public void setActionAddOtherMode(boolean actionAddOtherMode) {
        this.actionAddOtherMode = actionAddOtherMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Example: A has profile 5 and device 10, and B has profile 6 and device 10. The profile
        // check fails because 5 is not 6, both devices are present, and 10 equals 10, so the
        // result is true.
        NemoCircleCollModel that = (NemoCircleCollModel) o;
        // equal if either the user ids or the device ids match
        if (userProfile != null && that.userProfile != null
                && userProfile.getId() == that.userProfile.getId()) {
            return true;
        }

        // This is reached only when the profile check did not return true. If either side lacks a
        // device, the result is false.
        if (userDevice != null && that.userDevice != null) {
            return userDevice.getId() == that.userDevice.getId();
        }

        // Entries with neither a profile nor a device fall through to here, so they equal only
        // themselves.
        return false;
    }

    /**
     * Two items may be equal through either the profile id or the device id, so no single id can
     * feed the hash without breaking the equals contract. A constant keeps it consistent.
     */
    @Override
    public int hashCode() {
        // Every instance lands in the same hash bucket, so HashMap and HashSet lookups resolve
        // through equals.
        return 0;
    }

    @Override
    public String toString() {
        return "NemoCircleCollModel{" +
                "type=" + type +
                ", actionType=" + actionType +
                ", userProfile=" + userProfile +
                ", userDevice=" + userDevice +
                ", manager=" + manager +
                ", Incalling=" + Incalling +
                ", actionRemoveMode=" + actionRemoveMode +
                ", actionPrivacyMode=" + actionPrivacyMode +
                ", actionAddOtherMode=" + actionAddOtherMode +
                ", idNemoaddType=" + idNemoaddType +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Serializes the whole object, including userProfile and userDevice. CREATOR reads it back
        // with a cast.
        parcel.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
