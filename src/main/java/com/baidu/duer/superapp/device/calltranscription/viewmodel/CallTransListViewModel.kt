/*
 * Exposes a paged, observable list of call transcription records for one user. initData suspends
 * to fetch the user id into userId. callTransList is built lazily on its first read, and it keys
 * its data source on whatever userId holds at that moment. So initData must finish before the list
 * is first observed; otherwise the source keeps the empty default id. Factory creates instances
 * for ViewModelProvider.
 */
package com.baidu.duer.superapp.device.calltranscription.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.orhanobut.logger.Logger

class CallTransListViewModel(app: Application): AndroidViewModel(app) {
    companion object {
        private const val PAGE_SIZE: Int = 20
    }

    var userId: String = ""

    val callTransList: LiveData<PagedList<CallTransData>> by lazy {
        Logger.t("CallTranscriptionListActivity")
                .i("initPageList:: getUserId = $userId")
        // Placeholders are off, so the list holds only items loaded so far. The initial load hint
        // equals the page size, so the first load asks for 20 items, like every later page.
        LivePagedListBuilder(
                CallTranscriptionDataManager.getDataSource(userId),
                PagedList.Config.Builder()
                        .setPageSize(PAGE_SIZE)
                        .setEnablePlaceholders(false)
                        .setInitialLoadSizeHint(PAGE_SIZE)
                        .build()).build()
    }

    suspend fun initData(){
        userId = CallTranscriptionManager.getUserId()
        Logger.t("CallTranscriptionListActivity")
            .i("initData:: getUserId = $userId")
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CallTransListViewModel(app) as T
        }
    }
}
