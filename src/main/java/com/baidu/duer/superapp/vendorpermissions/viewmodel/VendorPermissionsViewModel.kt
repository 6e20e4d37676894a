/*
 * Keeps a live snapshot of three vendor permission checks for the current app package and lets
 * screens refresh it. Each refresh queries the vendor helper, builds a PermissionsStatus and posts
 * it to the LiveData only the first time or when it differs, so observers are not woken by
 * identical refreshes. The nested factory lets ViewModelProvider build this model with the
 * Application it needs.
 */
package com.baidu.duer.superapp.vendorpermissions.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.utils.vendors.Xiaomi
import com.baidu.duer.superapp.vendorpermissions.model.PermissionsStatus
import logging.Logger2

class VendorPermissionsViewModel(application: Application) : AndroidViewModel(application) {

    val permissionsStatus: MutableLiveData<PermissionsStatus> = MutableLiveData()

    /**
     * Must run on the main thread, because it assigns value directly rather than using postValue.
     */
    fun refreshPermissionsStatus(context: Context) {
        permissionsStatus.run {
            val newStatus = PermissionsStatus(
                Xiaomi.queryAutoStartPermission(context, context.packageName),
                Xiaomi.isBackgroundPopupAllowed(context),
                Xiaomi.isAutoStartEnabled(context)
            )


            if (value == null) {
                Logger2.tag("VendorPermissionsModule").info("PermissionsStatus set init value")
                value = newStatus
            } else if (newStatus.hashCode() != value!!.hashCode()) {
                Logger2.tag("VendorPermissionsModule").info("PermissionsStatus changed")
                value = newStatus
            } else {
                Logger2.tag("VendorPermissionsModule").info("PermissionsStatus not changed")
            }

        }
    }

    fun finalize() {
        Logger2.tag("VendorPermissionsModule").info("VendorPermissionsViewModel finalize")
    }

    class VendorPermissionsViewModelFactory(val application: Application) :
        ViewModelProvider.Factory {
        /**
         * modelClass is not checked; a new VendorPermissionsViewModel is built from the stored
         * application and cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Logger2.tag("VendorPermissionsModule").info("VendorPermissionsViewModel create")
            return VendorPermissionsViewModel(application) as T
        }
    }
}
