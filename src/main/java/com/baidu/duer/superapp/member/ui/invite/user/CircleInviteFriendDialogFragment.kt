/*
 * Shows a bottom-sheet dialog that invites one phone number into a circle by SMS or by a WeChat
 * share, and records statistics for each outcome. newInstance packs everything into the fragment
 * arguments, and onCreateView unpacks them into fields before building the view model. Either
 * invite button first calls the server invite API through inviteFriend, then opens the chosen
 * share channel, then dismisses the dialog. dismissMethod is set in onClick and read in onDismiss,
 * so the dismiss-time report depends on which button was pressed, if any. The share links and
 * message texts come from getDownloadUrl, which varies them by sourFrom and circleType.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.isValidPhone
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.net.URLEncoder
import http.ResponseCallback2
import http.Response2
import com.baidu.duer.share.ShareCallback
import util.ToastUtil

class CircleInviteFriendDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var closeView: View

    private lateinit var messageView: View

    private lateinit var wechatView: View

    private lateinit var nameTV: TextView

    /**
     * Invitee number read from the arguments. It is sent to the invite API and, when isValidPhone
     * accepts it, used as the SMS recipient.
     */
    private var phone = ""

    private var msgId: String = ""

    private var circleId: Long = 0

    private var circleType = ""

    private var circleManagerName = ""

    /**
     * Compared against "invite_circle_from_observer" in three places. A match adds the HOME_SEE
     * rule (with admin rights), routes WeChat sharing through the view model, and switches
     * getDownloadUrl to its other link form.
     */
    private var sourFrom: String = ""

    /**
     * 弹窗关闭方式
     * 0. 未点击
     * 1. 点击邀请
     * 2. 主动取消
     */
    private var dismissMethod: Int = 0

    private lateinit var circleViewModel: CircleViewModel

    /**
     * Stays false until loginUserMember emits a non-null member. A click before that sends no
     * HOME_SEE rule.
     */
    private var hasAdminAuth: Boolean = false

    companion object {
        /**
         * Only nullable values may be null here; onCreateView turns a null phone, id or name
         * string into "", and a missing circleId into 0. The extraInfo parcelable travels in the
         * same bundle that the statistics calls later read with
         * ExtraInfo.CREATOR.fromBundle(arguments).
         */
        fun newInstance(
            phone: String,
            name: String?,
            msgId: String?,
            circleId: Long,
            circleType: String?,
            circleManagerName: String?,
            sourFrom: String = "",
            extraInfo: ExtraInfo? = null
        ): CircleInviteFriendDialogFragment {
            return CircleInviteFriendDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("user_phone", phone)
                    putString("user_name", name)
                    putString("join_member_msg_id", msgId)
                    putLong("circle_id", circleId)
                    putString("circle_type", circleType)
                    putString("circle_manager_name", circleManagerName)
                    putString("invite_circle_from", sourFrom)
                    putParcelable("intent_key_extra_info", extraInfo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page-view report runs here, before any view exists; it reads only the arguments
        // bundle, which newInstance has already set.
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.member_bottomsheet_dialog)

        // 埋点
        reportPageView()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.member_invite_friend_dialog_fragment, container)
        closeView = view.findViewById(R.id.close)
        nameTV = view.findViewById(R.id.name)
        wechatView = view.findViewById(R.id.wechat)
        messageView = view.findViewById(R.id.message)
        closeView.setOnClickListener(this)
        wechatView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        // The fields are filled before initViewModel, because the view model factory takes
        // circleId.
        phone = arguments?.getString("user_phone") ?: ""
        msgId = arguments?.getString("join_member_msg_id") ?: ""
        circleId = arguments?.getLong("circle_id") ?: 0
        circleType = arguments?.getString("circle_type") ?: ""
        circleManagerName = arguments?.getString("circle_manager_name") ?: ""
        val name = arguments?.getString("user_name")
        // Falls back to the phone number when the name is null or empty, so the title is never
        // blank for a known number.
        nameTV.text = if (name.isNullOrEmpty()) phone else name
        sourFrom = arguments?.getString("invite_circle_from") ?: ""
        initViewModel()
        return view
    }

    private fun initViewModel() {
        val actvity = activity!!
        val viewmodeFactory = CircleViewModel.CircleViewModelFactory(
            actvity.application, circleId

        )
        circleViewModel = ViewModelProvider(this, viewmodeFactory).get(CircleViewModel::class.java)
        // Tied to the view lifecycle, so updates stop once the view is destroyed. A null member
        // leaves hasAdminAuth unchanged.
        circleViewModel.loginUserMember.observe(viewLifecycleOwner) {
            it?.let {
                hasAdminAuth = it.join.adminAuth
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        // Any click counts as an invite first; only the close button then overrides this to 2.
        // onDismiss reports nothing for 1, because a successful invite is reported in
        // reportInviteFriend instead.
        dismissMethod = 1
        when (v) {
            closeView -> {
                dismissMethod = 2
                dismiss()
                TraceStatistics.reportTrace("")
            }
            wechatView -> {
                // The API call is started before dismiss(), and its callback may arrive after the
                // dialog is gone.
                inviteFriend(true)
                inviteRegisterByWechat()
                dismiss()
                TraceStatistics.reportTrace("")
            }
            messageView -> {
                inviteFriend(false)
                inviteRegisterByMessage(phone)
                dismiss()
                TraceStatistics.reportTrace("")
            }
        }
    }

    private fun inviteFriend(isWeChat: Boolean) {
        val list: ArrayList<AuthorityRuleParam> = arrayListOf()
        // 观察者邀请且当前用户有管理员权限时，同时授予看家权限
        if (sourFrom == "invite_circle_from_observer"&&hasAdminAuth){
            list.add(AuthorityRuleParam(MemberAuthType.HOME_SEE.alias,true))
        }
        // With an empty list, no authority rule is sent. For example, an observer-sourced invite
        // by a non-admin sends an empty list.
        CircleNetworkApi.inviteFriend(circleId, phone, msgId,list,
            object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    // After a successful invite, the circle's join-member list is requested again
                    // using the application context, which does not depend on this fragment
                    // staying attached.
                    CircleNetworkApi.joinMemberList(
                        BaseApplication.getAppContext(),
                        circleId
                    )
                    reportInviteFriend(response, isWeChat)
                }

                override fun onFail(code: Int, e: Throwable?) {
                }
            })
    }

    private fun inviteRegisterByMessage(phone: String) {
        val downloadUrl =
            getDownloadUrl(circleManagerName, circleType, "msg")
        val inviteUrl: String
        // circleType picks the format resource, for example "4" selects
        // member_invite_register_watch_message_format. Any value other than "3", "4" or "6",
        // including "", falls to the show format.
        inviteUrl = when (circleType) {
            "3" -> { // 音箱
                getString(
                    R.string.member_invite_register_speaker_message_format
                )
            }
            "4" -> {
                getString(
                    R.string.member_invite_register_watch_message_format
                )
            }
            "6" -> {
                getString(
                    R.string.member_invite_register_mirror_message_format
                )
            }
            else -> getString(
                R.string.member_invite_register_show_message_format
            )
        }
        // The format receives two arguments in order: the manager's name, then the "msg" link from
        // getDownloadUrl.
        val shareText =
            String.format(
                        inviteUrl,
                circleManagerName,
                downloadUrl
            )
        val intent: Intent
        // A valid number opens an SMS compose screen addressed to it. Otherwise a generic SMS view
        // is opened with no recipient, and the user must choose one.
        if (isValidPhone(phone)) {
            intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            intent.type = "vnd.android-dir/mms-sms"
        }
        // The sms_body extra carries the prepared text into either kind of SMS intent.
        intent.putExtra("sms_body", shareText)
        startActivity(intent)
        StatisticsUtil.report("")
    }

    private fun inviteRegisterByWechat() {
        // Observer-sourced invites hand sharing to the view model. The branch below, which builds
        // its own text and link, is used only for other sources.
        if (sourFrom == "invite_circle_from_observer"){
            circleViewModel.inviteRegisterByWechat(true,null)
        }else {
            val inviteUrl: String
            inviteUrl = when (circleType) {
                "3" -> { // 音箱
                    getString(
                        R.string.member_invite_register_speaker_wechat_format
                    )
                }
                "4" -> { // watch
                    getString(
                        R.string.member_invite_register_watch_wechat_format
                    )
                }
                "6" -> { // 云镜
                    getString(
                        R.string.member_invite_register_mirror_wechat_format
                    )
                }
                else -> {
                    getString(
                        R.string.member_invite_register_show_wechat_format
                    )
                }
            }
            // The local named downloadUrl actually holds the share description text formatted with
            // the manager's name. The link itself is url on the next line, built with
            // from="share".
            val downloadUrl = String.format(inviteUrl, circleManagerName)
            val url = getDownloadUrl(circleManagerName, circleType, "share")
            // The application context is captured up front, so the toasts below do not need this
            // fragment, which is dismissed right after the share starts.
            val context = BaseApplication.getAppContext()
            ShareHelper.shareToWeChat(
                activity, ShareHelper.WECHAT, getString(com.baidu.duer.share.R.string.app_name),
                downloadUrl,
                url, (BitmapFactory.decodeResource(
                    resources,
                    com.baidu.duer.superapp.core.R.mipmap.ic_launcher
                )), object : ShareCallback {
                    override fun shareSuccess() {
                        ToastUtil.showShortToast(
                            context,
                            context.getString(R.string.member_invite_register_wechat_success)
                        )
                    }

                    override fun shareCancel() {
                        ToastUtil.showShortToast(
                            context,
                            context.getString(R.string.member_invite_register_wechat_failed)
                        )
                    }

                    override fun shareFailure(e: Exception?) {
                        // Only an exception whose message is exactly this string gets the
                        // not-installed toast. Any other failure, including a null exception, gets
                        // the generic failure toast, the same one shown on cancel.
                        if (e != null && "The application is not install" == e.message) {
                            ToastUtil.showShortToast(
                                context,
                                context.getString(R.string.member_invite_register_wechat_uninstall)
                            )
                        } else {
                            ToastUtil.showShortToast(
                                context,
                                context.getString(R.string.member_invite_register_wechat_failed)
                            )
                        }
                    }

                })
        }
        StatisticsUtil.report("")
    }

    private fun getDownloadUrl(
        name: String, circleType: String, from: String
    ): String {
        val data: StringBuilder
        var encodeNameTemp = name
        // Observer links carry inviter, isAdmin and from. Other links carry name and circleType.
        // The parameter circleType shadows the field of the same name, so callers decide which
        // value is used.
        if (sourFrom == "invite_circle_from_observer") {
            data = StringBuilder(
                "https://app.example/saiya/superapp/ducircle.html#/hjkkShare?")
            data.append("inviter=")
            try {
                // URLEncoder uses form encoding, so a name "A B" becomes "A+B". If encoding
                // throws, the raw name is appended unchanged.
                encodeNameTemp = URLEncoder.encode(name, "UTF-8")
            } catch (ignored: java.lang.Exception) {
            }
            data.append(encodeNameTemp)
            data.append("&isAdmin=1")
            data.append("")
            data.append("&from=$from")
        } else {
            data = StringBuilder(
                "https://app.example/saiya/superapp/operate.html#/guildDownload?"
            )
            data.append("name=")
            try {
                encodeNameTemp = URLEncoder.encode(name, "UTF-8")
            } catch (ignored: java.lang.Exception) {
            }
            data.append(encodeNameTemp)
            data.append("&circleType=").append(circleType)
        }


        /* 音箱、手表、云镜圈子附加邀请文案 */
        if (circleType == "3"
            || circleType == "4"
            || circleType == "6"
        ) {
            // Only circle types "3", "4" and "6" get text1 and text2. text2 has one value for "4"
            // and another shared by "3" and "6".
            val text1: String =
                "\u9080\u8bf7\u4f60\u52a0\u5165TA\u7684\u5bb6\u5ead\u6210\u5458"
            val text2: String =
                if (circleType == "4") {
                    "\u4f7f\u7528\u661f\u8fb0APP\uff0c\u548c\u5b69\u5b50\u7545\u5feb\u804a"
                } else {
                    "\u4f7f\u7528\u661f\u8fb0APP\u6765\u4e00\u8d77\u4f7f\u7528\u8bbe\u5907\u5427"
                }
            // Each text is encoded like the name and falls back to its raw form if encoding
            // throws. For types "3", "4" and "6", text1 and text2 follow the parameters already
            // written, in both link forms.
            data.append("&text1=")
            encodeNameTemp = text1
            try {
                encodeNameTemp = URLEncoder.encode(text1, "UTF-8")
            } catch (ignored: java.lang.Exception) {
            }
            data.append(encodeNameTemp)
            data.append("&text2=")
            encodeNameTemp = text2
            try {
                encodeNameTemp = URLEncoder.encode(text2, "UTF-8")
            } catch (ignored: java.lang.Exception) {
            }
            data.append(encodeNameTemp)
        }
        return data.toString()
    }

    private fun reportInviteFriend(response: Response2<GatewayResp>?, isWeChat: Boolean) {
        val gatewayResp = response?.body()
        val resources = gatewayResp?.data?.resources
        var msgId = ""
        // msgId stays "" when the response, body, data or resources are missing, when the list is
        // empty, when the first payload is null or empty, or when JSON parsing throws. Only the
        // first resource is read. This local msgId shadows the field and does not change it.
        if ((resources?.size ?: 0) > 0) {
            val payload = resources?.get(0)?.payload
            if (payload != null && payload.isNotEmpty()) {
                try {
                    val jsonObject = JSON.parseObject(payload)
                    msgId = jsonObject?.getString("msgId") ?: ""
                } catch (e: Exception) {
                }
            }
        }

        // The event id depends only on the channel the user picked. The report is sent only from
        // the success callback, so a failed invite produces no event here.
        val eventId = if (isWeChat) "2001"
        else "2002"
        val eventMap = hashMapOf<String, String>()
        eventMap["msgId"] = msgId

        //埋点
        WelvoNoStat.reportByExtraInfo(
            "8108",
            eventId,
            ExtraInfo.CREATOR.fromBundle(arguments),
            eventMap
        )
    }

    private fun reportPageView() {
        /* 埋点 */
        WelvoNoStat.reportByExtraInfo(
            "8108",
            "1001",
            ExtraInfo.CREATOR.fromBundle(arguments)
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // State 0 means the dialog closed without any button press, for example by cancel or
        // outside touch. State 2 means the close button. State 1 sends no event here.
        if (dismissMethod == 0) {
            WelvoNoStat.reportByExtraInfo(
                "8108", "2004",
                ExtraInfo.CREATOR.fromBundle(arguments)
            )
        } else if (dismissMethod == 2) {
            WelvoNoStat.reportByExtraInfo(
                "8108", "2003",
                ExtraInfo.CREATOR.fromBundle(arguments)
            )
        }
    }
}
