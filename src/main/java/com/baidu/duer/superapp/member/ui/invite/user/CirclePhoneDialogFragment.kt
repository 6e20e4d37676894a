/*
 * Shows a bottom-sheet dialog where the user types a phone number, searches for that person and
 * then invites them into a circle or grants them extra permissions. Typing is reformatted into
 * groups of digits, and the number goes to the search view model once it has exactly 11 digits. A
 * search result switches the sheet from the input panel to a user panel: showUser handles a person
 * who is already a circle user and showInviteUser handles any other match. The invite button then
 * calls inviteSearchUser or updateAuths, using the list built by getAuthority. Each step reports
 * stat events, and dismissReason decides which dismissal event onDismiss sends.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.data.JoinMember
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.utils.ellipsizeString
import com.baidu.duer.superapp.member.ui.invite.user.utils.hideSoftKeyboard
import com.baidu.duer.superapp.member.ui.invite.user.utils.showRoleUnableDialog
import com.baidu.duer.superapp.member.ui.invite.user.utils.showSoftKeyboard
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserDetailViewModel
import com.baidu.duer.superapp.member.viewmodel.edit.CircleAuthSettingViewModel
import com.baidu.duer.superapp.member.viewmodel.invite.CircleSearchUserViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleJoinMemberViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.UserSearchInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import member.CircleProvider as MemberAdminService
import app.util5.SoftInputUtils
import app.util5.SystemUtils

/**
 * The fragment is its own key listener and click listener, so onKey and onClick receive the events
 * of every view wired up in initListener.
 */
class CirclePhoneDialogFragment : BottomSheetDialogFragment(), View.OnKeyListener, View.OnClickListener {
    /**
     * Set to true once a search result is on screen and reset by the back button; onDismiss uses
     * it to choose between the input-stage and result-stage event ids.
     */
    private var showSearchResult: Boolean = false
    /**
     * Defaults to "outside". Code paths overwrite it before dismissing with "closeBtn",
     * "updateAuths", "invited" or "unregisterUser". onDismiss reports only "outside" and
     * "closeBtn".
     */
    private var dismissReason: String = "outside"

    private lateinit var circleSearchUserViewModel: CircleSearchUserViewModel
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circleJoinMemberViewModel: CircleJoinMemberViewModel

    private lateinit var clearImg: ImageView
    private lateinit var closeView: View
    private lateinit var inputView: View
    private lateinit var phoneInput: EditText

    // user info
    private lateinit var backView: View
    private lateinit var userInfoView: View
    private lateinit var avatarImageView: ImageView
    private lateinit var userTextView: TextView
    private lateinit var moreAuthImageView: ImageView
    private lateinit var dropInLayout: View
    private lateinit var smartCaptureLayout: View
    private lateinit var parentControlLayout: View
    private lateinit var remoteControlLayout: View
    private lateinit var observerAuthTextView: TextView
    private lateinit var inviteBtnTextView: TextView
    private lateinit var concatPhoneTextView: TextView
    private lateinit var inviteContinueTextView: TextView

    // no auth
    private lateinit var managerNoAuthLayout: View

    private lateinit var dropInImageView: ImageView
    private lateinit var smartCaptureImageView: ImageView
    private lateinit var parentControlImageView: ImageView
    private lateinit var remoteControlImageView: ImageView
    private lateinit var circleUserDetailViewModel: CircleUserDetailViewModel

    private lateinit var circleAuthSettingViewModel: CircleAuthSettingViewModel

    /**
     * These four fields hold the current search result. back() clears them all, and onClick and
     * getAuthority branch on which of them are non-null.
     */
    private var userSearchInfo: UserSearchInfo? = null
    private var joinMember: JoinMember? = null
    private var user: User? = null
    private var userMember: UserMember? = null
    /**
     * Stays 0 until onCreateView reads it, so initModel and the view model factories must run
     * after that assignment.
     */
    private var circleId: Long = 0

    // stat
    private var permissionMap = mutableMapOf<String, Boolean>()
    /**
     * Stat label set by the show methods: "jalvozo", "unregister", "member" or "member_no_welvono".
     */
    private var userType: String = ""

