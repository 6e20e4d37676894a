/*
 * Collects a name, a phone number and an optional avatar for a watch during setup. Next is enabled
 * only while both fields have text. Pressing it checks the name length and the number, then starts
 * a name save through the view model and a number bind through a gateway request at the same time.
 * Each success sets its own flag and calls finishIfReady, so the page advances only after both
 * have completed. Avatar changes go from camera or album to a crop screen, and the cropped image
 * is uploaded as Base64.
 */
package com.baidu.duer.superapp.watch.oobe

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.member.viewmodel.detail.CircleDeviceDetailViewModel
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.deviceinfo.WatchDeviceAvatarDialogFragment
import app.call2.AppUtils
import app.call2.PhotoHelper
import app.config8.UnicomBindApi
import app.util5.InputValidator
import app.util5.SystemUtils
import router.Router2
import app.picker2.PhotoSourceListener
import log.Logger2

class WatchOOBESetMoreInfoActivity : CommonTitleActivity(), View.OnClickListener, TextWatcher, PhotoSourceListener {

    companion object {
        const val TAG = "WatchOOBESetMoreInfoActivity"
    }

    private lateinit var nameEditText: EditText
    private lateinit var numberEditText: EditText
    private lateinit var nextStepTextView: TextView
    private lateinit var avatarImageView: ImageView
    private lateinit var changeAvatarTextView: TextView
    private lateinit var jumpTextView: TextView

    /**
     * Both ids are read from intent extras in initData; any non-positive value closes the page
     * before the view model is built.
     */
    private var circleId = 0L
    private var userDeviceId = 0L

    /**
     * Set by the two independent save paths, and finishIfReady needs both to be true; numberSaved
     * is internal so OobeSetMoreInfoCallback can set it.
     */
    private var nameSaved = false
    internal var numberSaved = false

