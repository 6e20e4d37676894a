/*
 * Shows one circle member's profile and lets the viewer edit the portrait, name, birthday,
 * nickname and role. onCreate reads the circle id, user id and profile id from the intent and
 * binds the views, then creates two view models. CircleViewModel supplies the DIDP config and the
 * circle, and a watch circle hides the role row. CircleUserInfoViewModel supplies the member,
 * whose user and join are cached and drawn by updateUI. Each edit opens another screen or a dialog
 * fragment, and the values it returns go to the CircleUserInfoViewModel update methods, whose
 * results come back through the userMember observer.
 */
package com.baidu.duer.superapp.member.ui.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.nicknameDesc
import com.baidu.duer.superapp.member.data.roleDesc
import com.baidu.duer.superapp.member.data.getBirthdayDesc
import com.baidu.duer.superapp.member.data.isSelf
import com.baidu.duer.superapp.member.ui.common.UserDetailItemSubtitleView
import com.baidu.duer.superapp.member.ui.common.UserDetailItemTitleView
import com.baidu.duer.superapp.member.ui.common.UserDetailPortraitItemView
import com.baidu.duer.superapp.member.ui.edit.CircleMemberPortraitDialogFragment
import com.baidu.duer.superapp.member.ui.edit.CircleUserBirthdayDialogFragment
import com.baidu.duer.superapp.member.ui.edit.interfaces.CirclePortraitDialogCallback
import com.baidu.duer.superapp.member.ui.edit.interfaces.CircleUserBirthdayCallback
import com.baidu.duer.superapp.member.utilities.EncodeCallback
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.baidu.duer.superapp.member.utilities.convertToBase64
import com.baidu.duer.superapp.member.utilities.createImageFile
import com.baidu.duer.superapp.member.utilities.createTakePictureIntent
import com.baidu.duer.superapp.member.utilities.isReal
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserInfoViewModel
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import app.util5.SystemUtils
import router.Router
import logging.Logger
import java.io.File
import java.io.IOException

/**
 * Registers the activity under this ARouter path, so other modules open it by path with the
 * circle_id, user_id and user_profile_id extras.
 */
