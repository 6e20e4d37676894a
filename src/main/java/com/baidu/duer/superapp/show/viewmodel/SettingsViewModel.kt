/*
 * Binds a device id, with "@duerNumber" added, through the ContactsProvider service and posts the
 * callback's result to success. postValue lets that callback run on any thread.
 */
package com.baidu.duer.superapp.show.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baidu.android.skeleton.Skeleton

import contacts.ContactsProvider

class SettingsViewModel : ViewModel() {

    private val duerNumberService = Skeleton.getInstance()
        .generateServiceInstance(ContactsProvider::class.java)

    val success: MutableLiveData<Boolean> = MutableLiveData()

    fun bindDuerNumber(deviceId: String) {
        duerNumberService.bind(
            "$deviceId@duerNumber"
        ) {
            success.postValue(it)
        }
    }
}
