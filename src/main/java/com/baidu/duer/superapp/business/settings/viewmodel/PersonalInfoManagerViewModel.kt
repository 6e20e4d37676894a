/*
 * Holds references to the repository's profile value holders for the UI and forwards edits and
 * fetches to the repository. The properties are read once at construction, so the UI sees the
 * repository's own objects rather than copies. The birthday and name updates compare against the
 * current value and skip the repository when nothing changed.
 */
package com.baidu.duer.superapp.business.settings.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import profile.PersonalCenterRepository
import logging.Logger2

class PersonalInfoManagerViewModel(val repository: PersonalCenterRepository) : ViewModel() {

    var avatarUrl = repository.portrait
    var nickName = repository.userName
    var userName = repository.nickName

    var phoneNumber = repository.genderText
    var birthday = repository.birthday
    var toastMsgResId = repository.errorResId
    fun updateBirthday(newBirthday: Long) {
        val oldBirthday = birthday.value;
        Logger2.tag(TAG).log("updateBirthday, " + oldBirthday + " to " + newBirthday)
        // A null current birthday always forwards; only a non-null equal value is skipped.
        if (oldBirthday != null && oldBirthday == newBirthday) {
            return // no change
        }
        repository.updateBirthday(newBirthday)
    }

    fun updateUserName(newName: String) {
        val oldName = userName.value
        Logger2.tag(TAG).log("updateUserName, " + oldName + " to " + newName)
        // TextUtils.equals compares contents and treats two nulls as equal, so renaming "abc" to
        // "abc" does nothing.
        if (TextUtils.equals(oldName, newName)) {
            return
        }
        repository.updateUserName(newName)
    }

    companion object {
        const val TAG = "PersonalInfoManagerViewModel"
    }

    fun fetchUserInfo() {
        repository.fetchAccountInfo()
    }

    fun fetchAvatar() {
        repository.fetchUserInfo()
    }

    /**
     * Forwards without any change check, unlike the birthday and name updates.
     */
    fun updateGender(genderValue: Int) {
        repository.updateGender(genderValue)
    }
}
