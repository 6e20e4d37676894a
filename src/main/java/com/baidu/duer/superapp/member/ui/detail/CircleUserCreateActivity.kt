/*
 * Collects the details of a new circle member on one screen and submits them through
 * CircleUserCreateViewModel. The activity reads circle_id from its launching intent, builds the
 * view model with it, and then mirrors the view model's createInfoLiveData, loadingState and
 * addResult into its views. Each row opens another routed screen, a dialog fragment or the camera.
 * Values come back through onActivityResult or the portrait and birthday callbacks and go to the
 * view model's update methods, whose new info returns through the observer. A successful add hands
 * circle_id, user_id and the new userProfileId back to the caller with RESULT_OK.
 */
package com.baidu.duer.superapp.member.ui.detail

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.member.ui.edit.CircleMemberPortraitDialogFragment
import com.baidu.duer.superapp.member.ui.edit.CircleUserBirthdayDialogFragment
import com.baidu.duer.superapp.member.ui.edit.interfaces.CirclePortraitDialogCallback
import com.baidu.duer.superapp.member.ui.edit.interfaces.CircleUserBirthdayCallback
import com.baidu.duer.superapp.member.utilities.EncodeCallback
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.baidu.duer.superapp.member.utilities.UserCreateInfo
import com.baidu.duer.superapp.member.utilities.convertToBase64
import com.baidu.duer.superapp.member.utilities.createImageFile
import com.baidu.duer.superapp.member.utilities.createTakePictureIntent
import com.baidu.duer.superapp.member.utilities.birthdayDesc
import com.baidu.duer.superapp.member.utilities.getMusicPreferDesc
import com.baidu.duer.superapp.member.utilities.nameDesc
import com.baidu.duer.superapp.member.utilities.roleDesc
import com.baidu.duer.superapp.member.utilities.hasBirthday
import com.baidu.duer.superapp.member.utilities.hasMusicPrefer
import com.baidu.duer.superapp.member.utilities.hasName
import com.baidu.duer.superapp.member.utilities.hasRole
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserCreateViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import router.Router2
import app.util5.SystemUtils
import java.io.File
import java.io.IOException

/**
 * Route path under which Router2 can open this screen; callers must start it for a result to
 * receive the created profile id.
 */