    /**
     * Creates the view models with this fragment as owner and starts observing search results. It
     * is called at the end of onCreateView, after circleId and every view field are assigned,
     * because the observer touches those views.
     */
    private fun initModel() {
        // Throws if the fragment is not attached to an activity.
        val application = activity!!.application
        val circleId = getCircleId()

        val circleSearchUserViewModelFactory = CircleSearchUserViewModel.CircleSearchUserViewModelFactory(application,
                circleId)
        circleSearchUserViewModel = ViewModelProvider(this, circleSearchUserViewModelFactory)
                .get(CircleSearchUserViewModel::class.java)
        // The tri-state value drives the panel swap. true shows the result, false shows a failure
        // toast, and null does nothing. onSearchResultConsumed is called after either handled
        // outcome.
        circleSearchUserViewModel.isSearchResultPrepared.observe(viewLifecycleOwner, Observer { isPrepared ->
            if (isPrepared == true) {
                inputView.visibility = View.GONE
                userInfoView.visibility = View.VISIBLE
                val searchResult = circleSearchUserViewModel.userSearchResult
                searchResult?.let {
                    user = searchResult.user
                    joinMember = searchResult.joinMember
                    userSearchInfo = searchResult.searchInfo
                    // An existing circle user wins over plain search info. If neither is present,
                    // the user panel is still shown but holds no new data.
                    if (user != null) {
                        showUser(user!!)
                        showSearchResult = true
                    } else if (userSearchInfo != null) {
                        showInviteUser(userSearchInfo!!)
                        showSearchResult = true
                    }
                }
                circleSearchUserViewModel.onSearchResultConsumed()
            } else if (isPrepared == false) {
                SystemUtils.showShortToast(context, R.string.member_invite_search_fail)
                circleSearchUserViewModel.onSearchResultConsumed()
            }
        })

        // Unlike the search view model above, this and the next factories read the circleId field
        // set in onCreateView instead of calling getCircleId again.
        val circleViewModelFactory = CircleViewModel.CircleViewModelFactory(application,
                this.circleId)
        circleViewModel = ViewModelProvider(this, circleViewModelFactory).get(CircleViewModel::class.java)

        val circleJoinMemberViewModelFactory = CircleJoinMemberViewModel.CircleJoinMemberViewModelFactory(this.circleId)
        circleJoinMemberViewModel = ViewModelProvider(this, circleJoinMemberViewModelFactory)
                .get(CircleJoinMemberViewModel::class.java)

        // The auth-setting view model is bound to the HOME_SEE auth type, the same type
        // getAuthority always grants to an existing user.
        val circleAuthSettingViewModelFactory = CircleAuthSettingViewModel
                .CircleAuthSettingViewModelFactory(this.circleId, MemberAuthType.HOME_SEE)
        circleAuthSettingViewModel = ViewModelProvider(this, circleAuthSettingViewModelFactory)
                .get(CircleAuthSettingViewModel::class.java)
    }

