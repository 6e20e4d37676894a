package member

import androidx.lifecycle.LiveData
import callback.ResultCallback2
import com.baidu.duer.superapp.service.member.CircleSearchInfo
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.UserSearchInfo

/** Family-circle service: the members that member.service.CircleProviderImpl implements and the callers use. */
interface CircleProvider {
    fun applyAuth(clientId: String?, deviceId: String?, authType: MemberAuthType?)
    fun sendApplyAuthReq(authType: MemberAuthType?)
    fun editAuth(authType: MemberAuthType?, value: Boolean, callback: ResultCallback2<String>?)
    fun hasAuth(clientId: String?, deviceId: String?, authType: MemberAuthType?): Boolean
    fun hasAuth(authType: MemberAuthType?): Boolean
    fun hasAuth(authType: MemberAuthType?, circleId: Long, userId: Long): Boolean
    fun getAuthLiveData(authType: MemberAuthType?): LiveData<Boolean>
    fun hasAdminAuth(): Boolean
    fun hasAdminAuth(circleId: Long): Boolean
    fun canUseParentControl(clientId: String?, deviceId: String?): Boolean
    fun canUseWatchListen(): Boolean
    fun canUseWatchSet(): Boolean
    fun canUseRemoteControl(): Boolean
    fun processMessage(type: Int, payload: String?)
    fun processUnreadMessage(msgId: Long, msgIdString: String?, desc: String?, type: Int, payload: String?)
    fun refreshMemberList(circleId: Long)
    fun refreshUserMusicFavoriteCount(circleId: Long?, dumiProfileId: String?)
    fun refreshUserMusicFavoriteSwitch(circleId: Long?, dumiProfileId: String?)
    fun getCallUrlByCircleId(circleId: Long): String?
    fun getApplyJoinUnreadCount(circleId: Long): Int
    fun applyJoinCircle(number: String, callback: ResultCallback2<String>)
    fun searchCircleWithNumberSync(number: String): CircleSearchInfo?
    fun searchCurrentCircleUrl(): String?
    fun searchUserWithPhoneSync(phone: String?): UserSearchInfo?
    fun showGrantAuthTip(authType: MemberAuthType?)
    fun userIsAllCircle(userIds: List<String>): Boolean
}
