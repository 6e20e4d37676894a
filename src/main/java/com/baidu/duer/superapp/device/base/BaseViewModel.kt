/*
 * Shared base for device view models. It exposes one-shot SingleLiveEvent signals that fragments
 * observe for closing, reloading and toast messages, plus a loading flag.
 */
package com.baidu.duer.superapp.device.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.baidu.duer.superapp.device.util.SingleLiveEvent

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 关闭界面
     */
    val closeEvent: SingleLiveEvent<Void> = SingleLiveEvent<Void>()

    /**
     * 通知重新加载数据
     */
    val reloadEvent: SingleLiveEvent<Void> = SingleLiveEvent<Void>()

    /**
     * Observed by BaseVmFragment.observeMessages, which shows each posted string as a centered
     * toast.
     */
    val messageEvent: SingleLiveEvent<String> = SingleLiveEvent<String>()

    /**
     * 通知父类关闭界面
     */
    fun close() {
        closeEvent.call()
    }


    /**
     * Created on first access; the builder forbids null values.
     */
    val showLoading: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData.UnPeekLiveDataBuilder<Boolean>().setAllowNullValue(false).create()
    }

}
