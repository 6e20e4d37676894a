/*
 * Collects the name and role for a new user in one mutable UserCreateInfo and republishes that
 * same object through LiveData after each change. The info counts as complete once the name is
 * non-blank, and as empty only when both fields are blank.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.duer.superapp.member.utilities.UserCreateInfo

class SmartHomeUserCreateViewModel : ViewModel() {

    private val createInfo = UserCreateInfo()

    val createInfoLiveData = MutableLiveData<UserCreateInfo>()

    init {
        createInfoLiveData.value = createInfo
    }

    fun updateName(name: String) {
        createInfo.name = name
        createInfoLiveData.postValue(createInfo)
    }

    fun updateRole(role: String) {
        createInfo.role = role
        createInfoLiveData.postValue(createInfo)
    }

    fun isCreateInfoCompleted(): Boolean {
        return createInfo.name?.isNotBlank() == true
    }

    fun isCreateInfoEmpty(): Boolean {
        return createInfo.name.isNullOrBlank() && createInfo.role.isNullOrBlank()
    }
}
