/*
 * Builds OTAViewModel for ViewModelProvider from the activity, payload and device id given to this
 * factory.
 */
package com.baidu.blemeshota

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.blemeshota.bean.OATInfoPayload

class OTAViewModelFactory(
        val activity: Activity,
        val payload: OATInfoPayload,
        val devicesId: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a new OTAViewModel, cast unchecked to T.
        return OTAViewModel(activity, payload, devicesId) as T
    }
}
