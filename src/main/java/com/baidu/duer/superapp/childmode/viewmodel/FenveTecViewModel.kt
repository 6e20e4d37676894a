/*
 * Fetches a paged list from FenveTecRepository, 10 entries per page, and publishes the results as
 * LiveData: an album list and three habit lists split by habitType 1, 10 and 2. initData requests
 * the current page and replaces every list. loadMore moves to the next page and appends only the
 * habit entries to the lists already held. The isLoading and hasMore flags gate loadMore, so
 * loadMore does nothing until initData has received a response reporting more pages. Both methods
 * launch coroutines on the main dispatcher in a new scope that is not tied to the ViewModel.
 */
package com.baidu.duer.superapp.childmode.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem
import com.baidu.duer.superapp.childmode.repository.FenveTecRepository
import com.baidu.duer.superapp.childmode.util.LoadingState
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FenveTecViewModel : ViewModel() {
    companion object {
        const val TAG = "FenveTecViewModel"
    }

    /**
     * These three selection fields are only held here; nothing in this class reads them.
     */
    var selectedName: String? = null
    var selectedId: String? = null
    var selectedDevice: BaseDevice? = null

    /**
     * Set through value rather than postValue, which works because both writers run on the main
     * dispatcher.
     */
    var loadingStateLiveData = MutableLiveData<LoadingState>()

    var albumListLiveData = MutableLiveData<MutableList<FenveTecAlbumItem>>()
    var habitOneListLiveData = MutableLiveData<MutableList<FenveTecPlanItem>>()
    var habitTenListLiveData = MutableLiveData<MutableList<FenveTecPlanItem>>()
    var habitTwoListLiveData = MutableLiveData<MutableList<FenveTecPlanItem>>()
    /**
     * Mirrors the private hasMore flag for observers.
     */
    var hasMoreLiveData = MutableLiveData<Boolean>()

    var isLoading = false
    private var hasMore = false

    private val repository by lazy { FenveTecRepository() }


    /**
     * Starts at 1, and initData requests whatever page this holds at the time it runs.
     */
    private var currentPage = 1
    fun loadMore() {
        // hasMore starts false, so a call before initData succeeds does nothing.
        if (!isLoading && hasMore) {
            CoroutineScope(Dispatchers.Main).launch {
                isLoading = true
                // The page is advanced before the request, so page 1 becomes 2 and the request
                // asks for 2.
                currentPage++
                val response = try {
                    repository.getFenveTecListFromCloud("all", currentPage, 10)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A failure keeps the lists already loaded and steps the page back so it is
                // requested again.
                if (response == null) {
                    currentPage--
                    albumListLiveData.postValue(albumListLiveData.value ?: ArrayList())
                    habitOneListLiveData.postValue(habitOneListLiveData.value ?: ArrayList())
                    habitTenListLiveData.postValue(habitTenListLiveData.value ?: ArrayList())
                    habitTwoListLiveData.postValue(habitTwoListLiveData.value ?: ArrayList())
                    isLoading = false
                    return@launch
                }
                // Only a successful response changes whether further pages are requested.
                hasMore = response.pagingInfo.hasMore
                hasMoreLiveData.postValue(response.pagingInfo.hasMore)
                // The type 1 list is appended to like the other two.
                habitOneListLiveData.value?.addAll(response.habitList.filter { it.habitType == 1 })
                habitOneListLiveData.postValue(habitOneListLiveData.value)
                // addAll changes the held list in place, and that same instance is then posted
                // again. If value is null, nothing is appended and null is posted.
                habitTenListLiveData.value?.addAll(response.habitList.filter { it.habitType == 10 })
                habitTenListLiveData.postValue(habitTenListLiveData.value)
                habitTwoListLiveData.value?.addAll(response.habitList.filter { it.habitType == 2 })
                habitTwoListLiveData.postValue(habitTwoListLiveData.value)
                // debug messages are built but not written anywhere
                habitTenListLiveData.value?.forEach { data ->
                    "loadMore::::: currentPage: $currentPage data: $data "
                }
                habitTwoListLiveData.value?.forEach { data ->
                    "loadMore::::: currentPage: $currentPage data: $data "
                }
                isLoading = false
                return@launch
            }
        }
    }

    fun initData() {
        CoroutineScope(Dispatchers.Main).launch {
            isLoading = true
            // The state changes to LOADING synchronously, before the network call suspends.
            loadingStateLiveData.value = LoadingState.LOADING
            val response = try {
                repository.getFenveTecListFromCloud("all", currentPage, 10)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (response == null) {
                // Posting empty lists rather than leaving them unset gives observers a non-null
                // value. It also lets a later loadMore append to these lists.
                albumListLiveData.postValue(ArrayList())
                habitOneListLiveData.postValue(ArrayList())
                habitTenListLiveData.postValue(ArrayList())
                habitTwoListLiveData.postValue(ArrayList())
                loadingStateLiveData.value = LoadingState.ERROR
                return@launch
            }
            hasMore = response.pagingInfo.hasMore
            hasMoreLiveData.postValue(response.pagingInfo.hasMore)
            // The album list is assigned only here; loadMore never adds to it.
            albumListLiveData.postValue(response.albumList)
            val habitList = response.habitList
            // toMutableList turns the filtered List into the MutableList type these LiveData hold,
            // which loadMore then appends to. Entries whose habitType is not 1, 10 or 2 are
            // dropped.
            habitOneListLiveData.postValue(habitList.filter { it.habitType == 1 }
                .toMutableList())
            habitTenListLiveData.postValue(habitList.filter { it.habitType == 10 }
                .toMutableList())
            habitTwoListLiveData.postValue(habitList.filter { it.habitType == 2 }
                .toMutableList())
            // SUCCESS is set only after all four lists have been posted.
            loadingStateLiveData.value = LoadingState.SUCCESS
            isLoading = false
            // debug messages are built but not written anywhere
            habitTenListLiveData.value?.forEach { data ->
                "initData::::: currentPage: $currentPage data: $data "
            }
            habitTwoListLiveData.value?.forEach { data ->
                "initData::::: currentPage: $currentPage data: $data "
            }
            return@launch
        }
    }
}
