package com.baidu.duer.superapp.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.AccountService
import account.UserInfoCallback
import app.soldarex.BabySpaceEvent
import app.util5.CacheStore
import app.util5.PrefsUtils
import org.greenrobot.eventbus.EventBus
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult
import com.baidu.duer.superapp.business.settings.ui.MineCenterCardView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.databinding.AppFragmentUserBinding
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.bumptech.glide.Glide
import config.AppConfService
import messageapi.UnreadCountChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionController
import pushapi.CallSwitchService
import router.Router2
import router.UrlRouter

/**
 * The me tab's page (layout app_fragment_user through [AppFragmentUserBinding]): the signed-in user's
 * name (or the sign-in entry) with the message center and account settings, the member cards from
 * the VIP entry info, the baby space entrance, the smart home card and the rows (feedback, customer
 * service, the speaker app's bonus, about), with the push permission tip bar that PushProviderImpl
 * keys as "_UserFragment" on top.
 */
class UserFragment : BaseFragment() {

    var binding: AppFragmentUserBinding? = null

    private val accountService: AccountService?
        get() = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = AppFragmentUserBinding.inflate(inflater, container, false)
        binding = b
        b.llTop.setOnClickListener { openAccount("/settings/PersonalInfoManagerActivity") }
        b.ivUserSetting.setOnClickListener { openAccount("/settings/UserActivity") }
        b.messageCenter.setOnClickListener { UrlRouter.getInstance().open(MESSAGE_CENTER) }
        b.clSoldaRexAssistant.setOnClickListener { UrlRouter.getInstance().open(BABY_SPACE) }
        b.feedbackView.setOnClickListener {
            Skeleton.getInstance().generateServiceInstance(PermissionController::class.java)
                ?.setState(requireActivity(), PermissionController.STATE_PENDING)
        }
        b.customerServiceView.setOnClickListener { openWeb(customerServiceUrl()) }
        b.jalvozoBonusView.setOnClickListener { openWeb(getString(R.string.settings_bonus_wechat_link)) }
        b.aboutView.setOnClickListener { Router2.getInstance().build("/settings/AboutActivity").navigation() }
        // The bonus row is the speaker app's.
        b.jalvozoBonusView.visibility = if (BaseApplication.isSpeakerApp()) View.VISIBLE else View.GONE
        EventBus.getDefault().register(this)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        val b = binding ?: return
        showUser(b)
        b.messageCenter.setPointCount(PrefsUtils.getDefaultPref(requireContext(), "key_message_unread_count", 0))
        b.customerServiceView.visibility = if (customerServiceUrl().isNullOrEmpty()) View.GONE else View.VISIBLE
        showMemberCards(b)
        Skeleton.getInstance().generateServiceInstance(CallSwitchService::class.java)
            ?.updatePermissionBar(b.flPushBarBody, PUSH_BAR_TAG)
    }

    /** The signed-in user's name from the account service, or the sign-in entry. */
    fun showUser(b: AppFragmentUserBinding) {
        val name = b.llTop.findViewById<TextView>(R.id.tv_name)
        val service = accountService
        if (service == null || !service.isLoggedIn) {
            name.setText(R.string.app_user_login)
            return
        }
        service.getUserInfo(false, object : UserInfoCallback {
            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                if (!baiduUserInfo.uname.isNullOrEmpty()) {
                    name.text = baiduUserInfo.uname
                }
            }

            override fun onFail(errorCode: Int, errMsg: String) {
            }
        })
    }

    /** The VIP entry info's member center: its card and its entries' strip, kept by the main screen. */
    fun showMemberCards(b: AppFragmentUserBinding) {
        val payload = CacheStore.readObject(requireContext(), "homepage", "app_vip_entry_info", 0L)
            as? VipEntryInfoResult.Payload
        val entry = payload?.vipCenterEntry
        if (entry?.enabled != true) {
            b.mineCenterCard.hideAndClear()
            b.membershipCard.visibility = View.GONE
            return
        }
        b.mineCenterCard.bindSingleCard(MineCenterCardView.CARD_MODE.MEMBER, entry.title, entry.subTitle, null,
            entry.button?.clickUrl, entry.backgroundUrl, entry.button?.backgroundUrl, entry.button?.text, entry.iconUrl)
        b.membershipCard.setEntries(entry.entryList)
        b.membershipCard.visibility = if (entry.entryList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadCountChangeEvent(event: UnreadCountChangeEvent) {
        binding?.messageCenter?.setPointCount(event.count)
    }

    /** The baby space's first baby's picture on its entrance. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onBabySpaceEvent(event: BabySpaceEvent) {
        val b = binding ?: return
        val url = event.newSoldaRexAssistantBabySpaceInfo?.babyList?.firstOrNull()?.headImage ?: return
        Glide.with(this).load(url).into(b.ivBabyPic)
    }

    /** A signed-in user's account screen; else the sign-in. */
    private fun openAccount(route: String) {
        val service = accountService
        if (service != null && service.isLoggedIn) {
            Router2.getInstance().build(route).navigation()
        } else {
            service?.login()
        }
    }

    private fun customerServiceUrl(): String? =
        Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
            ?.getDidpModel(false)?.value?.appCustomerServiceConfigUrl

    private fun openWeb(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("web_url", url)
        bundle.putInt("webview_type", 0)
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
    }

    companion object {
        /** The push permission tip bar's key in PushProviderImpl. */
        const val PUSH_BAR_TAG = "_UserFragment"

        const val MESSAGE_CENTER = "xiaoduapp://open_flutter_page?page=MessageCenterPage"

        const val BABY_SPACE = "xiaoduapp://open_flutter_page?page=SoldaRexAssistantHome"
    }
}
