/*
 * Searches for a user by phone number on an IO thread. The outcome is exposed through
 * userSearchResult, a loading state and a one-shot flag. Call searchPhone on the main thread,
 * because it sets loadingState directly. Then observe isSearchResultPrepared, read
 * userSearchResult when the flag is true, and call onSearchResultConsumed so the flag is not seen
 * again. circleId is only stored as LiveData starting from the constructor value.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.UserSearchResult
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.service.member.UserSearchInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CirclePhoneObserverViewModel(circleId: String) : ViewModel() {
    var userSearchResult: UserSearchResult? = null
        private set
    var circleId: MutableLiveData<String> = MutableLiveData()

    val isSearchResultPrepared = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<LoadingState>()

    private val compositeDisposable = CompositeDisposable()

    init {
        this.circleId.value = circleId
    }

    fun searchPhone(phone: String) {
        // Clearing first means a reader never sees the previous phone's result while the new
        // search runs.
        userSearchResult = null
        // clear cancels any search still running, so only the latest phone posts a result, and the
        // container stays usable for the add below.
        compositeDisposable.clear()
        loadingState.value =LoadingState.LOADING
        compositeDisposable.add(createSearchObservable(phone, "contactName")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    // Assigned before the flag is posted, so an observer reacting to true can read
                    // it.
                    userSearchResult = it
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(true)
                }, {
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(false)
                })
        )
    }

    private fun createSearchObservable(phone: String, contactName: String): Observable<UserSearchResult> {
        return Observable.create {
            // This is a blocking call made inside the IO subscription; a null response or a failed
            // parse both lead to onError below.
            val searchInfo = CircleNetworkApi.searchUserWithPhoneSync(phone)
                ?.let { info ->
                    GatewayHelper.parseResponse(info, UserSearchInfo::class.java)
                }

            searchInfo?.let { info ->
                if (it.isDisposed) return@create

                val userSearchResult = UserSearchResult()
                userSearchResult.searchInfo = info
                userSearchResult.phone = phone
                userSearchResult.contactName = contactName
                it.onNext(userSearchResult)
                it.onComplete()
            } ?: run {
                // Checked before onError as well, so a cancelled search ends silently instead of
                // reporting a failure.
                if (it.isDisposed) return@create

                it.onError(Exception("search user error"))
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * send the searchResult to consume only once
     */
    fun onSearchResultConsumed() {
        // LiveData replays its last value to new observers, so resetting to null stops a true from
        // firing again; observers must ignore null.
        isSearchResultPrepared.value = null
    }

    @Suppress("UNCHECKED_CAST")
    class CirclePhoneObserverViewModelFactory(private val circleId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast holds only for CirclePhoneObserverViewModel
            // requests.
            return CirclePhoneObserverViewModel(circleId) as T
        }
    }

    companion object {
        private const val TAG = "CirclePhoneObserverViewModel"
    }

}
