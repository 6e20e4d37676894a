/*
 * Collects fields for a new contact in one mutable form, validates it, and adds the contact
 * through ContactsHelper on an IO thread, reporting back on the main thread. The setters change
 * the shared form object and repost it, so observers always receive the same instance. submit sets
 * showLoading, then errorMessage and addResult, and posts a ContactsChangedEvent on success.
 * Pending work is disposed in onCleared.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.util3.ContactDisplayInfo
import app.util3.ContactsChangedEvent
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.BaseApplication
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable

class ContactsAddContactViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * formLiveData holds exactly this instance. Because setters mutate it in place, reposting is
     * what tells observers that it changed.
     */
    private val addForm = ContactDisplayInfo()

    val formLiveData = MutableLiveData<ContactDisplayInfo>()

    init {
        formLiveData.value = addForm
    }

    private val disposables = CompositeDisposable()

    /**
     * 提交表单加载时展示 loading
     */
    val showLoading = MutableLiveData<Boolean>()

    /**
     * 表单提交的结果
     */
    val addResult = MutableLiveData<Boolean>()

    var errorMessage: String? = null

    fun setNumber(number: String) {
        addForm.setDuerNumber(number)
        formLiveData.postValue(addForm)
    }

    fun setPhone(phone: String) {
        addForm.setPhone(phone)
        formLiveData.postValue(addForm)
    }

    fun setDuSn(duSn: String) {
        // duSn is stored in the form's alias field, and submit reads it back from there.
        addForm.setAlias(duSn)
        formLiveData.postValue(addForm)
    }

    fun updateName(name: String) {
        addForm.setName(name)
        formLiveData.postValue(addForm)
    }

    fun submit() {
        val name = addForm.name
        val number = addForm.duerNumber
        val phone = addForm.phone
        val duSn = addForm.alias
        // A name plus at least one of number, phone or duSn is required. With name "A" and all
        // three empty, submit returns silently and publishes neither loading nor a result.
        if (name.isNullOrEmpty() || (number.isNullOrEmpty() && phone.isNullOrEmpty() && duSn.isNullOrEmpty())) {
            return
        }

        showLoading.value = true

        val disposable = createAddObservable(name, number, phone, duSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showLoading.value = false
                // errorMessage is set before addResult so that an observer of addResult reads the
                // matching message. A first value of 0 means success, and a null first value
                // counts as failure.
                this.errorMessage = ContactsHelper.getAddStatusMessage(it.first, it.second)
                this.addResult.value = it.first == 0
                if (this.addResult.value == true) {
                    EventBus.getDefault().post(ContactsChangedEvent())
                }

            }, {
                showLoading.value = false
                this.errorMessage = BaseApplication.getInstance().getString(R.string.contacts_add_status_fail)
                this.addResult.value = false
            })
        disposables.add(disposable)
    }

    private fun createAddObservable(
        name: String,
        number: String?,
        phone: String?,
        duSn: String?
    ): Observable<Pair<Int?, String?>> {
        return Observable.create {
            // The helper takes phone before number, unlike this method's own parameters. If the
            // subscription is disposed during the blocking call, nothing is emitted. A null pair
            // becomes an error that reaches submit's failure branch.
            val pair = ContactsHelper.addContact(name, phone, number, duSn)
            if (it.isDisposed) {
                return@create
            }
            if (pair != null) {
                it.onNext(pair)
                it.onComplete()
            } else {
                it.onError(Exception("Add contact error"))
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


    class ContactsAddContactViewModelFactory(
        val application: Application
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and the cast is unchecked, so this factory must only be asked for
         * ContactsAddContactViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContactsAddContactViewModel(application) as T
        }

    }

}
