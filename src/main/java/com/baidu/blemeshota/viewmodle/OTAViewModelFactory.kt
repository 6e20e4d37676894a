/*
 * Builds OTAViewModel from the activity and payload whatever class is requested, so it is only
 * used to request OTAViewModel.
 */
package com.baidu.blemeshota.viewmodle

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.blemeshota.bean.OTAIotDevicesInfoData

class OTAViewModelFactory(val activity: Activity, private val payload: OTAIotDevicesInfoData) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OTAViewModel(activity,payload) as T
    }
}