    private lateinit var deviceDetailViewModel: CircleDeviceDetailViewModel
    /**
     * True when at least one connected show device reports isOwner. It decides whether
     * goToNextPage opens the contacts step and whether the button reads done.
     */
    private var hasOwnerDevice = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_oobe_set_more_info_activity)
        // initView must run first because initData writes the label of nextStepTextView.
        initView()
        initData()
    }

    override fun getTitleName(): String {
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the page is destroyed, turns off the UnicomBindApi service obtained from Skeleton,
        // if one is returned.
        Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)?.apply {
            setEnabled(false)
        }
    }

    private fun initData() {
        // A missing intent or a missing extra falls back to -1, which the check below rejects.
        circleId = intent?.getLongExtra("CIRCLE_ID", -1L) ?: -1L
        userDeviceId = intent?.getLongExtra("USER_DEVICE_ID", -1L) ?: -1L
        if (circleId <= 0L || userDeviceId <= 0L) {
            Logger2.tag(TAG).warn("circleId or userDeviceId is invalid")
            finish()
            return
        }
        deviceDetailViewModel =
            ViewModelProvider(
                this,
                CircleDeviceDetailViewModel.CircleDeviceDetailViewModelFactory(
                    application,
                    circleId,
                    userDeviceId
                )
            )
                .get(CircleDeviceDetailViewModel::class.java)
        // A member with a null avatar is passed on as an empty string, which showAvatar turns into
        // the default drawable.
        deviceDetailViewModel.deviceMember.observe(this) { member ->
            member?.let { showAvatar(it.device.avatar ?: "") }
        }
        // Only positive resource ids are shown, and onToastShowed is reported right after each
        // toast.
        deviceDetailViewModel.toastMsgResId.observe(this) { msgId ->
            msgId?.takeIf { it > 0 }?.let {
                SystemUtils.showShortToast(this, it)
                deviceDetailViewModel.onToastShowed()
            }
        }
        // Keeps only the owner devices among those found under general_show. An empty result
        // relabels the button as done, and goToNextPage then only finishes.
        hasOwnerDevice =
            showWatchDevices(DeviceConnectionManager.getInstance().getDevicesContaining<ShowDevice>("general_show"))
                .isNotEmpty()
        if (!hasOwnerDevice) {
            nextStepTextView.text = getString(com.obvovik.call.R.string.done)
        }
    }

    private fun showWatchDevices(list: List<*>): List<*> {
        // Casts every element to ShowDevice, so a list holding any other type throws
        // ClassCastException.
        return list.filter { (it as ShowDevice).isOwner() }
    }

    override fun onClick(v: View?) {
        when (v) {
            // A null or empty name returns silently; past that check the name is non-null, so the
            // !! below cannot throw.
            nextStepTextView -> {
                val name = nameEditText.text?.toString()
                if (TextUtils.isEmpty(name)) {
                    return
                }
                submitInfo(name!!)
            }
            avatarImageView, changeAvatarTextView -> {
                WatchDeviceAvatarDialogFragment.newInstance().show(supportFragmentManager, "avatar")
            }
        }

    }

    private fun initView() {
        nameEditText = findViewById(R.id.oobe_name_et)
        numberEditText = findViewById(R.id.oobe_number_et)
        nextStepTextView = findViewById(R.id.next_step_tv)
        nameEditText.addTextChangedListener(this)
        numberEditText.addTextChangedListener(this)
        avatarImageView = findViewById(R.id.avatar_iv)
        changeAvatarTextView = findViewById(R.id.change_avatar_tv)
        // The button starts disabled, and afterTextChanged enables it once both fields have text.
        setNextStepEnabled(false)
        nextStepTextView.setOnClickListener(this)
        avatarImageView.setOnClickListener(this)
        changeAvatarTextView.setOnClickListener(this)
        // The title bar's right button is reused as skip, which goes straight to goToNextPage
        // without saving anything.
        jumpTextView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        jumpTextView.visibility = View.VISIBLE
        jumpTextView.setTextColor(Color.parseColor("#A0A2A5"))
        jumpTextView.isEnabled = true
        jumpTextView.setOnClickListener(this@WatchOOBESetMoreInfoActivity::onSkipClick)
        jumpTextView.text = getString(com.baidu.duer.superapp.core.R.string.skip)
    }

    private fun onSkipClick(view: View) {
        goToNextPage()
    }

    // Request codes: 1 = camera capture, 2 = album selection, 3 = cropped photo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                // A camera result is cropped only if the SD card is mounted and the camera file
                // exists; either failure shows the same toast.
                if (resultCode == RESULT_OK) {
                    if (PhotoHelper.isSdCardMounted()) {
                        if (PhotoHelper.cameraFile != null && Uri.fromFile(PhotoHelper.cameraFile) != null) {
                            AppUtils.startCropUri(
                                this,
                                Uri.fromFile(PhotoHelper.cameraFile),
                                "type_camera"
                            )
                        } else {
                            SystemUtils.showShortToast(this, com.obvovik.call.R.string.sdcard_not_found)
                        }
                    } else {
                        SystemUtils.showShortToast(this, com.obvovik.call.R.string.sdcard_not_found)
                    }
                }
            }
            2 -> {
                // The album picker returns the chosen path in singleResult, which is handed to the
                // crop screen.
                if (data != null && resultCode == RESULT_OK) {
                    AppUtils.startCropPath(
                        this,
                        data.getStringExtra("singleResult"),
                        "type_gallery"
                    )
                }
            }
            3 -> {
                // The cropped bitmap is uploaded as Base64 with no line breaks; a null bitmap or
                // failed byte conversion uploads nothing.
                if (data != null) {
                    val bitmap: Bitmap? = data.getParcelableExtra("data")
                    if (bitmap != null) {
                        val bytes = AppUtils.bitmapToBytes(bitmap)
                        bytes?.let { bs ->
                            val bs64 = Base64.encodeToString(bs, Base64.NO_WRAP)
                            deviceDetailViewModel.updateAvatar(bs64)
                        }
                    }
                }
                // This runs even when data is null, so the camera file is removed after every crop
                // result; a failed delete is only logged.
                val file = PhotoHelper.cameraFile
                if (file != null) {
                    val delete = file.delete()
                    if (!delete) {
                        Logger2.tag(TAG).error("del file error")
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun takePhoto() {
        // Asks for camera permission through PhotoHelper; a capture made from there reports back
        // under request code 1.
        PhotoHelper.requestCameraPermission(this)
    }

    override fun selectAlbum() {
        // Opens the album picker with request code 2, so its result reaches the album branch of
        // onActivityResult.
        Router2.getInstance()
            .build("/album/PhoneAlbumSelectActivity")
            .withBoolean("directReturn", true)
            .navigation(this, 2)
    }

    private fun saveDeviceName(name: String, deviceId: Long) {
        // On success, the selected device is renamed locally, including its dlpDevice when it is a
        // WatchDevice, and the name is marked saved. On failure nameSaved stays false, so the page
        // stays open.
        deviceDetailViewModel.updateName(name) {
            if (it) {
                val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
                selectedDevice?.let {
                    val longName = name
                    (it as? WatchDevice)?.dlpDevice?.name = longName
                    DeviceConnectionManager.getInstance().updateDeviceName(it, longName)
                }
                nameSaved = true
                finishIfReady()
            }
        }
    }

    private fun bindPhoneNumber(number: String) {
        // The callback holds the number and this activity and sets numberSaved on success; its
        // onFail does nothing, so a failed bind leaves the page open.
        GatewayHttpWatchHelper().updateWatchPhoneNumber(
            number,
            OobeSetMoreInfoCallback(
                number,
                this
            )
        )
    }

    private fun submitInfo(name: String) {
        // The length is checked before the number; either failure shows a toast and sends nothing.
        val tooLong = InputValidator.isInvalidLength(name)
        if (tooLong) {
            SystemUtils.showShortToast(this@WatchOOBESetMoreInfoActivity, com.obvovik.call.R.string.illegal_length_tip)
            return
        }
        val number = numberEditText.text?.toString() ?: ""
        val valid = isValidNumber(number)
        if (!valid) {
            SystemUtils.showShortToast(this, "请输入正确的号码")
            return
        }
        // Both requests run at once and may complete in either order, which is why each completion
        // calls finishIfReady.
        saveDeviceName(name, userDeviceId)
        bindPhoneNumber(numberEditText.text.toString())
    }

    fun isValidNumber(number: String): Boolean {
        // Blank input fails; otherwise only digits and plus signs are allowed, in any position and
        // count. For example, "+8613800000000" passes, "138 0000" fails on the space, and "+++"
        // passes.
        if (number.isBlank()) return false

        val illegalRegex = Regex("[^0-9+]")
        return !illegalRegex.containsMatchIn(number)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Both fields share this watcher, so the check runs after every edit of either one.
        setNextStepEnabled(!TextUtils.isEmpty(nameEditText.text) && !TextUtils.isEmpty(numberEditText.text))
    }

    private fun setNextStepEnabled(isEnable: Boolean) {
        // The button is dimmed to 30% opacity while disabled.
        nextStepTextView.alpha = if (isEnable) 1f else 0.3f
        nextStepTextView.isEnabled = isEnable
    }

    // Moves on only after both the name and the number have been saved.
    internal fun finishIfReady() {
        // The finishing and destroyed checks keep a late callback from finishing the page or
        // starting the next activity once the page is already closing.
        if (nameSaved && numberSaved && !isFinishing && !isDestroyed) {
            goToNextPage()
        }
    }

    private fun showAvatar(avatar: String) {
        // An empty avatar URL shows the bundled default image instead of calling the loader.
        if (TextUtils.isEmpty(avatar)) {
            avatarImageView.setImageResource(R.drawable.watch_setting_default_avatar)
        } else {
            ImageLoader2.loadUrl(this, avatar, avatarImageView)
        }
    }

    private fun goToNextPage() {
        // Finishes first, then starts the contacts step only when an owner show device exists;
        // otherwise setup ends on this page.
        finish()
        if (hasOwnerDevice) {
            startActivity(Intent(this, WatchOOBEAddShowContactsActivity::class.java))
        }
    }
}
