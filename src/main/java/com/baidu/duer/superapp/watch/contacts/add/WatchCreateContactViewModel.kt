/*
 * Holds an add-contact form as one mutable draft, republishes it through LiveData after each field
 * change, and submits it in the background. The four update methods all write into the same draft
 * instance and post it, so observers always receive that one object. submit checks the draft,
 * raises the loading flag, runs the blocking add call on the io scheduler and reports back on the
 * main thread. Pending work is tracked in the disposables set and dropped when the ViewModel is
 * cleared.
 */
package com.baidu.duer.superapp.watch.contacts.add

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import contacts2.ContactDraft
import contacts2.ContactsChangedEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WatchCreateContactViewModel(application: Application) : AndroidViewModel(application) {

    var message: String? = null
    /**
     * The only draft; updates mutate it in place rather than replacing it.
     */
    private val form: ContactDraft = ContactDraft()
    private val disposables = CompositeDisposable()
    val formLiveData = MutableLiveData<ContactDraft>()
    val showLoading = MutableLiveData<Boolean>()
    val addResult = MutableLiveData<Boolean>()

    init {
        // Set synchronously so observers see the empty draft at once; later updates use the
        // asynchronous postValue.
        formLiveData.value = form
    }

    fun updateName(name: String) {
        form.nickname = name
        formLiveData.postValue(form)
    }

    fun updateNumber(number: String) {
        // The number field is kept in duerId, and updateDuSn stores duSn in remark.
        form.duerId = number
        formLiveData.postValue(form)
    }

    fun updatePhone(phone: String) {
        form.phone = phone
        formLiveData.postValue(form)
    }

    fun updateDuSn(duSn: String) {
        form.remark = duSn
        formLiveData.postValue(form)
    }

    fun submit() {
        val name = form.nickname
        val number = form.duerId
        val phone = form.phone
        val duSn = form.remark
        // A name and at least one of number, phone or duSn are required
        if (name.isNullOrEmpty() || (number.isNullOrEmpty() && phone.isNullOrEmpty() && duSn.isNullOrEmpty())) {
            // Invalid input returns silently: loading, message and addResult stay unchanged.
            return
        }
        // setValue is used here and in the callbacks, so submit must be called on the main thread.
        showLoading.value = true
        disposables.add(createAddContactSingle(name, number, phone, duSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    showLoading.value = false
                    // message is assigned before addResult so an addResult observer reads the
                    // matching text.
                    message = ContactsHelper.getAddStatusMessage(result.first, result.second)
                    // Success only when the status code is exactly 0; a null or any other code
                    // counts as failure.
                    addResult.value = result.first != null && result.first == 0
                    if (addResult.value == true) {
                        // Other screens are notified only after a successful add.
                        EventBus.getDefault().post(ContactsChangedEvent())
                    }
                }, { throwable ->
                    showLoading.value = false
                    // Any error, including a null result from addContact, yields the generic
                    // failure string.
                    message = BaseApplication.appContext.getString(R.string.watch_contacts_add_status_fail)
                    addResult.value = false
                }))
    }

    override fun onCleared() {
        super.onCleared()
        // After disposal no result reaches the LiveData fields of a cleared ViewModel.
        disposables.dispose()
    }

    /**
     * Wraps the blocking ContactsHelper.addContact call, which takes phone before number, and
     * emits one pair of status code and status text, or an error when that call returns null.
     */
    private fun createAddContactSingle(name: String, number: String?, phone: String?, duSn: String?): Observable<Pair<Int?, String?>> {
        return Observable.create { emitter ->
            val result = ContactsHelper.addContact(name, phone, number, duSn)
            // Skips emitting if the subscriber was disposed during the blocking call.
            if (emitter.isDisposed) {
                return@create
            }
            if (result == null) {
                emitter.onError(Exception("Add contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

    class ContactsAddContactViewModelFactory(val application: Application) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this ViewModel through an unchecked cast.
            return WatchCreateContactViewModel(application) as T
        }

    }

}