@Route(path = "/member/CircleUserCreateActivity")
class CircleUserCreateActivity : DialogActivity(), View.OnClickListener, CirclePortraitDialogCallback,
    CircleUserBirthdayCallback {
    private lateinit var backView: View
    private lateinit var completeView: View
    private lateinit var portraitIV: ImageView
    private lateinit var uploadPortraitView: View
    private lateinit var changePortraitView: View
    private lateinit var nameView: DetailItemTitleView
    private lateinit var roleView: DetailItemTitleView
    private lateinit var birthdayView: DetailItemTitleView
    private lateinit var musicPreferView: DetailItemTitleView
    private lateinit var loadingView: CommonLoadingWidget

    /**
     * Is 0 when the intent carries no circle_id. It goes to the view model factory, into the music
     * preference bundle and back in the result intent.
     */
    private var circleId = 0L
    /**
     * Latest non-null snapshot from createInfoLiveData. It stays null until the first emission,
     * and the edit methods return early until then.
     */
    private var createInfo: UserCreateInfo? = null

    private lateinit var createViewModel: CircleUserCreateViewModel

    /**
     * Absolute path of the file handed to the camera. It is kept here because onActivityResult
     * reads the photo from this path, not from the returned intent.
     */
    private var takePhotoPath: String? = null

    /**
     * Shared by the first camera request and by the re-request from the rationale dialog, so a
     * grant from either opens the camera.
     */
    private val permissionCallback = object : PermissionCallback {
        override fun showRationale(permissions: Array<String>) {
            handleRationalePermissions(permissions)
        }

        override fun onGranted(permissions: Array<String>) {
            selectPortraitFromPhoto()
        }

        // A denial is passed to PermissionManager with the fromPurposeDialog flag;
        // userClickAlwaysDeny is not used here.
        override fun onDenied(
            permissions: Array<String>?,
            fromPurposeDialog: Boolean,
            userClickAlwaysDeny: Boolean
        ) {
            PermissionManager.getInstance().handleDeniedPermissions(
                this@CircleUserCreateActivity, permissions,
                fromPurposeDialog
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_create_activity)
        val intent = intent
        // circleId must be set before initViewModel, because the factory reads it.
        circleId = intent.getLongExtra("circle_id", 0L)
        // Views are bound before initViewModel, because the observers write to these lateinit
        // fields.
        initViews()
        initViewModel()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Together with isFitsSystemWindows returning false, the layout can draw under a
        // transparent status bar.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    private fun initViewModel() {
        val factory = CircleUserCreateViewModel.CircleUserCreateViewModelFactory(
            application,
            circleId
        )
        // ViewModelProvider keeps one instance for this activity across configuration changes, so
        // the factory and its circleId matter only when that instance is first created.
        createViewModel = ViewModelProvider(this, factory).get(CircleUserCreateViewModel::class.java)
        // Every emission redraws the whole form from the snapshot, so each update method only
        // needs to publish new info.
        createViewModel.createInfoLiveData.observe(this, Observer {
            if (it != null) {
                createInfo = it
                val portraitFile = it.avatarFile
                // With no avatar file, the upload prompt shows and the image is cleared. Otherwise
                // Glide loads the file circle-cropped and the change prompt shows instead.
                if (portraitFile == null) {
                    portraitIV.setImageDrawable(null)
                    uploadPortraitView.visibility = View.VISIBLE
                    changePortraitView.visibility = View.GONE
                } else {
                    Glide.with(this)
                        .load(it.avatarFile)
                        .apply(RequestOptions().circleCrop())
                        .into(portraitIV)
                    uploadPortraitView.visibility = View.GONE
                    changePortraitView.visibility = View.VISIBLE
                }
                // The second argument comes from the matching has* check and tells the row whether
                // the field holds a value.
                nameView.updateDesc(it.nameDesc, it.hasName())
                roleView.updateDesc(it.roleDesc, it.hasRole())
                birthdayView.updateDesc(it.birthdayDesc, it.hasBirthday())
                musicPreferView.updateDesc(it.getMusicPreferDesc(), it.hasMusicPrefer())
            }
        })
        createViewModel.loadingState.observe(this, Observer {
            // Any state other than LOADING, null included, calls onSuccess and ends the loading
            // display.
            when (it) {
                LoadingState.LOADING -> {
                    loadingView.onLoading()
                }
                else -> {
                    loadingView.onSuccess()
                }
            }
        })
        // A null result is a failed add: a toast is shown and the screen stays open so the user
        // can retry.
        createViewModel.addResult.observe(this, Observer {
            if (it != null) {
                val intent = Intent()
                intent.putExtra("circle_id", circleId)
                // The result reports 0 as user_id; only user_profile_id identifies the created
                // member.
                intent.putExtra("user_id", 0L)
                intent.putExtra("user_profile_id", it.userProfileId)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                SystemUtils.showShortToast(this, resources.getString(R.string.member_add_failed))
            }
        })
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
        completeView = findViewById(R.id.complete)
        portraitIV = findViewById(R.id.portrait)
        uploadPortraitView = findViewById(R.id.upload_portrait)
        changePortraitView = findViewById(R.id.change_portrait)
        nameView = findViewById(R.id.name)
        roleView = findViewById(R.id.role)
        birthdayView = findViewById(R.id.birthday)
        musicPreferView = findViewById(R.id.musicprefer)
        loadingView = findViewById(R.id.loading)

        backView.setOnClickListener(this)
        completeView.setOnClickListener(this)
        portraitIV.setOnClickListener(this)
        uploadPortraitView.setOnClickListener(this)
        changePortraitView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        roleView.setOnClickListener(this)
        birthdayView.setOnClickListener(this)
        musicPreferView.setOnClickListener(this)

        // Starts in the finished state until the view model reports LOADING.
        loadingView.onSuccess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result is ignored for every request code, so earlier values stay
        // unchanged.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            CODE_CREATE_PORTRAIT_PHOTO -> {
                // If takePhotoPath is null, meaning no file was created, nothing is uploaded.
                takePhotoPath?.run {
                    uploadPortrait(File(this))
                }
            }
            CODE_CREATE_PORTRAIT_ALBUM -> {
                // The album picker's path arrives under singleResult; a missing extra does
                // nothing.
                data?.getStringExtra("singleResult")?.run {
                    uploadPortrait(File(this))
                }
            }
            CODE_CREATE_NAME -> {
                data?.getStringExtra("name")?.run {
                    createViewModel.updateName(this)
                }
            }
            CODE_CREATE_ROLE -> {
                data?.getStringExtra("role")?.run {
                    createViewModel.updateRole(this)
                }
            }
            // All three lists are passed even when data or an extra is null, so the view model
            // gets whatever each is.
            CODE_CREATE_MUSIC_PREFER -> {
                createViewModel.updateMusicPrefer(
                    data?.getStringArrayListExtra("language_prefers"),
                    data?.getStringArrayListExtra("style_prefers"),
                    data?.getStringArrayListExtra("player_prefers")
                )
            }
        }
    }

    override fun onBackPressed() {
        // If the view model reports any entered info, leaving needs confirmation; an empty form
        // closes at once.
        if (!(createViewModel.isCreateInfoEmpty())) {
            showCreateInterceptDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // v is compared by equality with each bound view; the three portrait views share one
        // action.
        when (v) {
            backView -> onBackPressed()
            completeView -> {
                // createUser is called only when the view model reports the info complete. Its
                // outcome arrives later through addResult and loadingState.
                if (createViewModel.isCreateInfoCompleted()) {
                    createViewModel.createUser()
                } else {
                    showCreateInfoUncompletedDialog()
                }
            }
            portraitIV, uploadPortraitView, changePortraitView -> editPortrait()
            nameView -> editName()
            roleView -> editRole()
            birthdayView -> editBirthday()
            musicPreferView -> editMusicPrefer()
        }
    }

    private fun showCreateInfoUncompletedDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.member_create_uncompleted_title))
        builder.setMessage(resources.getString(R.string.member_create_uncompleted_desc), Gravity.CENTER)
        builder.setPositiveButton(resources.getString(R.string.member_create_uncompleted_confirm)) {
        }
        builder.setCancelable(true)
        builder.show()
    }

    private fun showCreateInterceptDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.member_create_intercept_title))
        builder.setMessage(resources.getString(R.string.member_create_intercept_desc), Gravity.CENTER)
        builder.setPositiveButton(resources.getString(R.string.member_create_intercept_exit)) {
            // super@ calls the base onBackPressed directly. Calling this class's override would
            // show this dialog again, because the info is still not empty.
            super@CircleUserCreateActivity.onBackPressed()
        }
        builder.setNegativeButton(resources.getString(R.string.member_create_intercept_stay)) {
        }
        builder.setCancelable(true)
        builder.show()
    }

    private fun editPortrait() {
        // The dialog fragment is tagged portrait; picking camera or album reaches takePhoto or
        // selectAlbum.
        val dialog = CircleMemberPortraitDialogFragment.newInstance()
        dialog.show(supportFragmentManager, "portrait")
    }

    override fun takePhoto() {
        // Only CAMERA is checked. If it is already granted the camera opens directly; otherwise
        // the request result arrives in permissionCallback.
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions)
        if (deniedPermissions.isEmpty()) {
            selectPortraitFromPhoto()
        } else {
            PermissionUtils.requestPermissions(this, permissions, permissionCallback)
        }
    }

    override fun selectAlbum() {
        val requestBuilder = Router2.getInstance()
            .build("/album/PhoneAlbumSelectActivity")
            .withBoolean("directReturn", true)
        requestBuilder.navigation(this, CODE_CREATE_PORTRAIT_ALBUM)
    }

    private fun selectPortraitFromPhoto() {
        var photoFile: File? = null
        // The path is cleared first so a failed file creation leaves no stale path. The
        // IOException is swallowed, and then no camera is started.
        takePhotoPath = null
        try {
            photoFile = createImageFile(this)
        } catch (ex: IOException) {
        }
        photoFile?.run {
            takePhotoPath = absolutePath
            val takePictureIntent = createTakePictureIntent(this@CircleUserCreateActivity, this)
            // takePhotoPath is set before launching, so the result handler can find the file once
            // the camera returns.
            startActivityForResult(takePictureIntent, CODE_CREATE_PORTRAIT_PHOTO)
        }
    }

    private fun uploadPortrait(file: File) {
        // The view model receives both the encoded string and the original file, and the observer
        // loads the avatar from that file. A null encoding result is dropped without feedback.
        convertToBase64(this, file, object : EncodeCallback {
            override fun onEncoded(result: String?) {
                if (result != null) {
                    createViewModel.updateAvatar(result, file)
                }
            }
        })
    }

    private fun handleRationalePermissions(permissions: Array<String>) {
        // The labels of the requested permissions are joined one per line into the message format.
        // For example, CAMERA alone yields one label line.
        val deniedPermissionDescList = PermissionUtils.getPermissionLabels(permissions)
        val builder = CommonDialog.Builder(this)
        builder.setTitle(getString(R.string.member_detail_portarit_pemissions_tip))

        val format = getString(R.string.member_detail_portarit_pemissions_desc_format)
        val message = String.format(format, TextUtils.join("\n", deniedPermissionDescList))

        builder.setMessage(message)
        builder.setPositiveButton(
            getString(R.string.member_detail_portarit_pemissions_desc_confirm)
        ) {
            // Confirming repeats the same request with the shared callback; cancelling just closes
            // the dialog.
            PermissionUtils.requestPermissions(this, permissions, permissionCallback)
        }
        builder.setNegativeButton(
            getString(R.string.member_detail_portarit_pemissions_desc_cancel)
        ) {
        }

        builder.setCancelable(true)
        builder.show()
    }

    private fun editName() {
        // Each edit method returns until the first snapshot arrives. After this check the !! reads
        // of createInfo rely on it staying non-null.
        if (createInfo == null) return
        val bundle = Bundle().apply {
            putString("name", createInfo!!.name)
            // The name screen is told this is a call name for someone other than the current user,
            // with voice recording allowed.
            putSerializable("name_type", MemberNameType.USER_NAME_CALL)
            putBoolean("is_self", false)
            putBoolean("voice_record_enable", true)
        }

        // The edited name returns under the name extra and is handled by CODE_CREATE_NAME.
        val requestBuilder = Router2.getInstance().build("/member/CircleMemberNameActivity").with(bundle)
        requestBuilder.navigation(this, CODE_CREATE_NAME)
    }

    private fun editRole() {
        if (createInfo == null) return
        val bundle = Bundle().apply {
            putString("role", createInfo!!.role)
            putBoolean("is_self", false)
            putBoolean("voice_record_enable", true)
        }
        // The chosen role returns under the role extra for CODE_CREATE_ROLE.
        val requestBuilder = Router2.getInstance().build("/member/CircleUserRoleActivity").with(bundle)
        requestBuilder.navigation(this, CODE_CREATE_ROLE)
    }

    /**
     * Only the formatted string reaches the view model; timeMillis is not used.
     */
    override fun onBirthdaySet(timeMillis: Long, formativeBirthday: String) {
        createViewModel.updateBirthday(formativeBirthday)
    }

    private fun editBirthday() {
        if (createInfo == null) return
        // The picker is seeded with the current birthday and reports back through onBirthdaySet.
        CircleUserBirthdayDialogFragment.newInstance(createInfo!!.birthday)
            .show(supportFragmentManager, "datePicker")
    }

    private fun editMusicPrefer() {
        if (createInfo == null) return
        val bundle = Bundle().apply {
            putLong("circle_id", circleId)
            putBoolean(
                "is_music_bound_user",
                false
            )
            // The current lists pre-fill the music screen, and it returns them under the same
            // three keys that CODE_CREATE_MUSIC_PREFER reads.
            putStringArrayList("language_prefers", createInfo!!.language)
            putStringArrayList("style_prefers", createInfo!!.style)
            putStringArrayList(
                "player_prefers", createInfo!!.player
            )
        }
        val requestBuilder = Router2.getInstance().build("/member/CircleUserMusicPreferActivity").with(bundle)
        requestBuilder.navigation(this, CODE_CREATE_MUSIC_PREFER)
    }

    companion object {
        /**
         * The request codes must stay distinct, because onActivityResult uses them alone to pick
         * which field a result updates.
         */
        const val CODE_CREATE_PORTRAIT_PHOTO = 4000
        const val CODE_CREATE_PORTRAIT_ALBUM = 4001
        const val CODE_CREATE_NAME = 4002
        const val CODE_CREATE_ROLE = 4003
        const val CODE_CREATE_MUSIC_PREFER = 4004
    }
}
