/*
 * Shows one contact parsed from a JSON string and updates or deletes it through ContactsHelper on
 * an IO thread. Name and phone edits are optimistic: the shared ContactInfo object is changed and
 * republished at once, and the server update follows. On a false result or an error, the old value
 * is restored and a toast is shown. Delete instead shows loading and waits for the result. Each
 * success posts a ContactsChangedEvent, and pending work is disposed in onCleared.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.util3.ContactsChangedEvent
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.service.contact.ContactInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable

/**
 * 联系人控制 详情页面 ViewModel
 */
class ContactsContactDetailViewModel(application: Application, contactInfoJsonStr: String?) :
        AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    /**
     * 提交表单加载时展示 loading
     */
    val showLoading = MutableLiveData<Boolean>()

    /**
     * 联系人信息
     */
    val contactInfo = MutableLiveData<ContactInfo>()

    /**
     * 删除联系人的结果
     */
    val deleteResult = MutableLiveData<Boolean>()

    init {
        // A parse exception leaves contactInfo null, which makes every edit and the delete do
        // nothing.
        contactInfo.value = try {
            JSON.parseObject(contactInfoJsonStr, ContactInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun updateName(name: String) {
        // it is the same object that contactInfo holds, so the rollback code below changes that
        // instance and republishes it.
        contactInfo.value?.let {
            val oldName = it.name
            it.name = name
            // Assigning value needs the main thread and notifies observers before the request even
            // starts.
            contactInfo.value = it
            // A null phone is sent as an empty string.
            val disposable =
                    updateContact("${it.contactId}", name, it.duerNumber, it.phone ?: "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ result ->
                                if (result) {
                                    EventBus.getDefault().post(ContactsChangedEvent())
                                } else {
                                    // A false result from the helper is handled like an error: the
                                    // old name is restored and the user is told.
                                    it.name = oldName
                                    contactInfo.value = it
                                    SystemUtils.showShortToast(
                                            getApplication(),
                                            R.string.contacts_update_fail
                                    )
                                }
                            }, { _ ->
                                it.name = oldName
                                contactInfo.value = it
                                SystemUtils.showShortToast(
                                        getApplication(),
                                        R.string.contacts_update_fail
                                )
                            })
            disposables.add(disposable)
        }
    }


    fun updatePhone(phone: String) {
        contactInfo.value?.let {
            val oldPhone= it.phone
            it.phone = phone
            contactInfo.value = it

            val disposable =
                    updateContact("${it.contactId}", it.name ?: "", it.duerNumber, phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ result ->
                                if (result) {
                                    EventBus.getDefault().post(ContactsChangedEvent())
                                } else {
                                    // Same rollback as in updateName, restoring the phone captured
                                    // before the edit.
                                    it.phone = oldPhone
                                    contactInfo.value = it
                                    SystemUtils.showShortToast(
                                            getApplication(),
                                            R.string.contacts_update_fail
                                    )
                                }
                            }, { _ ->
                                it.phone = oldPhone
                                contactInfo.value = it
                                SystemUtils.showShortToast(
                                        getApplication(),
                                        R.string.contacts_update_fail
                                )
                            })
            disposables.add(disposable)
        }
    }


    fun delete() {
        // Without a parsed contact, no loading is shown and nothing is sent.
        val contact = contactInfo.value ?: return
        showLoading.value = true
        val disposable = deleteContact("${contact.contactId}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                this.showLoading.value = false
                // deleteResult carries the helper's boolean. A false result and an error both
                // publish false, and only true posts the event.
                this.deleteResult.value = it
                if (it) {
                    EventBus.getDefault().post(ContactsChangedEvent())
                }

            }, {
                showLoading.value = false
                this.deleteResult.value = false
            })
        disposables.add(disposable)
    }


    private fun deleteContact(contactId: String): Observable<Boolean> {
        // A null helper result becomes an error. If the subscription is disposed during the
        // blocking call, nothing is emitted.
        return Observable.create {
            val result = ContactsHelper.deleteContact(contactId)
            if (it.isDisposed) {
                return@create
            }
            if (result != null) {
                it.onNext(result)
                it.onComplete()
            } else {
                it.onError(Exception("delete contact error"))
            }
        }
    }

    /**
     * 修改联系人表单
     */
    private fun updateContact(
        contactId: String,
        name: String,
        duerNumber: String?,
        phone: String
    ): Observable<Boolean> {
        return Observable.create {
            // Follows the same pattern as deleteContact. contactId arrives as the string form of
            // the contact's id.
            val result = ContactsHelper.updateContact(contactId, name, duerNumber, phone)
            if (it.isDisposed) {
                return@create
            }
            if (result != null) {
                it.onNext(result)
                it.onComplete()
            } else {
                it.onError(Exception("update contact error"))
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


    class ContactsContactDetailViewModelFactory(
        val application: Application,
        private val contactInfoJsonStr: String?
    ) : ViewModelProvider.Factory {

        /**
         * Passes the JSON string to the new model. modelClass is ignored and the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContactsContactDetailViewModel(application, contactInfoJsonStr) as T
        }

    }
}