@Route(path = "/member/CircleUserInfoActivity")
class CircleUserInfoActivity : DialogActivity(), View.OnClickListener, CirclePortraitDialogCallback,
        CircleUserBirthdayCallback {
    /**
     * Request codes that tell results apart in onActivityResult, so each must differ from every
     * other code this activity starts with.
     */
    companion object {
        const val CODE_EDIT_PORTRAIT_PHOTO = 1000
        const val CODE_EDIT_PORTRAIT_ALBUM = 1001
        const val CODE_EDIT_NAME = 1002
        const val CODE_EDIT_NICKNAME = 1003
        const val CODE_EDIT_ROLE = 1004
    }

    /**
     * Read once in onCreate and passed to the view model factories; a missing numeric extra
     * becomes 0, and a missing profile id stays null.
     */
    private var circleId: Long = 0
    private var userId: Long = 0
    private var profileId: String? = null

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var userInfoViewModel: CircleUserInfoViewModel

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var portraitView: UserDetailPortraitItemView
    private lateinit var nameView: UserDetailItemTitleView
    private lateinit var birthdayView: UserDetailItemTitleView
    private lateinit var nicknameView: UserDetailItemSubtitleView
    private lateinit var roleView: UserDetailItemTitleView
    private lateinit var accountLabelView: View
    private lateinit var accountView: UserDetailItemTitleView

    /**
     * Latest values from the observers, null until the first emission; the edit methods check them
     * with let and do nothing before data has loaded.
     */
    private var didpConfig: DIDPConfig? = null
    private var user: User? = null
    private var circleUserJoin: CircleUserJoin? = null

    /**
     * Shared by takePhoto and the rationale dialog, so any grant, first or after the rationale,
     * leads to the camera launch.
     */
    private val permissionCallback = object : PermissionCallback {
        override fun onGranted(permissions: Array<String>) {
            selectPortraitFromPhoto()
        }

        override fun onDenied(permissions: Array<String>?, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
            PermissionManager.getInstance().handleDeniedPermissions(this@CircleUserInfoActivity,
                    permissions, fromPurposeDialog)
        }

        override fun showRationale(permissions: Array<String>) {
            handleRationalePermissions(permissions)
        }
    }

    /**
     * The views are bound before the view models are created because the observers write to these
     * lateinit views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_info_activity)
        circleId = intent.getLongExtra("circle_id", 0)
        userId = intent.getLongExtra("user_id", 0)
        profileId = intent.getStringExtra("user_profile_id")
        Logger.getLogger("member-module").info("enter CircleUserInfoActivity, circleId:" + circleId +
                ", userId:" + userId + ", profileId:" + profileId)
        initViews()
        initCircleViewModel()
        initInfoViewModel()
    }

    private fun initCircleViewModel() {
        // The provider is scoped to this activity, so a configuration change returns the same view
        // model instead of building a new one from circleId.
        val factory = CircleViewModel.CircleViewModelFactory(this.application, circleId)
        circleViewModel = ViewModelProvider(this, factory).get(CircleViewModel::class.java)
        // Null configs are skipped, so the last loaded config stays in didpConfig.
        circleViewModel.didpConfig.observe(this, Observer { config ->
            config?.let {
                didpConfig = it
            }
        })
        // Only hides the role row; nothing here shows it again if a later circle is not a watch.
        circleViewModel.circle.observe(this, Observer { circle ->
            circle?.let {
                if (it.isWatch()) {
                    roleView.visibility = View.GONE
                }
            }
        })
    }

    private fun initInfoViewModel() {
        userInfoViewModel = ViewModelProvider(this,
                CircleUserInfoViewModel.CircleUserDetailViewModelFactory(circleId, userId, profileId)).get(CircleUserInfoViewModel::class.java)
        // Each non-null member refreshes both cached fields before redrawing, so the edit methods
        // always read the user and join that are on screen.
        userInfoViewModel.userMember.observe(this, Observer { member ->
            member?.let {
                this.user = it.user
                circleUserJoin = it.join
                updateUI(it.user, it.join)
            }
        })
        // Only positive resource ids are shown, and the view model is told afterwards that the
        // message has been displayed.
        userInfoViewModel.toastMsgResId.observe(this, Observer { msgId ->
            msgId?.let {
                if (it > 0) {
                    SystemUtils.showShortToast(this, it)
                    userInfoViewModel.onToastShowed()
                }
            }
        })
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        portraitView = findViewById(R.id.portrait)
        nameView = findViewById(R.id.name)
        birthdayView = findViewById(R.id.birthday)
        nicknameView = findViewById(R.id.nickname)
        roleView = findViewById(R.id.role)
        accountLabelView = findViewById(R.id.account_label)
        accountView = findViewById(R.id.baidu_account)

        titleTV.text = getString(R.string.member_user_info_title)

        // All editable rows go through onClick; the account row gets no listener and cannot be
        // clicked.
        backView.setOnClickListener(this)
        portraitView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        birthdayView.setOnClickListener(this)
        nicknameView.setOnClickListener(this)
        roleView.setOnClickListener(this)
    }

    /**
     * Holds the camera output path from launch until the result arrives, because the photo result
     * is read from this file and not from the returned intent.
     */
    private var takePhotoPath: String? = null
    private fun selectPortraitFromPhoto() {
        // Cleared on each attempt, so a failed file creation leaves it null and a later camera
        // result uploads nothing.
        takePhotoPath = null
        var photoFile: File? = null
        try {
            photoFile = createImageFile(this)
        } catch (ex: IOException) {
        }

        // If createImageFile threw, photoFile is still null and no camera screen is started.
        if (photoFile != null) {
            takePhotoPath = photoFile.absolutePath
            startActivityForResult(createTakePictureIntent(this, photoFile), CODE_EDIT_PORTRAIT_PHOTO)
        }
    }

    /**
     * The album screen returns the chosen file path in the singleResult extra, which
     * onActivityResult turns into an upload.
     */
    private fun selectPortraitFromAlbum() {
        Router.getInstance().build("/album/PhoneAlbumSelectActivity")
                .withBoolean("directReturn", true)
                .navigateForResult(this, CODE_EDIT_PORTRAIT_ALBUM)
    }

    /**
     * The portrait, name and birthday can be edited only by the member themselves or for a virtual
     * member. For example, a real member viewed by someone else gets those three rows disabled,
     * while the nickname and role rows stay clickable.
     */
    private fun updateUI(user: User, join: CircleUserJoin?) {
        val isSelf = user.isSelf()
        val isVirtual = user.isVirtual()
        val editable = isSelf || isVirtual
        portraitView.updatePortrait(user.avatar)
        nameView.updateDesc(user.displayName)
        birthdayView.updateDesc(user.getBirthdayDesc(isSelf || isVirtual))
        // Virtual members have no nickname row, so the role row's divider is turned off and the
        // role row becomes the last row shown.
        if (isVirtual) {
            nicknameView.visibility = View.GONE
            roleView.updateDivider(false)
        } else {
            nicknameView.visibility = View.VISIBLE
            nicknameView.updateDesc(join?.nicknameDesc)
            roleView.updateDivider(true)
        }
        roleView.updateDesc(join?.roleDesc)

        // Both account rows are hidden when the user name is null or empty.
        if (user.baiduUserName.isNullOrEmpty()) {
            accountLabelView.visibility = View.GONE
            accountView.visibility = View.GONE
        } else {
            accountLabelView.visibility = View.VISIBLE
            accountView.visibility = View.VISIBLE
            accountView.updateDesc(user.baiduUserName)
        }
        // Enabled is set in both branches because updateUI runs again on every emission and must
        // undo an earlier state.
        if (editable) {
            portraitView.isEnabled = true
            nameView.isEnabled = true
            birthdayView.isEnabled = true
        } else {
            portraitView.isEnabled = false
            nameView.isEnabled = false
            birthdayView.isEnabled = false
        }
    }

    private fun uploadPortrait(file: File) {
        // Encoding reports its result through the callback; a null result is dropped and no avatar
        // update is sent.
        convertToBase64(this, file, object : EncodeCallback {
            override fun onEncoded(data: String?) {
                data?.let {
                    userInfoViewModel.updateAvatar(it)
                }
            }
        })
    }

    private fun editName() {
        user?.let {
            val args = Bundle()
            args.putString("name", it.displayName)
            args.putSerializable("name_type", MemberNameType.USER_NAME_CALL)
            args.putBoolean("is_self", it.isSelf())
            // Voice recording is offered only once the config has loaded and its voicePrint flag
            // is true.
            args.putBoolean("voice_record_enable", didpConfig != null && didpConfig!!.voicePrint)
            Router.getInstance().build("/member/CircleMemberNameActivity")
                    .withBundle(args)
                    .navigateForResult(this, CODE_EDIT_NAME)
        }
    }

    /**
     * Needs the join for the current nickname; is_self is false if the user has not loaded yet.
     */
    private fun editNickname() {
        circleUserJoin?.let {
            val args = Bundle()
            args.putString("name", it.nickname)
            args.putSerializable("name_type", MemberNameType.USER_NICKNAME)
            args.putBoolean("is_self", user != null && user!!.isSelf())
            Router.getInstance().build("/member/CircleMemberNameActivity")
                    .withBundle(args)
                    .navigateForResult(this, CODE_EDIT_NICKNAME)
        }
    }

    private fun editRole() {
        // Shows a single confirm-button dialog that only explains why the role cannot be set.
        fun showRoleUnableDialog(activity: CircleUserInfoActivity) {
            val builder = CommonDialog.Builder(activity)
            builder.setMessage(activity.resources.getString(R.string.member_user_detail_role_unable_tip), 17)
            builder.setPositiveButton(activity.resources.getString(com.baidu.duer.superapp.core.R.string.confirm),
                    View.OnClickListener { })
            builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
            builder.setCancelable(true)
            builder.show()
        }

        // A real user without a dumiId cannot have a role assigned
        user?.let {
            if (it.isReal() && it.dumiId <= 0) {
                showRoleUnableDialog(this)
                // Because let is inline, this return leaves editRole itself, so the role screen is
                // not opened.
                return
            }
        }
        // Runs only when the join has loaded; otherwise the click does nothing.
        circleUserJoin?.let {
            val args = Bundle()
            args.putString("role", it.role)
            args.putBoolean("is_self", user != null && user!!.isSelf())
            args.putBoolean("voice_record_enable", didpConfig != null && didpConfig!!.voicePrint)
            Router.getInstance().build("/member/CircleUserRoleActivity")
                    .withBundle(args)
                    .navigateForResult(this, CODE_EDIT_ROLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, such as a cancel, is ignored, so nothing is uploaded or
        // updated.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The camera writes to the file made in selectPortraitFromPhoto, so its path comes
            // from takePhotoPath rather than from data.
            CODE_EDIT_PORTRAIT_PHOTO -> {
                takePhotoPath?.let {
                    uploadPortrait(File(it))
                }
            }
            CODE_EDIT_PORTRAIT_ALBUM -> {
                val path = data?.getStringExtra("singleResult")
                path?.let {
                    uploadPortrait(File(path))
                }
            }
            // The name and nickname screens both return the value in the name extra; only the
            // request code decides which update is called.
            CODE_EDIT_NAME -> data?.getStringExtra("name")?.let {
                userInfoViewModel.updateName(it)
            }
            CODE_EDIT_NICKNAME -> data?.getStringExtra("name")?.let {
                userInfoViewModel.updateNickname(it)
            }
            CODE_EDIT_ROLE -> data?.getStringExtra("role")?.let {
                userInfoViewModel.updateRole(it)
            }
        }
    }

    /**
     * Lists the labels of the requested permissions one per line. Confirm requests them again with
     * the same callback, and cancel only closes the dialog.
     */
    private fun handleRationalePermissions(permissions: Array<String>) {
        val descList = PermissionUtils.getPermissionLabels(permissions)

        val builder = CommonDialog.Builder(this)
        builder.setTitle(getString(R.string.member_detail_portarit_pemissions_tip))
        builder.setMessage(String.format(getString(R.string.member_detail_portarit_pemissions_desc_format),
                TextUtils.join("\n", descList)))
        builder.setPositiveButton(getString(R.string.member_detail_portarit_pemissions_desc_confirm),
                View.OnClickListener {
                    PermissionUtils.requestPermissions(this, permissions, permissionCallback)
                })
        builder.setNegativeButton(getString(R.string.member_detail_portarit_pemissions_desc_cancel),
                View.OnClickListener { })
        builder.setCancelable(true)
        builder.show()
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the bound fields, so any other view is ignored.
        when (v) {
            backView -> finish()
            portraitView -> editPortrait()
            nameView -> editName()
            birthdayView -> editBirthday()
            nicknameView -> {
                editNickname()
                TraceStatistics.reportTrace("")
            }
            roleView -> editRole()
        }
    }

    /**
     * The dialog's choices arrive through selectAlbum and takePhoto below, which this activity
     * implements as CirclePortraitDialogCallback.
     */
    private fun editPortrait() {
        CircleMemberPortraitDialogFragment.newInstance()
                .show(supportFragmentManager, "portrait")
    }

    /**
     * The picker starts at the user's current birthday, and the chosen date comes back through
     * onBirthdaySet.
     */
    private fun editBirthday() {
        user?.let {
            CircleUserBirthdayDialogFragment.newInstance(it.birthday).show(supportFragmentManager, "datePicker")
        }
    }

    override fun selectAlbum() {
        selectPortraitFromAlbum()
    }

    /**
     * If the camera permission is already held, the camera opens at once; otherwise the request
     * result comes back through permissionCallback, which opens the camera on grant.
     */
    override fun takePhoto() {
        val cameraPermission = arrayOf(Manifest.permission.CAMERA)
        val denied = PermissionUtils.getDeniedPermissions(this, cameraPermission)
        if (denied.isEmpty()) {
            selectPortraitFromPhoto()
        } else {
            PermissionUtils.requestPermissions(this, cameraPermission, permissionCallback)
        }

    }

    /**
     * Both the timestamp and the formatted text are passed on unchanged; the screen refreshes when
     * the updated member is emitted.
     */
    override fun onBirthdaySet(timeMillis: Long, formativeBirthday: String) {
        userInfoViewModel.updateBirthday(timeMillis, formativeBirthday)
    }
}
