/*
 * Holds one contact for a detail screen and lets the user change its phone or name or delete it.
 * The contact is parsed from a JSON string when the view model is built and exposed as LiveData.
 * Phone and name edits are shown at once, then sent to ContactsHelper on a background thread; if
 * that fails, the old value is put back and a toast is shown. A successful edit or delete posts a
 * ContactsChangedEvent on EventBus. Deletion turns showLoading on around the call and reports the
 * outcome through deleteResult. Every subscription goes into one CompositeDisposable, which
 * onCleared disposes.
 */
package com.baidu.duer.superapp.watch.contacts.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import contacts2.ContactsChangedEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class WatchContactDetailViewModel(
    application: Application,
    contactInfoJsonStr: String?
) : AndroidViewModel(application) {
    /**
     * Lets ViewModelProvider build the view model with the extra JSON argument. create ignores
     * modelClass, so this factory must only be asked for a WatchContactDetailViewModel.
     */
    class ContactsContactDetailViewModelFactory(
        val application: Application,
        private val contactInfoJson: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return WatchContactDetailViewModel(application, contactInfoJson) as T
        }
    }

    /**
     * Holds null when parsing fails; updatePhone, updateName and delete then do nothing.
     */
    val contactInfo = MutableLiveData<ContactInfo>()
    val showLoading = MutableLiveData<Boolean>()

    /**
     * Set only by delete: true on success, false when the helper reports false or the call errors.
     */
    val deleteResult = MutableLiveData<Boolean>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        // A parse exception leaves contactInfo null instead of failing construction.
        contactInfo.value = try {
            JSON.parseObject(contactInfoJsonStr, ContactInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun updatePhone(
        phone: String
    ) {
        val contactInfo = this.contactInfo.value
        if (contactInfo != null) {
            // Show the new phone right away; restore the old one if the update fails
            val old = contactInfo.phone
            contactInfo.phone = phone
            // The same mutated object is reassigned so that observers are notified; setValue
            // dispatches even when the value is the same instance.
            this.contactInfo.value = contactInfo
            // The helper call runs on the io scheduler. Results come back on the main thread
            // because the LiveData value setter and the toast must run there.
            disposables.add(
                createUpdateObservable(
                    contactId = contactInfo.contactId.toString(),
                    name = contactInfo.name.toString(),
                    duerNumber = contactInfo.duerNumber,
                    phone = phone
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result) {
                            // Posted only after the helper confirms the change, so subscribers
                            // never react to the optimistic value alone.
                            EventBus.getDefault().post(ContactsChangedEvent())
                        } else {
                            // A false result from the helper is treated like an error: the old
                            // value is put back.
                            contactInfo.phone = old
                            this.contactInfo.value = contactInfo
                            SystemUtils.showShortToast(getApplication<Application>(), R.string.watch_contacts_update_fail)
                        }
                    }, {
                        // Reached when the helper returned null, which the observable turns into
                        // onError, or when the helper threw.
                        contactInfo.phone = old
                        this.contactInfo.value = contactInfo
                        SystemUtils.showShortToast(getApplication<Application>(), R.string.watch_contacts_update_fail)
                    })
            )
        }
    }

    fun updateName(
        name: String
    ) {
        val contactInfo = this.contactInfo.value
        if (contactInfo != null) {
            // Show the new name right away; restore the old one if the update fails
            val old = contactInfo.name
            // Follows the same optimistic pattern as updatePhone. The unchanged phone is sent
            // along because the update takes every field.
            contactInfo.name = name
            this.contactInfo.value = contactInfo
            disposables.add(
                createUpdateObservable(
                    contactId = contactInfo.contactId.toString(),
                    name = name,
                    duerNumber = contactInfo.duerNumber,
                    phone = contactInfo.phone.toString()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result) {
                            EventBus.getDefault().post(ContactsChangedEvent())
                        } else {
                            contactInfo.name = old
                            this.contactInfo.value = contactInfo
                            SystemUtils.showShortToast(getApplication<Application>(), R.string.watch_contacts_update_fail)
                        }
                    }, {
                        contactInfo.name = old
                        this.contactInfo.value = contactInfo
                        SystemUtils.showShortToast(getApplication<Application>(), R.string.watch_contacts_update_fail)
                    })
            )
        }
    }

    fun delete() {
        val contactInfo = this.contactInfo.value
        if (contactInfo != null) {
            // Stays true until one of the two callbacks clears it.
            showLoading.value = true
            disposables.add(
                createDeleteObservable(contactInfo.contactId.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        showLoading.value = false
                        // The helper's Boolean is passed through as it is, so the UI can tell a
                        // refused delete (false) from a success.
                        deleteResult.value = result
                        if (result) {
                            EventBus.getDefault().post(ContactsChangedEvent())
                        }
                    }, {
                        showLoading.value = false
                        deleteResult.value = false
                    })
            )
        }
    }

    /**
     * Builds a cold Observable, so the helper runs only on subscribe, on the scheduler that
     * subscribeOn picks. A null result becomes onError; otherwise the Observable emits one value
     * and completes.
     */
    fun createDeleteObservable(
        contactId: String
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            val result = ContactsHelper.deleteContact(contactId)
            // Skips emitting when the subscription was disposed while the blocking call ran, for
            // example after the view model was cleared.
            if (emitter.isDisposed) {
                return@create
            }
            if (result == null) {
                emitter.onError(Exception("delete contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

    /**
     * Uses the same contract as createDeleteObservable. All four fields are sent, so callers pass
     * the current values for any field they leave unchanged.
     */
    fun createUpdateObservable(
        contactId: String,
        name: String,
        duerNumber: String?,
        phone: String
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            val result = ContactsHelper.updateContact(
                contactId,
                name,
                duerNumber,
                phone
            )
            if (emitter.isDisposed) {
                return@create
            }
            if (result == null) {
                emitter.onError(Exception("update contact error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending callbacks from touching LiveData or showing toasts after clearing. A
        // helper call that has already started still runs to its end, because the lambda checks
        // isDisposed only afterwards.
        disposables.dispose()
    }
}
