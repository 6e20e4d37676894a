/*
 * Exposes a paged list of call transcription records for the user whose id is fetched
 * asynchronously. initData must finish before callTransList is first read, because the lazy block
 * reads userId only once, when it first runs. Any data source built earlier keeps the empty
 * initial id for the life of this view model.
 */
package com.baidu.duer.superapp.calltranscription.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import logging.Logger

class CallTransListViewModel(app: Application) : AndroidViewModel(app) {

    var userId = ""

    /**
     * Suspends until the user id is fetched, then stores it for the lazy paged list.
     */
    suspend fun initData() {
        userId = CallTranscriptionManager.getUserId()
        Logger.tag("CallTranscriptionListActivity").print("initData:: getUserId = $userId")
    }

    /**
     * Built once on first access; later changes to userId do not reach an existing list.
     */
    val callTransList: LiveData<PagedList<CallTransData>> by lazy {
        Logger.tag("CallTranscriptionListActivity").print("initPageList:: getUserId = $userId")
        LivePagedListBuilder(
                CallTranscriptionDataManager.getDataSource(userId),
                PagedList.Config.Builder().let {
                    it.setPageSize(PAGE_SIZE)
                    // With placeholders off, the list grows only as pages arrive, so its size is
                    // the number of loaded items rather than the full count.
                    it.setEnablePlaceholders(false)
                    // The first load asks for 20 rows, the same as each later page.
                    it.setInitialLoadSizeHint(PAGE_SIZE)
                    it.build()
                }
        ).build()
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {

        /**
         * Returns a CallTransListViewModel whatever class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CallTransListViewModel(app) as T
        }

    }

    companion object {
        private const val PAGE_SIZE = 20
    }

}