    private fun initListener() {
        phoneInput.setOnKeyListener(this)
        clearImg.setOnClickListener(this)
        closeView.setOnClickListener(this)
        backView.setOnClickListener(this)
        inputView.setOnClickListener(this)
        moreAuthImageView.setOnClickListener(this)
        dropInImageView.setOnClickListener(this)
        smartCaptureImageView.setOnClickListener(this)
        parentControlImageView.setOnClickListener(this)
        remoteControlImageView.setOnClickListener(this)
        inviteBtnTextView.setOnClickListener(this)
        managerNoAuthLayout.setOnClickListener(this)
        inviteContinueTextView.setOnClickListener(this)
        // The watcher toggles the clear button and inserts spaces so that input reads as 3, 4 and
        // 4 digits.
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                when {
                    // Only hides the clear button. Showing it again is left to onTextChanged.
                    s == null -> clearImg.visibility = View.GONE
                    s.isEmpty() -> clearImg.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s == null -> clearImg.visibility = View.GONE
                    s.isEmpty() -> clearImg.visibility = View.GONE
                    else -> {
                        clearImg.visibility = View.VISIBLE
                        // format the phone number as "xxx xxxx xxxx"
                        val sBuilder = StringBuilder(s.toString())
                        // before == 0 means characters were added, not removed, so a space is
                        // appended after the 3rd or 8th character. For example, typing the third
                        // digit of "138" gives "138 ". Deleting back to "138" does not add the
                        // space again.
                        if (before == 0) {
                            when (sBuilder.length) {
                                3, 8 -> sBuilder.append(' ')
                            }
                        }
                        // Catches text where a digit sits where a space belongs, e.g. "1380" of
                        // length 4 becomes "138 0" by inserting a space before the last character.
                        if (sBuilder.length == 4 || sBuilder.length == 9) {
                            if (sBuilder[sBuilder.length - 1] != ' ') {
                                sBuilder.insert(sBuilder.length - 1, ' ')
                            }
                        }
                        // setText fires this watcher again. The comparison stops the recursion
                        // because the second pass finds the text already formatted. The cursor is
                        // then moved to the end.
                        if (sBuilder.toString() != s.toString()) {
                            phoneInput.setText(sBuilder.toString())
                            phoneInput.setSelection(sBuilder.toString().length)
                        }

                    }
                }
            }
        })
    }

    /**
     * Returns from the user panel to the phone input: it hides the permission toggles, forgets the
     * search result and opens the keyboard again. The typed number stays in the field.
     */
    private fun back() {
        inputView.visibility = View.VISIBLE
        userInfoView.visibility = View.GONE
        managerNoAuthLayout.visibility = View.GONE
        // Runs before userMember is cleared, so toggle selections are still refreshed from the old
        // member's grants.
        showAllAuth(false)
        user = null
        userMember = null
        userSearchInfo = null
        joinMember = null
        showSoftKeyboard(phoneInput)
    }

    /**
     * Dispatches by identity against the stored view fields. A click from any other view matches
     * no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when {
            v === clearImg -> {
                phoneInput.setText("")
            }
            v === inviteContinueTextView -> {
                // The continue button and the Enter key share searchPhone. Only the flag sent in
                // the stat differs.
                searchPhone(false)
            }
            v === backView -> {
                showSearchResult = false
                back()
                val map = mutableMapOf<String, String>()
                map["adminAuth"] = checkAdminAuth().toString()
                WelvoNoStat.report("1107", "3001", map)
            }
            v === closeView -> {
                dismissReason = "closeBtn"
                dismiss()
            }
            v === inputView -> {
                // 用来隐藏键盘
                hideSoftKeyboard(v!!.context, phoneInput)
            }
            v === moreAuthImageView -> {
                // Reveals all four permission rows and hides the expand icon and the no-auth hint,
                // which showAllAuth always does.
                showAllAuth(true)
                val map = mutableMapOf<String, String>()
                map["adminAuth"] = checkAdminAuth().toString()
                WelvoNoStat.report("1107", "2001", map)
            }
            v === dropInImageView -> {
                checkPermissionInner(v, "dropIn")
            }
            v === smartCaptureImageView -> {
                checkPermissionInner(v, "smartCapture")
            }
            v === parentControlImageView -> {
                checkPermissionInner(v, "parentControl")
            }
            v === remoteControlImageView -> {
                checkPermissionInner(v, "remoteControl")
            }
            v === managerNoAuthLayout -> {
                context?.let { showRoleUnableDialog(it) }
                val map = mutableMapOf<String, String>()
                map["adminAuth"] = checkAdminAuth().toString()
                WelvoNoStat.report("1107", "2002", map)
            }
            v === inviteBtnTextView -> {
                // Four paths follow. An admin without a circle user invites the search result. An
                // admin with a circle user grants permissions through updateAuths. A non-admin
                // with a circle user just goes back. A non-admin without a user invites the search
                // result.
                if (checkAdminAuth()) { // 管理员
                    if (user == null) {
                        if (userSearchInfo != null) {
                            inviteSearchUser(userSearchInfo!!)
                        }
                        WelvoNoStat.reportRealInviteAction(false, true, userType, permissionMap,
                                inviteBtnTextView.text?.toString() ?: "")
                    } else {
                        WelvoNoStat.reportRealInviteAction(true, true, userType, permissionMap,
                                inviteBtnTextView.text?.toString() ?: "")
                        // circleUserDetailViewModel is assigned only in showUser. This branch
                        // needs user to be non-null, and user is non-null only after showUser has
                        // run for it, so the lateinit field is set here.
                        val userMemberDetail = circleUserDetailViewModel
                                .getUserMember(circleId, user!!.userId)
                        // This local name hides the userType field. A member who already has the
                        // welvoNoAuth flag gets no update, and the sheet goes back to the input
                        // panel.
                        val userType = userMemberDetail?.join?.welvoNoAuth == true
                        if (userType) {
                            back()
                            return
                        }
                        userMemberDetail ?: return
                        // Sends the list from getAuthority, which includes HOME_SEE plus each
                        // selected permission the member lacks. The observer registered next shows
                        // the outcome and then closes the sheet whatever the code is.
                        circleAuthSettingViewModel.updateAuths(userMemberDetail, getAuthority())
                        circleAuthSettingViewModel
                            .updateAuthFailCode.observe(viewLifecycleOwner, Observer { failCode ->
                                when (failCode) {
                                    0 -> {
                                        SystemUtils.showShortToast(context,
                                            userMemberDetail.user.displayName + "已开通回家看看权限")
                                        // A success code of 0 refreshes the circle so the new
                                        // grant appears after the sheet closes.
                                        circleViewModel.refreshCircle()
                                    }
                                    // Fail code 5002 opens the role-unable dialog instead of the
                                    // generic failure toast. The same mapping is used in
                                    // inviteSearchUser.
                                    5002 -> showRoleUnableDialog(activity!!)
                                    else -> SystemUtils.showShortToast(context,
                                        R.string.member_invite_fail)
                                }
                                dismissReason = "updateAuths"
                                dismiss()
                            })
                    }
                } else { // 非管理员
                    if (user != null) {
                        WelvoNoStat.reportRealInviteAction(true, false, userType, permissionMap,
                                inviteBtnTextView.text?.toString() ?: "")
                        back()
                        return
                    }
                    if (userSearchInfo != null) {
                        inviteSearchUser(userSearchInfo!!)
                    }
                    WelvoNoStat.reportRealInviteAction(false, false, userType, permissionMap,
                            inviteBtnTextView.text?.toString() ?: "")
                }
            }
        }
    }

    /**
     * Fills the user panel for a search hit that is not yet a circle user. Admins get the toggles
     * enabled and a permission-launch button; others get the no-auth hint and a join button.
     */
    private fun showInviteUser(userSearchInfo: UserSearchInfo) {
        val requestBuilder = Glide.with(this).load(userSearchInfo.avatar)
                .apply(RequestOptions().circleCrop()
                        .error(R.drawable.member_user_default_portrait))
        requestBuilder.into(avatarImageView)

        if (checkAdminAuth()) {
            inviteBtnTextView.setText(R.string.member_invite_dig_launch_permission)
            moreAuthImageView.visibility = View.VISIBLE
            // Only the drop-in row is made visible here. The other three rows appear when the
            // expand icon calls showAllAuth(true).
            dropInLayout.visibility = View.VISIBLE
            // The drop-in toggle starts off for a new invitee, since showAllAuth keeps a drop-in
            // selection once it is made.
            dropInImageView.isSelected = false

            val viewList = listOf(dropInLayout,
                    smartCaptureLayout, parentControlLayout, remoteControlLayout)
            val checkBoxList = listOf(dropInImageView,
                    smartCaptureImageView, parentControlImageView, remoteControlImageView)
            // Clickability and full opacity are reset because showUser may have locked and dimmed
            // these toggles for an earlier result.
            checkBoxList.forEach { checkBox ->
                checkBox.isClickable = true
            }
            viewList.forEach { view ->
                view.alpha = 1f
            }
        } else {
            showAllAuth(false)
            managerNoAuthLayout.visibility = View.VISIBLE
            inviteBtnTextView.setText(R.string.member_invite_dig_into_circle)
        }

        // A positive userId marks a registered account. Otherwise the typed number, with spaces
        // removed, stands in for the name, and the button text becomes the join text even for
        // admins.
        if (userSearchInfo.userId > 0) {
            userTextView.text = userSearchInfo.name
            observerAuthTextView.visibility = View.GONE
            concatPhoneTextView.text = phoneInput.text.toString().replace(" ", "")
            concatPhoneTextView.visibility = View.VISIBLE

            userType = "jalvozo"
            WelvoNoStat.reportShowRealInvite(false, checkAdminAuth(),
                    userType, inviteBtnTextView.text?.toString() ?: "")
        } else {
            userTextView.text = phoneInput.text.toString().replace(" ", "")
            observerAuthTextView.visibility = View.VISIBLE
            observerAuthTextView.setText(R.string.member_invite_not_registe)
            inviteBtnTextView.setText(R.string.member_invite_dig_into_circle)
            concatPhoneTextView.visibility = View.GONE

            userType = "unregister"
            WelvoNoStat.reportShowRealInvite(false, checkAdminAuth(),
                    userType, inviteBtnTextView.text?.toString() ?: "")
        }
    }

    /**
     * Fills the user panel for an existing circle user and looks up their membership detail. The
     * detail sets userMember and picks one of three states: already has welvoNoAuth, admin viewer,
     * or non-admin viewer.
     */
    private fun showUser(user: User) {
        val requestBuilder = Glide.with(this).load(user.avatar)
            .apply(RequestOptions().circleCrop()
            .error(R.drawable.member_user_default_portrait))
        requestBuilder.into(avatarImageView)

        // A null display name leaves the text as null. Otherwise ellipsizeString is called with a
        // limit of 10.
        userTextView.text = user.displayName?.let { ellipsizeString(it, 10) }
        concatPhoneTextView.visibility = View.GONE

        val circleUserDetailViewModelFactory = CircleUserDetailViewModel
                .CircleUserDetailViewModelFactory(circleId, user.userId, user.dumiProfileId)

        circleUserDetailViewModel = ViewModelProvider(this, circleUserDetailViewModelFactory)
                .get(CircleUserDetailViewModel::class.java)
        // If no membership detail is found, only the avatar and name are filled, userMember stays
        // null and no show stat is reported.
        val userMemberDetail = circleUserDetailViewModel.getUserMember(circleId, userId = user.userId)
        if (userMemberDetail != null) {
            userMember = userMemberDetail
            val userType = userMemberDetail.join?.welvoNoAuth == true
            if (userType) {
                observerAuthTextView.visibility = View.VISIBLE
                showAllAuth(false)
                observerAuthTextView.setText(R.string.member_invite_had_observer_authority)
                inviteBtnTextView.setText(R.string.member_invite_dig_continue)

                this.userType = "member"
                WelvoNoStat.reportShowRealInvite(true, checkAdminAuth(),
                        this.userType, inviteBtnTextView.text?.toString() ?: "")
            } else if (checkAdminAuth()) {
                observerAuthTextView.visibility = View.INVISIBLE
                moreAuthImageView.visibility = View.VISIBLE
                dropInLayout.visibility = View.VISIBLE
                managerNoAuthLayout.visibility = View.GONE
                inviteBtnTextView.setText(R.string.member_invite_dig_launch_permission)
                // Each toggle starts selected when the member already holds that grant. For
                // example, a member with smartCaptureAuth true sees that toggle selected,
                // unclickable and at 0.5 alpha.
                dropInImageView.isSelected = userMemberDetail.join?.dropInAuth == true
                smartCaptureImageView.isSelected = userMemberDetail.join?.smartCaptureAuth == true
                parentControlImageView.isSelected = userMemberDetail.join?.parentControlAuth == true
                remoteControlImageView.isSelected = userMemberDetail.join?.remoteControlAuth == true

                // permissions already granted cannot be toggled and are shown dimmed
                dropInImageView.isClickable = userMemberDetail.join?.dropInAuth != true
                smartCaptureImageView.isClickable = userMemberDetail.join?.smartCaptureAuth != true
                parentControlImageView.isClickable = userMemberDetail.join?.parentControlAuth != true
                remoteControlImageView.isClickable = userMemberDetail.join?.remoteControlAuth != true
                dropInLayout.alpha = if (userMemberDetail.join?.dropInAuth == true) 0.5f else 1f
                smartCaptureLayout.alpha = if (userMemberDetail.join?.smartCaptureAuth == true) 0.5f else 1f
                parentControlLayout.alpha = if (userMemberDetail.join?.parentControlAuth == true) 0.5f else 1f
                remoteControlLayout.alpha = if (userMemberDetail.join?.remoteControlAuth == true) 0.5f else 1f

                this.userType = "member_no_welvono"
                WelvoNoStat.reportShowRealInvite(true, true, this.userType,
                        inviteBtnTextView.text?.toString() ?: "")
            } else {
                showAllAuth(false)
                managerNoAuthLayout.visibility = View.VISIBLE
                observerAuthTextView.visibility = View.INVISIBLE
                inviteBtnTextView.setText(R.string.member_invite_dig_continue)
                this.userType = "member_no_welvono"
                WelvoNoStat.reportShowRealInvite(true, false,
                        this.userType, inviteBtnTextView.text?.toString() ?: "")
            }
        }
    }


    /**
     * Asks the service registry for the admin service on every call, and returns false when no
     * instance is returned or the service reports no admin right.
     */
    private fun checkAdminAuth(): Boolean {
        return Skeleton.getInstance().generateServiceInstance(MemberAdminService::class.java)?.hasAdminAuth() == true
    }

    /**
     * Shows or hides all four permission rows, then syncs toggle selection with userMember. A null
     * userMember makes every toggle except a selected drop-in false. It always hides the expand
     * icon and the no-auth hint.
     */
    private fun showAllAuth(showAll: Boolean) {
        val viewList = listOf(dropInLayout,
                smartCaptureLayout, parentControlLayout, remoteControlLayout)
        viewList.forEach { view ->
            view.visibility = if (showAll) View.VISIBLE else View.GONE
        }
        // The drop-in toggle keeps a selection already made and otherwise takes the member's
        // granted state. The other three toggles take the member's granted state.
        if (!dropInImageView.isSelected) {
            dropInImageView.isSelected = userMember?.join?.dropInAuth == true
        }
        smartCaptureImageView.isSelected = userMember?.join?.smartCaptureAuth == true
        parentControlImageView.isSelected = userMember?.join?.parentControlAuth == true
        remoteControlImageView.isSelected = userMember?.join?.remoteControlAuth == true
        moreAuthImageView.visibility = View.GONE
        managerNoAuthLayout.visibility = View.GONE
    }

    /**
     * Flips the toggle's selected state and keeps permissionMap in step. A toggle switched on then
     * off leaves no key, so the map lists only the current selections.
     */
    private fun checkPermissionInner(v: View, checkType: String) {
        v.isSelected = !v.isSelected
        if (v.isSelected) {
            permissionMap[checkType] = true
        } else {
            permissionMap.remove(checkType)
        }
    }

    /**
     * Builds the permission list sent with an invite or update, with three shapes depending on who
     * is invited and whether the viewer is an admin.
     */
    private fun getAuthority(): List<AuthorityRuleParam> {
        val authorityTemp = mutableListOf<AuthorityRuleParam>()
        val welvoNo = AuthorityRuleParam(MemberAuthType.HOME_SEE.alias, true)
        // For an existing circle user, the list holds HOME_SEE plus each selected permission the
        // member explicitly lacks. Example: smart capture selected and smartCaptureAuth false
        // gives [HOME_SEE true, SMART_CAPTURE true]. A null userMember or null flag fails the ==
        // false check, so nothing is added for it.
        if (user != null) {
            authorityTemp.add(welvoNo)
            if (smartCaptureImageView.isSelected) {
                if (userMember?.join?.smartCaptureAuth == false) {
                    val smartCaptureAuth = AuthorityRuleParam(MemberAuthType.SMART_CAPTURE.alias, true)
                    authorityTemp.add(smartCaptureAuth)
                }
            }

            if (dropInImageView.isSelected) {
                if (userMember?.join?.dropInAuth == false) {
                    val dropInAuth = AuthorityRuleParam(MemberAuthType.DROP_IN.alias, true)
                    authorityTemp.add(dropInAuth)
                }
            }

            if (remoteControlImageView.isSelected) {
                if (userMember?.join?.remoteControlAuth == false) {
                    val remoteControl = AuthorityRuleParam(MemberAuthType.REMOTE_CONTROL.alias, true)
                    authorityTemp.add(remoteControl)
                }
            }

            if (parentControlImageView.isSelected) {
                if (userMember?.join?.parentControlAuth == false) {
                    val parentControlAuth = AuthorityRuleParam(MemberAuthType.PARENT_CONTROL.alias, true)
                    authorityTemp.add(parentControlAuth)
                }
            }

            return authorityTemp
        }


        // For someone who is not yet a member, admins send all five entries, each carrying its
        // toggle state, so unselected permissions go out as false. Non-admins send only PRIVACY
        // set to false.
        return if (checkAdminAuth()) {
            val privacy = AuthorityRuleParam(MemberAuthType.DROP_IN.alias, dropInImageView.isSelected)
            val smartCapture = AuthorityRuleParam(MemberAuthType.SMART_CAPTURE.alias, smartCaptureImageView.isSelected)
            val remoteControl = AuthorityRuleParam(MemberAuthType.REMOTE_CONTROL.alias, remoteControlImageView.isSelected)
            val parentControl = AuthorityRuleParam(MemberAuthType.PARENT_CONTROL.alias, parentControlImageView.isSelected)
            listOf(welvoNo, privacy, smartCapture, remoteControl, parentControl)
        } else {
            listOf(AuthorityRuleParam(MemberAuthType.PRIVACY.alias, false))
        }
    }

    /**
     * Registered accounts are invited by user id, and the sheet closes once the invite state
     * arrives. Unregistered numbers are invited by phone, the register invitation is triggered,
     * and the sheet closes at once without waiting for a result.
     */
    private fun inviteSearchUser(userSearchInfo: UserSearchInfo) {
        if (userSearchInfo.userId > 0) {
            val authority = getAuthority()
            // The last argument says whether the search also returned a join record for this
            // person.
            circleSearchUserViewModel.inviteUser(context!!, userSearchInfo.userId, authority, joinMember != null)
            circleSearchUserViewModel.inviteState.observe(this, Observer {
                when (it) {
                    5002 -> showRoleUnableDialog(activity!!)
                    // Code 0 shows the success toast, 5002 shows the role dialog and anything else
                    // shows the failure toast. The sheet is dismissed in every case.
                    0 -> SystemUtils.showShortToast(context, "已发送邀请")
                    else -> SystemUtils.showShortToast(context, R.string.member_invite_fail)
                }
                dismissReason = "invited"
                dismiss()
            })
        } else {
            // The stripped phone number is sent with an empty second argument and the same
            // permission list an admin or non-admin would send.
            circleSearchUserViewModel.inviteFriend(getPhone(), "", getAuthority())
            circleViewModel.inviteRegisterByWechat(true, null)
            dismissReason = "unregisterUser"
            dismiss()
        }
    }

    /**
     * Reports the search attempt before checking the number, so invalid input is counted too.
     */
    private fun searchPhone(inputEnter: Boolean) {
        val map = mutableMapOf<String, String>()
        map["fromEnter"] = inputEnter.toString()
        WelvoNoStat.report("1106", "2003", map)
        val phoneNumber = getPhone()
        // The length is counted after spaces are stripped. "138 0013 8000" gives 11 digits and is
        // searched; anything shorter or longer only shows a toast.
        if (phoneNumber.length != 11) {
            SystemUtils.showShortToast(context, "请输入正确的手机号")
        } else {
            circleSearchUserViewModel.search(phoneNumber)
            SoftInputUtils.hideKeyboard(inputView)
        }
    }

    /**
     * Removes the spaces the text watcher inserted. Any other characters are kept.
     */
    private fun getPhone(): String {
        return phoneInput.text.toString().replace(" ", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the bottom-sheet
        // theme to take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.member_bottomsheet_dialog)
        WelvoNoStat.report("1105")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated with the container as parent.
        var dialogLayout = inflater.inflate(R.layout.member_invite_phone_friend_dialog_fragment, container)
        circleId = getCircleId()
        phoneInput = dialogLayout.findViewById(R.id.phone_edit)
        clearImg = dialogLayout.findViewById(R.id.clear)
        closeView = dialogLayout.findViewById(R.id.close)
        inputView = dialogLayout.findViewById(R.id.input_ly)
        userInfoView = dialogLayout.findViewById(R.id.user_info_ly)
        backView = dialogLayout.findViewById(R.id.back)
        avatarImageView = dialogLayout.findViewById(R.id.avatar_iv)
        userTextView = dialogLayout.findViewById(R.id.concat_name_tv)
        moreAuthImageView = dialogLayout.findViewById(R.id.more_auth_iv)
        dropInLayout = dialogLayout.findViewById(R.id.drop_in_ly)
        smartCaptureLayout = dialogLayout.findViewById(R.id.take_care_ly)
        parentControlLayout = dialogLayout.findViewById(R.id.parent_control_ly)
        remoteControlLayout = dialogLayout.findViewById(R.id.remote_control_ly)
        observerAuthTextView = dialogLayout.findViewById(R.id.observer_label)
        inviteBtnTextView = dialogLayout.findViewById(R.id.invite_btn_tv)
        concatPhoneTextView = dialogLayout.findViewById(R.id.concat_phone_tv)
        managerNoAuthLayout = dialogLayout.findViewById(R.id.member_invite_no_auth_ly)
        inviteContinueTextView = dialogLayout.findViewById(R.id.invite_continue_btn_tv)

        dropInImageView = dialogLayout.findViewById(R.id.drop_in_iv)
        smartCaptureImageView = dialogLayout.findViewById(R.id.take_care_iv)
        parentControlImageView = dialogLayout.findViewById(R.id.parent_control_iv)
        remoteControlImageView = dialogLayout.findViewById(R.id.remote_control_iv)

        // Only the raw input type is changed, so a numeric keyboard appears.
        phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        // Opening the keyboard is deferred by 100 ms instead of being done while the view is still
        // being created.
        phoneInput.postDelayed({
            showSoftKeyboard(phoneInput)
        }, 100)

        // Listeners are wired before initModel because the search observer may update these views.
        initListener()
        initModel()
        return dialogLayout
    }

    /**
     * Only the two dismissal reasons that come from the user are reported. For example, tapping
     * outside while a result is shown sends event "1107" with "3002", and tapping outside before
     * any result sends "1106" with "2002".
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        var eventId = "1106"
        if (dismissReason == "outside") {
            if (showSearchResult) {
                eventId = "1107"
            }
            val map = mutableMapOf<String, String>()
            map["adminAuth"] = checkAdminAuth().toString()
            WelvoNoStat.report(eventId,
                    if (showSearchResult) "3002" else "2002", map)
        } else if (dismissReason == "closeBtn") {
            val map = mutableMapOf<String, String>()
            map["adminAuth"] = checkAdminAuth().toString()
            WelvoNoStat.report("1106", "2001", map)
        }
    }

    /**
     * Each time the sheet resumes while attached, it requests the circle's member list and
     * refreshes its config for the current circleId.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            CircleNetworkApi.memberList(it, circleId)
            CircleNetworkApi.refreshDIDPConfig(it, circleId)
        }
    }

    /**
     * Enter triggers a search on key release only, so one press does not search twice. Returning
     * false lets the EditText handle the key as well.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP) {
            searchPhone(true)
        }
        return false
    }

    companion object {
        /**
         * Stores the circle id in the arguments under "circle_id" and does not touch the circleId
         * field, which is set later in onCreateView.
         */
        fun newInstance(circleId: Long): CirclePhoneDialogFragment {
            return CirclePhoneDialogFragment().apply {
                arguments = Bundle().also {
                    it.putLong("circle_id", circleId)
                }
            }
        }

        private const val TAG = "CirclePhoneDialogFragment"
    }
}
