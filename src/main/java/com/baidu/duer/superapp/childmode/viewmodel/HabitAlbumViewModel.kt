/*
 * Loads a paged list of habit albums, 10 per page, into albumList. initData fetches the current
 * page and replaces the whole response, and loadMore appends the pages after it. The loading and
 * hasMore flags gate loadMore, and loadingState follows only the first load.
 */
package com.baidu.duer.superapp.childmode.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.duer.superapp.childmode.bean.HabitAlbumListResponse
import com.baidu.duer.superapp.childmode.repository.FenveTecRepository
import com.baidu.duer.superapp.childmode.util.LoadingState
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HabitAlbumViewModel : ViewModel() {
    private val repository by lazy { FenveTecRepository() }
    var deviceId: String? = null
    var clientId: String? = null
    var device: BaseDevice? = null
    var loading = false
    private var page = 1
    /**
     * Starts false, so loadMore does nothing until initData has stored the server's hasMore value.
     */
    private var hasMore = false
    fun loadMore() {
        if (loading) return
        if (!hasMore) return
        CoroutineScope(Dispatchers.Main).launch {
            loading = true
            // the page advances before the request and steps back when it fails
            page = page+1
            val data = repository.getHabitAlbumListFromCloud(page, 10)
            // Example: after initData on page 1, loadMore requests page 2; if that returns null,
            // page drops back to 1, so the next loadMore asks for page 2 again.
            if (data == null) {
                page = page-1
                loading = false
                return@launch
            }
            hasMore = data.pagingInfo.hasMore
            // Items are appended to the existing response's list in place, and that same object is
            // posted again so observers are notified; if albumList holds no value yet, the append
            // is skipped.
            albumList.value?.list?.addAll(data.list)
            albumList.value?.pagingInfo = data.pagingInfo
            albumList.postValue(albumList.value)
            loading = false
        }

    }

    fun initData() {
        CoroutineScope(Dispatchers.Main).launch {
            loading = true
            loadingState.value = LoadingState.LOADING
            // On a fresh ViewModel page is 1, so this fetches the first page.
            val data = repository.getHabitAlbumListFromCloud(page, 10)
            if (data == null) {
                loadingState.value = LoadingState.ERROR
                return@launch
            }
            hasMore = data.pagingInfo.hasMore
            albumList.postValue(data)
            loadingState.value = LoadingState.SUCCESS
            loading = false
        }
    }
    var loadingState = MutableLiveData<LoadingState>()
    var albumList = MutableLiveData<HabitAlbumListResponse>()
}
