/*
 * Keeps the signed-in user's profile fields in LiveData and refreshes them from two sources: the
 * account service for user name and portrait, and the gateway's getUserInfo for nickname, gender
 * and birthday. Edits go through updateProfile to the gateway's changeUserProfile, one field at a
 * time. On success the matching LiveData is updated locally, and on failure a string resource id
 * is posted to errorResId. All writes use postValue, so callbacks may run on any thread and
 * observers still receive the values on the main thread.
 */
package profile

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.gateway.GatewayHelper
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.bean.GetPersonalInfoOutput
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.member.api.EditPersonalInfoReqParam
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import user.profile.UserProfile
import account.AccountService
import account.UserInfoCallback

/**
 * 个人中心数据处理类
 */
class PersonalCenterRepository {

    companion object {

        const val TAG = "PersonalCenterRepository"

        @Volatile
        private var instance: PersonalCenterRepository? = null

        fun getInstance(): PersonalCenterRepository {
            return this.instance ?: synchronized(this) {
                this.instance ?: PersonalCenterRepository().also {
                    this.instance = it
                }
            }
        }
    }

    var portrait: MutableLiveData<String> = MutableLiveData()

    var userName = MutableLiveData<String>()

    var nickName = MutableLiveData<String>()

    var genderText: MutableLiveData<String> = MutableLiveData()

    var birthday: MutableLiveData<Long> = MutableLiveData()

    /**
     * Holds a string resource id for the last failed edit, chosen by the update method that
     * failed.
     */
    var errorResId: MutableLiveData<Int> = MutableLiveData() //错误信息

    /**
     * 修改个人信息
     */
    fun updateProfile(
        userName: String? = null,
        birthday: Long? = null,
        gender: Int? = null,
        callback: ResponseCallback2<GatewayResp>? = null
    ) {
        // Fields left null are passed as null, and each update method below sets exactly one of
        // them.
        val reqParam = EditPersonalInfoReqParam(userName, birthday, gender)
        val gatewayReq = GatewayReq(
            "evnonex://account/changeUserProfile", reqParam
        )
        GatewayHelper.send(gatewayReq, callback)

    }

    /**
     * fetch user info from cloud.
     */
    fun fetchAccountInfo() {
        val instance = Skeleton.getInstance()
        // Returns without fetching or logging if the service cannot be created.
        val accountService =
            instance.generateServiceInstance(AccountService::class.java) ?: return

        accountService.getUserInfo(true, object : UserInfoCallback {
            override fun onSuccess(userInfo: BaiduUserInfo?) {
                Logger2.getLogger(TAG)
                    .info("fetchAccountInfo from cloud Success, ${userInfo}")

                // Each field is posted only when the cloud value is present and differs from the
                // current one, so observers are not woken by an unchanged name or portrait.
                // TextUtils.equals treats two nulls as equal.
                if (userInfo?.uname != null &&
                    !TextUtils.equals(userInfo.uname, userName.value)
                ) {
                    userName.postValue(userInfo.uname)
                }

                if (userInfo?.portrait != null &&
                    !TextUtils.equals(userInfo.portrait, portrait.value)
                ) {
                    portrait.postValue(userInfo.portrait)
                }
            }

            override fun onFail(errorCode: Int, errMsg: String) {
                Logger2.getLogger(TAG).error("fetchAccountInfo from cloud error")
            }
        })
    }

    /**
     * 获取用户信息
     * 拉取用户信息，更新昵称，性别和生日
     */
    fun fetchUserInfo() {
        val requesetCallback: ResponseCallback2<GatewayResp> = object : ResponseCallback2<GatewayResp> {

            override fun onSuccess(response: Response2<GatewayResp>) {
                // If parsing yields null, nothing is posted and nothing is logged.
                val gatewayResp = GatewayHelper.parseResponse(
                    response.getData(), GetPersonalInfoOutput.PersonalInfo::class.java
                )
                gatewayResp?.let {
                    Logger2.getLogger(TAG).info("fetchUserInfo Success")
                    // Each field is applied only when the response carries it, so a partial
                    // response leaves the other values as they were.
                    it.nickName?.let { it1 -> nickName.postValue(it1) }
                    it.gender?.let { it1 -> applyGenderText(it1) }
                    it.birthday?.let { birthdayMilliseconds ->
                        birthday.postValue(birthdayMilliseconds?.toLong())
                    }
                }
            }

            override fun onFail(errCode: Int, throwable: Throwable?) {
                Logger2.getLogger(TAG).error("fetchUserInfo Error")
            }
        }
        val gatewayReq =
            GatewayReq("evnonex://account/getUserInfo")
        GatewayHelper.send(gatewayReq, requesetCallback)
    }

    private fun applyGenderText(gender: Int) {
        // 0 maps to unset, 1 to male and 2 to female. Any other code leaves genderText unchanged.
        when (gender) {
            0 -> genderText.postValue("未设置")
            1 -> genderText.postValue("男")
            2 -> genderText.postValue("女")
        }
    }


    fun updateUserName(newName: String) {
        updateProfile(userName = newName, callback = object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val data = GatewayHelper.parseResponse(
                    response.getData(), CircleBaseResult::class.java
                )

                data?.let {
                    // A null status counts as success, the same as 0. On success the new name is
                    // also broadcast on EventBus as a UserProfile built from newName and two
                    // nulls. Status 230049 selects the illegal-name message, and any other status
                    // selects the generic failure. A null parse result posts neither.
                    if (it.status == null || it.status == 0) {
                        Logger2.getLogger(TAG).info("updateUserName Success")
                        nickName.postValue(newName)
                        EventBus.getDefault().post(UserProfile(newName, null, null))
                    } else if (it.status == 230049) {
                        errorResId.postValue(R.string.member_member_detail_name_illegal)
                    } else {
                        errorResId.postValue(R.string.member_member_detail_name_failed)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                errorResId.postValue(R.string.member_member_detail_name_failed)
            }
        })
    }

    fun updateBirthday(newBirthday: Long) {
        updateProfile(birthday = newBirthday, callback = object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val data = GatewayHelper.parseResponse(
                    response.getData(), CircleBaseResult::class.java
                )

                data?.let {
                    // Uses the same status rule as updateUserName, so the stored birthday changes
                    // only after the server accepts it.
                    if (it.status == null || it.status == 0) {
                        Logger2.getLogger(TAG).info("updateBirthday Success")
                        birthday.postValue(newBirthday)
                    } else {
                        errorResId.postValue(R.string.member_member_detail_birthday_failed)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                errorResId.postValue(R.string.member_member_detail_birthday_failed)
            }

        })
    }

    fun updateGender(gender: Int) {
        updateProfile(gender = gender,callback = object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val data = GatewayHelper.parseResponse(
                    response.getData(), CircleBaseResult::class.java
                )
                data?.let {
                    if (it.status == null || it.status == 0) {
                        Logger2.getLogger(TAG).info("updateGender Success")
                        // Reuses the code-to-text mapping, so a code outside 0 to 2 is sent to the
                        // server but does not change genderText.
                        applyGenderText(gender)
                    } else {
                        errorResId.postValue(com.baidu.duer.superapp.business.settings.R.string.settings_gender_changed_failed)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                errorResId.postValue(com.baidu.duer.superapp.business.settings.R.string.settings_gender_changed_failed)
            }

        } )
    }
}
