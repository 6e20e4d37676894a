/*
 * Gathers three sources of people to invite into a circle, each exposed as LiveData. The first is
 * suggested users from the login user's circles, turned into a flat list of circle labels, each
 * followed by its users. The second is the users of this circle, and the third is phone contacts
 * with a valid number. Suggestions pass through two chained switchMaps, from circle ids to members
 * to display items. Contacts load on an IO thread under compositeDisposable, which is disposed in
 * onCleared.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.SuggestUserMember
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.InviteCircleLabelItem
import com.baidu.duer.superapp.member.utilities.InviteListItem
import com.baidu.duer.superapp.member.utilities.InviteUserItem
import com.baidu.duer.superapp.member.utilities.getCircleIds
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.utilities.isValidPhone
import com.baidu.duer.superapp.service.contact.ContactInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import app.contacts.service.ContactProviderService

class CircleInviteUserListViewModel(application: Application, val circleId: Long) : AndroidViewModel(application) {
    private val userRepository: UserRepository
    private val compositeDisposable = CompositeDisposable()

    val inviteItemList: LiveData<List<InviteListItem>>
    val userList: LiveData<List<User>>
    val contactList = MutableLiveData<List<ContactInfo>>()

    init {
        val userDao = CircleDatabase.getInstance(application).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
        userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)

        // Each new list of circle ids replaces the member query; a null list drops the source and
        // leaves the previous suggestions in place.
        val suggestMembers = Transformations.switchMap(userRepository.getOtherCircleIdsForUser(getLoginUserId(), getCircleIds(), circleId)) { circleIds ->
            if (circleIds == null) {
                null
            } else {
                val loginUserId = getLoginUserId()
                userRepository.getSuggestUserMembers(loginUserId, circleIds, "1")
            }
        }

        inviteItemList = Transformations.switchMap(suggestMembers) { members: List<SuggestUserMember>? ->
            members?.let {
                val items = mutableListOf<InviteListItem>()
                // toMap keeps insertion order and puts a repeated id in its first position.
                // Members (c1,u1), (c2,u2), (c1,u3) produce: label c1, u1, u3, then label c2, u2.
                val circleIds = it.map { member -> member.circleId to member.circleName }.toMap()
                // Every circle gets an empty list here, before any users are added, so a repeated
                // id replacing its list loses nothing.
                val circleIdsToMembers = it.map { member -> member.circleId to mutableListOf<User>() }.toMap()

                it.forEach { member ->
                    circleIdsToMembers[member.circleId]?.add(member.user)
                }

                circleIds.keys.forEach { key ->
                    val name = circleIds[key] ?: return@forEach
                    items.add(InviteCircleLabelItem(name))
                    circleIdsToMembers[key]?.forEach { user ->
                        items.add(InviteUserItem(user))
                    }
                }

                // A new LiveData holding a snapshot is made on each emission; setting value
                // directly works because switchMap functions run on the main thread.
                MutableLiveData<List<InviteListItem>>().also { data ->
                    data.value = items
                }
            }
        }

        userList = userRepository.getUsers(circleId, "1")

        // Unlike the device-list model, this call also passes circleId and true.
        CircleNetworkApi.userCircleList(application, getLoginUserId(), circleId, true)

        getContact()

    }

    private fun createContactObservable(): Observable<List<ContactInfo>> {
        return Observable.create create@{
            // If the service cannot be created, contactInfos is null and the observable ends with
            // onError.
            val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
            val contactInfos =
                service?.getContactInfoList()?.filter { contactInfo ->
                    val phone = contactInfo.phone ?: return@filter false
                    return@filter isValidPhone(phone)
                }

            // Reading contacts can take time, so nothing is emitted if the subscription was
            // disposed meanwhile.
            if (it.isDisposed) return@create

            contactInfos?.let { infos ->
                it.onNext(ArrayList(infos))
                it.onComplete()
            } ?: it.onError(Exception("Get contacts list error"))
        }
    }


    private fun getContact() {
        compositeDisposable.add(createContactObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // observeOn(mainThread) makes the direct value assignment legal.
                contactList.value = it
            }, {
                // On error the message is only logged, and contactList keeps its previous value,
                // which is null before any success.
                Logger2.getLogger("member").log("getContact subscribe error")
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // dispose, not clear, so no subscription can be added after the view model is cleared.
        compositeDisposable.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class CircleInviteUserListViewModelFactory(
            val application: Application,
            val circleId: Long
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleInviteUserListViewModel(application, circleId) as T
        }
    }
}
