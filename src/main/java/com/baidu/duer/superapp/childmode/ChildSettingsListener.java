package com.baidu.duer.superapp.childmode;

import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;

import java.util.Map;
import java.util.Set;

/**
 * A child mode screen's callbacks for the settings of the current (selected) device, registered with
 * ChildProtectionHelper.addSettingsListener. Uris are the settings' own, without the device's key prefix. The screens
 * name each callback in one of a few forms; the helper calls every form, and each does nothing unless overridden.
 */
public interface ChildSettingsListener {
    /** The settings whose values were read or changed (TimeLimitSetting, TimeLimitSingle/Total, StudyPlan). */
    default void onSettingsChanged(Set<String> uriSet) {
    }

    /** As onSettingsChanged (AvailableTime). */
    default void onSettingUrisUpdated(Set<String> uriSet) {
    }

    /** As onSettingsChanged (FaceUnlockMode). */
    default void onSettingsUpdated(Set<String> uriSet) {
    }

    /** The results of written settings, by uri. */
    default void onSettingsUpdated(Map<String, ? extends UpdateResult> settings) {
    }

    /** As onSettingsUpdated(Map) (FaceUnlockMode). */
    default void onSettingsUpdate(Map<String, ? extends UpdateResult> settings) {
    }

    /** Settings a write failed for, by uri. */
    default void onUpdateError(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> settingItems) {
    }

    /** As onUpdateError (TimeLimitSingle/Total). */
    default void onSettingsReceived(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> settingItems) {
    }

    /** As onUpdateError (AvailableTime). */
    default void onSettingItemsError(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> settingItems) {
    }

    /** As onUpdateError (FaceUnlockMode). */
    default void onError(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> settingItems) {
    }

    /** A request failed (the settings could not be read or asked for). */
    default void onError(ChildModeErrorCode errorCode) {
    }
}
