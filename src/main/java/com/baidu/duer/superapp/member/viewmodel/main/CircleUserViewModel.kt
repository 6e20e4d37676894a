/*
 * Exposes the members of one circle as LiveData, ordered by the repository with the logged-in
 * user's id. The factory passes the application and circle id, and updateUserMemberList swaps in a
 * freshly queried LiveData.
 */
package com.baidu.duer.superapp.member.viewmodel.main

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.loginUserId

class CircleUserViewModel(application: Application, val circleId:Long) : AndroidViewModel(application) {

    private val repository: UserRepository
    var userMemberList : LiveData<List<UserMember>>

    class CircleUserViewModelFactory(
        val application: Application,
        val circleId:Long
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleUserViewModel(application, circleId) as T
        }
    }

    init {
        val userDao = CircleDatabase.getInstance(application).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
        repository = UserRepository.getInstance(userDao, circleUserJoinDao)

        // loginUserId is read at this moment, and only updateUserMemberList picks up a later
        // value.
        userMemberList = repository.getUserMembersForCircleWithOrder(circleId, loginUserId)
    }

    // 从仓库重新获取成员列表的LiveData
    fun updateUserMemberList(){
        // This replaces the reference instead of posting into it, so observers still attached to
        // the old LiveData get nothing from the new one. Callers must observe userMemberList again
        // after calling this.
        userMemberList = repository.getUserMembersForCircleWithOrder(circleId, loginUserId)
    }

}
