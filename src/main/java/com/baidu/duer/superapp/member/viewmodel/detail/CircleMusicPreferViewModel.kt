/*
 * Holds the editable style, player and language preference lists for one circle member, and saves
 * edits with an immediate local write that is undone if the server call fails. In bound mode the
 * member is read from the user repository, and a switchMap over that LiveData seeds the three
 * lists from the member's stored music and produces isSelf. Otherwise isSelf is fixed at true and
 * the lists come from the constructor arguments. The add and remove methods change the lists in
 * place and then reassign them so observers are notified.
 */
package com.baidu.duer.superapp.member.viewmodel.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.CircleUserVirtualInfo
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DIDPConfigRepository
import com.baidu.duer.superapp.member.data.MusicPrefer
import com.baidu.duer.superapp.member.data.MusicPreferRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserMusic
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.data.isSelf
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.member.utilities.loginDumiId
import com.baidu.duer.superapp.member.utilities.loginUserId
import app.gateway.GatewayHelper
import http.Response2
import http.ResponseCallback2

class CircleMusicPreferViewModel(
    application: Application,
    val circleId: Long,
    val isBoundUser: Boolean,
    userId: Long = 0,
    userProfileId: String? = null,
    stylePrefers: List<String>? = null,
    playerPrefers: List<String>? = null,
    languagePrefers: List<String>? = null

) : AndroidViewModel(application) {

    private val userRepository: UserRepository
    /**
     * Stays null when isBoundUser is false, so in that mode updateMusicPrefer finds no ids and
     * persistMusicPrefer writes nothing.
     */
    private var userMember: LiveData<UserMember>? = null

    val isSelf: LiveData<Boolean>
    val styles: MutableLiveData<MutableList<String>> = MutableLiveData()
    val languages: MutableLiveData<MutableList<String>> = MutableLiveData()
    val players: MutableLiveData<MutableList<String>> = MutableLiveData()
    val musicOptions: LiveData<MusicPrefer>
    val showLoading: MutableLiveData<Boolean>
    val isSaveSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val voiceRecordEnable: LiveData<Boolean>

    init {

        showLoading = MutableLiveData()
        val config = DIDPConfigRepository.getInstance(
            CircleDatabase.getInstance(application).didpConfigDao(),
        )
        voiceRecordEnable = config.isVoicePrintEnable(circleId)

        val musicRepository = MusicPreferRepository.getInstance(CircleDatabase.getInstance(application).musicPreferDao())
        userRepository = UserRepository.getInstance(
            CircleDatabase.getInstance(application).userDao(),
            CircleDatabase.getInstance(application).circleUserJoinDao(),
        )

        if (isBoundUser) {
            // With no userId above zero and no profile id, the logged-in user's own membership is
            // loaded and the member list is also requested from the network.
            if (userId <= 0L && userProfileId.isNullOrEmpty()) {
                userMember = userRepository.getUserMemberById(circleId, loginUserId)
                CircleNetworkApi.memberList(application, circleId)
            } else {
                userMember = userRepository.getUserMemberById(circleId, userId, userProfileId)
            }
            // Every emission of the member replaces all three lists, including later emissions,
            // which discards in-place edits made since. A null member returns null from the
            // lambda, so isSelf gets no new value and the lists are left unchanged.
            isSelf = Transformations.switchMap(userMember!!) { user: UserMember? ->
                user?.let {
                    // toMutableList makes a copy, so later add and remove calls do not change the
                    // member object's own music lists; a missing music entry gives an empty list.
                    styles.value = user.user.music?.style?.toMutableList() ?: ArrayList()
                    players.value = user.user.music?.player?.toMutableList() ?: ArrayList()
                    languages.value = user.user.music?.language?.toMutableList() ?: ArrayList()
                    val liveData = MutableLiveData<Boolean>()
                    liveData.value = user.user.isSelf()
                    liveData
                }
            }

            musicOptions = musicRepository.getMusicPrefer()
        } else {
            val liveData = MutableLiveData<Boolean>()
            liveData.value = true
            isSelf = liveData

            musicOptions = musicRepository.getMusicPrefer()

            styles.value = stylePrefers?.toMutableList() ?: ArrayList()
            languages.value = languagePrefers?.toMutableList() ?: ArrayList()
            players.value = playerPrefers?.toMutableList() ?: ArrayList()
        }
    }

    /**
     * Adds only when the option is absent, so adding "jazz" twice leaves one entry; a null list
     * value skips the add. Reassigning the same list object is what triggers observers, because
     * add alone sets no new value; setValue means this must run on the main thread.
     */
    fun addStylePrefer(option: String) {

        styles.value?.takeIf {
            !it.contains(option)
        }?.run {
            styles.value?.add(option)
            styles.value = styles.value
        }
    }

    /**
     * remove drops the first equal entry; the reassignment notifies observers even when nothing
     * matched.
     */
    fun removeStylePrefer(option: String) {
        styles.value?.remove(option)
        styles.value = styles.value
    }

    fun addLanguagePrefer(option: String) {

        languages.value?.takeIf {
            !it.contains(option)
        }?.run {
            languages.value?.add(option)
            languages.value = languages.value
        }
    }

    fun removeLanguagePrefer(option: String) {
        languages.value?.remove(option)
        languages.value = languages.value
    }

    fun addPlayerPrefer(option: String) {
        players.value?.takeIf {
            !it.contains(option)
        }?.run {
            players.value?.add(option)
            players.value = players.value
        }
    }

    fun removePlayerPrefer(option: String) {
        players.value?.remove(option)
        players.value = players.value
    }

    fun updateMusicPrefer(style: List<String>?, player: List<String>?, language: List<String>?) {

        val builder = UserMusic(language, style, player)
        // Captured before the local write so the failure paths can restore it; persistMusicPrefer
        // replaces the music field rather than editing this object.
        val previousMusic = userMember?.value?.user?.music
        // Applied locally right away; restored if the server call fails
        persistMusicPrefer(builder)

        val info = CircleUserVirtualInfo()
        info.music_type = style
        info.music_singer = player
        info.music_language = language
        val isVirtual = userMember?.value?.user?.isVirtual() == true
        // A virtual member is edited under the logged-in user's dumi id; otherwise the member's
        // own id is used, or 0 when no member is loaded.
        val userDumiId = if (isVirtual) loginDumiId else userMember?.value?.user?.dumiId ?: 0L
        val dumiProfileId = userMember?.value?.user?.dumiProfileId
        // showLoading stays true until one of the two callbacks posts false.
        showLoading.postValue(true)
        CircleNetworkApi.editVirtualUser(circleId, userDumiId, dumiProfileId, info, object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                persistMusicPrefer(previousMusic)
                showLoading.postValue(false)
                isSaveSuccess.postValue(false)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                // A null parse result or a null status falls through to success, so only an
                // explicit non-zero status triggers the rollback.
                val resp = GatewayHelper.parseResponse(response.body, CircleBaseResult::class.java)
                // A non-zero status means the server rejected the change
                if (resp != null && resp.status != null && resp.status != 0) {
                    persistMusicPrefer(previousMusic)
                    showLoading.postValue(false)
                    isSaveSuccess.postValue(false)
                    return
                }
                showLoading.postValue(false)
                isSaveSuccess.postValue(true)
            }
        })
    }

    /**
     * Runs on the database write executor and changes the member object currently held by
     * userMember in place before storing it; when no member is loaded it does nothing.
     */
    private fun persistMusicPrefer(music: UserMusic?) {
        CircleDatabase.databaseWriteExecutor.execute {
            userMember?.value?.user?.let {
                it.music = music
                userRepository.updateUser(it)
            }
        }
    }

    class CircleMusicPreferViewModelFactory(
        private val application: Application,
        private val circleId: Long,
        private val isBoundUser: Boolean,
        private val userId: Long = 0,
        private val userProfileId: String? = null,
        private val stylePrefers: List<String>? = null,
        private val playerPrefers: List<String>? = null,
        private val languagePrefers: List<String>? = null

    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast means any requested modelClass receives this view model, built from
         * the arguments stored in the factory.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CircleMusicPreferViewModel(
                application,
                circleId,
                isBoundUser,
                userId,
                userProfileId,
                stylePrefers,
                playerPrefers,
                languagePrefers,
            ) as T
        }
    }
}
