/*
 * Holds the state of a screen with one member switch in one circle and applies switch changes
 * optimistically. The title, description and label string ids are fixed when the view model is
 * built. updateSwitch sends MUSIC_FAVORITE to a routine that first queues the new value into the
 * local join row. It then sends the value to the server with editVirtualUser. If the network call
 * fails or the server returns a nonzero status, it writes the captured old value back and posts a
 * toast string id, which the screen clears through onToastShowed.
 */
package com.baidu.duer.superapp.member.viewmodel.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.member.utilities.loginDumiId
import com.baidu.duer.superapp.service.member.MemberSwitchType
import http.ResponseCallback2
import http.Response2
import logging.Logger2

class CircleSwitchSettingViewModel(
    val circleId: Long,
    val switchType: MemberSwitchType
) : ViewModel() {
    /**
     * Built from the app-wide database's user DAO and circle-user-join DAO; here it is used only
     * to save the join row.
     */
    private val userRepository: UserRepository = UserRepository.getInstance(
        CircleDatabase.getInstance(BaseApplication.getAppContext()).userDao(),
        CircleDatabase.getInstance(BaseApplication.getAppContext()).circleUserJoinDao()
    )

    val titleResId: LiveData<Int> = MutableLiveData(
        when(switchType){
            MemberSwitchType.MUSIC_FAVORITE -> R.string.member_switch_setting_music_favorite_title
            else -> R.string.member_switch_setting_music_favorite_title
        }
    )

    val descResId: LiveData<Int> = MutableLiveData(
        when(switchType){
            MemberSwitchType.MUSIC_FAVORITE -> R.string.member_switch_setting_music_favorite_desc
            else -> R.string.member_switch_setting_music_favorite_desc
        }
    )

    val labelResId: LiveData<Int> = MutableLiveData(
        when(switchType){
            MemberSwitchType.MUSIC_FAVORITE -> R.string.member_switch_setting_music_favorite_label
            else -> R.string.member_switch_setting_music_favorite_label
        }
    )

    /**
     * String resource id waiting to be toasted, or null when nothing is pending; set by network
     * callbacks and cleared by onToastShowed.
     */
    val toastMsgResId = MutableLiveData<Int?>()


    private fun updateMusicFavoriteSwitch(userMember: UserMember, switchValue: Boolean) {
        // Read before the asynchronous local write, which changes this same join object, so that a
        // failed request can restore it.
        val originalMusicFavoriteSwitch = userMember.join.musicFavoriteSwitch

        // 开关打开为1，关闭为2
        val switchInt: Int = if (switchValue) {
            1
        } else {
            2
        }

        // Changes the shared join object and saves it on the database write executor, so the
        // update happens later and off the calling thread; rollback reuses this helper.
        fun persistMusicFavoriteSwitch(userMember: UserMember, switchInt: Int) {
            CircleDatabase.databaseWriteExecutor.execute {
                userMember.join.musicFavoriteSwitch = switchInt
                userRepository.updateJoin(userMember.join)
            }
        }

        // 立即同步到本地数据库
        persistMusicFavoriteSwitch(userMember, switchInt)

        // A virtual member is sent with the logged-in account's dumiId, while the profile id is
        // always the member's own.
        val dumiId =
            if (userMember.user.isVirtual()) loginDumiId else userMember.user.dumiId
        val dumiProfileId = userMember.user.dumiProfileId

        var updateInfo = CircleUserVirtualInfo()
        // The server field uses the same encoding as the local column; for example, switchValue
        // false sends 2.
        updateInfo.personal_collect_switch = switchInt

        CircleNetworkApi.editVirtualUser(
            circleId,
            dumiId,
            dumiProfileId,
            updateInfo,
            object : ResponseCallback2<GatewayResp> {
                // On a transport failure the local value goes back to the captured original and
                // the failure toast is posted.
                override fun onFail(code: Int, e: Throwable?) {
                    persistMusicFavoriteSwitch(userMember, originalMusicFavoriteSwitch)
                    toastMsgResId.postValue(R.string.member_member_detail_music_favorite_failed)
                }

                override fun onSuccess(response: Response2<GatewayResp>) {
                    val resp =
                        GatewayHelper.parseResponse(response.body(), CircleBaseResult::class.java)
                    // Only a parsed response with a non-null, nonzero status is treated as a
                    // rejection; if the body has no status, the optimistic local value stays.
                    if (resp?.status != null) {
                        if (resp.status != 0) {
                            persistMusicFavoriteSwitch(userMember, originalMusicFavoriteSwitch)
                            toastMsgResId.postValue(R.string.member_member_detail_music_favorite_failed)
                        }
                    }
                }
            })
    }

    /**
     * The switchType argument, not the one given to the constructor, picks the branch; any other
     * type only gets logged.
     */
    fun updateSwitch(userMember: UserMember, switchType: MemberSwitchType, switchValue: Boolean) {
        Logger2.withTag("member-module")
            .log("updateswitch, userProfileId:${userMember.user.dumiProfileId}, switchName:${switchType.name}, switchValue:$switchValue")
        when (switchType) {
            MemberSwitchType.MUSIC_FAVORITE -> updateMusicFavoriteSwitch(userMember, switchValue)
            else -> return
        }
    }

    fun onToastShowed() {
        // Uses the value setter, so it must run on the main thread; without this reset, a view
        // that observes again would show the old toast again.
        toastMsgResId.value = null
    }

    /**
     * Passes circleId and switchType into the view model, which has no no-argument constructor;
     * modelClass is not checked before the cast.
     */
    class CircleSwitchSettingViewModelFactory(
        val circleId: Long,
        val switchType: MemberSwitchType
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CircleSwitchSettingViewModel(circleId, switchType) as T
        }
    }
}
