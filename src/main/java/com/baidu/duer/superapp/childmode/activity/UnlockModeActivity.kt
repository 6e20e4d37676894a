/*
 * Shows and edits the unlock method of child mode for one device, with face, arithmetic and
 * password switches plus entry points to face enrollment and password reset. onCreate seeds
 * ChildProtectionHelper with setting maps from the intent, builds the views, then fills them from
 * the helper. Every switch change writes the chosen unlock type back through the helper and then
 * refreshViews re-reads all state from it. The activity registers with the helper as a
 * ChildModeListener for its lifetime and refreshes when the unlock type changes for the same
 * client and device.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import router.Router
import app.flutter.SettingsSyncService
import permission.PermissionController
import app.util5.ResourceUtils

@Route(path = "/childmode/UnlockModeActivity")
class UnlockModeActivity : CommonTitleActivity(), ChildModeListener,
        View.OnClickListener, SettingSecondaryItemView.OnCheckedChangeListener {
    
    /**
     * Read from the "clientId" extra; it stays null when the extra is absent or not a String,
     * which makes the views fall back to the selected device.
     */
    @JvmField
    var clientId: String? = null
    @JvmField
    var deviceId: String? = null
    /**
     * Recomputed on every refreshViews call; it decides whether the two face items are shown.
     */
    @JvmField
    var faceSupported: Boolean = true
    /**
     * Always set to true by refreshViews, so the password switch is always shown.
     */
    @JvmField
    var passwordItemVisible: Boolean = false
    /**
     * True when the helper holds a non-empty password for this device; only then is the reset item
     * shown.
     */
    @JvmField
    var passwordSet: Boolean = false
    /**
     * These lateinit views are assigned in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFaceItemView: SettingSecondaryItemView
    lateinit var mFaceMethodItemView: SettingSecondaryItemView
    lateinit var mPasswordItemView: SettingSecondaryItemView
    lateinit var mResetPasswordItemView: SettingSecondaryItemView
    lateinit var mArithmeticItemView: SettingSecondaryItemView
    lateinit var mResponseFreeTextView: TextView
    
    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_unlock_mode_activity_title)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.childmode_unlock_mode_activity_layout)
        // with lets helper members be called unqualified; addView registers this activity for
        // callbacks until onDestroy calls removeView.
        with(ChildProtectionHelper) {
            addView(this@UnlockModeActivity)
            // If there are no extras, nothing is seeded and both ids stay null.
            intent.extras?.let {
                clientId = it.getSerializable("clientId") as? String
                deviceId = it.getSerializable("deviceId") as? String
                
                // The four setting maps are stored in the helper before any view reads them, so
                // the first refreshViews shows the values passed in.
                addSettingItem(clientId, deviceId,
                        it.getSerializable("duershow://settings/child_friendly_mode/unlock_type") as? Map<String, Any?>)
                
                addSettingItem(clientId, deviceId,
                        it.getSerializable("duershow://settings/child_friendly_mode/unlock_password") as? Map<String, Any?>)
                
                addSettingItem(clientId,
                        deviceId,
                        it.getSerializable("duershow://settings/child_friendly_mode/unlock_person_list") as? Map<String, Any?>)
                
                addSettingItem(clientId,
                        deviceId,
                        it.getSerializable("duershow://settings/child_friendly_mode/child_detect_list") as? Map<String, Any?>)
            }
            // initView must come first because refreshViews writes to the lateinit views it
            // assigns.
            initView()
            refreshViews()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops helper callbacks from reaching this finished activity.
        ChildProtectionHelper.removeView(this)
    }
    
    /**
     * Binds the views, makes the disclaimer link clickable, hides the disclaimer for supported
     * devices and wires switch and click listeners to this activity.
     */
    fun initView() {
        mFaceItemView = findViewById(R.id.item_face)
        mFaceMethodItemView = findViewById(R.id.item_face_method)
        mPasswordItemView = findViewById(R.id.item_password)
        mResetPasswordItemView = findViewById(R.id.item_reset_password)
        mArithmeticItemView = findViewById(R.id.item_arithmetic)
        mResponseFreeTextView = findViewById(R.id.responsibility_free_Protocol)
        val freeProtocol: String = resources.getString(R.string.childmode_value_responsibility_free)
        val builder = SpannableString(freeProtocol)
        // Fixed character offsets 25 to 37 become clickable; setSpan throws if the resource string
        // is shorter than 37 characters.
        builder.setSpan(ResponsibilityFreeSpan(),
                25,
                37,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Covers the whole text, so no part of it is drawn underlined.
        builder.setSpan(NoUnderlineSpan(), 0, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the ClickableSpan would not be dispatched.
        mResponseFreeTextView.movementMethod = LinkMovementMethod.getInstance()
        mResponseFreeTextView.text = builder
        // A device is looked up by id only when both ids are non-empty. For example, clientId "a"
        // with a null deviceId uses the selected device.
        val device = if (!clientId.isNullOrEmpty()) {
            if (!deviceId.isNullOrEmpty()) {
                DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
            } else {
                //clientId或deviceId为空，则判断当前选中的设备
                DeviceConnectionManager.getInstance().selectedDevice
            }
        } else {
            //clientId或deviceId为空，则判断当前选中的设备
            DeviceConnectionManager.getInstance().selectedDevice
        }
        val deviceSupported = DeviceConnectionManager.getInstance().isDeviceSupported(device)
        // The disclaimer stays visible only when isDeviceSupported returns false.
        if (deviceSupported) {
            mResponseFreeTextView.visibility = View.GONE
        }
        mFaceItemView.setOnCheckedChangeListener(this)
        mFaceMethodItemView.setOnClickListener(this)
        mPasswordItemView.setOnCheckedChangeListener(this)
        mResetPasswordItemView.setOnClickListener(this)
        mArithmeticItemView.setOnCheckedChangeListener(this)
    }
    
    /**
     * 刷新Views
     */
    fun refreshViews() {
        // Rebuilds every visibility and checked state from helper data, so it can run again after
        // any change or callback.
        with(ChildProtectionHelper) {
            val device = if (!clientId.isNullOrEmpty()) {
                if (!deviceId.isNullOrEmpty()) {
                    DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
                } else {
                    //clientId或deviceId为空，则判断当前选中的设备
                    DeviceConnectionManager.getInstance().selectedDevice
                }
            } else {
                //clientId或deviceId为空，则判断当前选中的设备
                DeviceConnectionManager.getInstance().selectedDevice
            }
            // The face switch and face method item are shown only when isDeviceSupported returns
            // false, the reverse of the disclaimer rule.
            faceSupported = !DeviceConnectionManager.getInstance().isDeviceSupported(device)
            passwordItemVisible = true
            // Null and empty passwords both count as unset.
            val pwd = getUnlockPassword(clientId, deviceId)
            passwordSet = !pwd.isNullOrEmpty()
            
            if (faceSupported) {
                mFaceItemView.visibility = View.VISIBLE
                mFaceMethodItemView.visibility = View.VISIBLE
            } else {
                mFaceItemView.visibility = View.GONE
                mFaceMethodItemView.visibility = View.GONE
            }
            
            mPasswordItemView.visibility = if (passwordItemVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            mResetPasswordItemView.visibility = if (passwordSet) {
                View.VISIBLE
            } else {
                View.GONE
            }
            
            // The face switch covers two stored types. For example, "SPECIFIED_PERSON" checks it
            // and leaves arithmetic and password unchecked, because each switch compares against a
            // different string.
            mFaceItemView.setChecked(getUnlockType(clientId, deviceId) == "ANY_ADULT"
                    || getUnlockType(clientId, deviceId) == "SPECIFIED_PERSON")
            
            mArithmeticItemView.setChecked(getUnlockType(clientId, deviceId) == "ARITHMETIC")
            mPasswordItemView.setChecked(getUnlockType(clientId, deviceId) == "PASSWORD")
        }
    }
    
    /**
     * Only the face method item and the reset item have click listeners; both pass the ids on as
     * string extras.
     */
    override fun onClick(view: View?) {
        when (view) {
            mFaceMethodItemView -> {
                //点击人脸录入方式
                StatisticsUtil.onEvent("c0001000011")
                // Opens face enrollment for the same client and device.
                Router.getInstance()
                        .build("/childmode/IdManagementActivity")
                        .withString("clientId", clientId)
                        .withString("deviceId", deviceId)
                        .navigation(this)
            }
            mResetPasswordItemView -> {
                // Opens the password screen in reset mode.
                Router.getInstance()
                        .build("/childmode/PasswordActivity")
                        .withString("type", "type_reset_password")
                        .withString("clientId", clientId)
                        .withString("deviceId", deviceId)
                        .navigation(this)
            }
        }
    }
    
    /**
     * Only checking a switch writes a type; unchecking writes nothing. The refreshViews call that
     * follows therefore re-checks a switch whose type the helper still holds.
     */
    override fun onCheckedChanged(settingItemView: SettingSecondaryItemView?, isChecked: Boolean) {
        with(ChildProtectionHelper) {
            when (settingItemView) {
                mFaceItemView -> {
                    if (isChecked) {
                        StatisticsUtil.onEventWithParams("c0001000010", createParamMap("unlockMode",
                                resources.getString(R.string.childmode_statistic_unlock_mode_face)))
                        // Writes whatever getUnlockTypeOrDefault returns rather than a fixed
                        // string.
                        setUnlockType(clientId,
                                deviceId,
                                getUnlockTypeOrDefault(clientId, deviceId))
                    }
                }
                mArithmeticItemView -> {
                    if (isChecked) {
                        StatisticsUtil.onEventWithParams("c0001000010", createParamMap("unlockMode",
                                resources.getString(R.string.childmode_statistic_unlock_mode_arithmetic)))
                        setUnlockType(clientId,
                                deviceId,
                                "ARITHMETIC")
                    }
                }
                mPasswordItemView -> {
                    if (isChecked) {
                        val pwd = getUnlockPassword(clientId, deviceId)
                        // With no stored password, the switch is turned back off, no type is
                        // written, and the user is sent to set a password first.
                        if (pwd.isNullOrEmpty()) {
                            // 先取消勾选
                            mPasswordItemView.setChecked(false)
                            Router.getInstance()
                                    .build("/childmode/PasswordActivity")
                                    .withString("type", "type_set_password")
                                    .withString("clientId", clientId)
                                    .withString("deviceId", deviceId)
                                    .navigation(this@UnlockModeActivity)
                        } else {
                            setUnlockType(clientId,
                                    deviceId,
                                    "PASSWORD")
                        }
                    }
                }
            }
        }
        // Runs after every toggle, including ones that wrote nothing, so all the switches match
        // the helper again.
        refreshViews()
    }
    
    /**
     * 无责声明链接
     */
    class ResponsibilityFreeSpan : ClickableSpan() {
        /**
         * Looks up the PermissionController service; if none is returned, the tap does nothing.
         */
        override fun onClick(widget: View) {
            Skeleton.getInstance()
                    .generateServiceInstance(PermissionController::class.java)
                    ?.setMode(2)
        }
        
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The color comes from ResourceUtils.resources, not from the widget's context.
            ds.color = ResourceUtils.resources
                    .getColor(R.color.childmode_responsibility_free_color)
        }
    }
    
    /**
     * 取消span划线
     */
    class NoUnderlineSpan : UnderlineSpan() {
        /**
         * super is not called, so only the underline flag changes and the color set by other spans
         * stays.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
    
    /**
     * Fetched items are not used by this screen.
     */
    override fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>) {
    
    }
    
    override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
        // TextUtils.equals treats two nulls as equal, so a screen opened without ids reacts only
        // to callbacks that also carry null ids.
        if (TextUtils.equals(clientId, this@UnlockModeActivity.clientId) && TextUtils.equals(deviceId, this@UnlockModeActivity.deviceId)) {
            // Refreshes only when the changed set holds the helper's key for unlock_type on this
            // client and device.
            if (uriSet.contains(ChildProtectionHelper.getSettingKey(clientId, deviceId,
                            "duershow://settings/child_friendly_mode/unlock_type"))) {
                refreshViews()
            }
        }
    }
    
    override fun onSettingsUpdated(clientId: String?, deviceId: String?, settings: Map<String, UpdateResult?>) {
        if (TextUtils.equals(clientId, this@UnlockModeActivity.clientId) && TextUtils.equals(deviceId, this@UnlockModeActivity.deviceId)) {
            // If the sync service is unavailable, forwarding is skipped and the refresh below
            // still runs.
            Skeleton.getInstance().generateServiceInstance(SettingsSyncService::class.java)?.let {
                // Each result becomes its item's data under one "data" key. For example, an
                // unlock_type entry with data X becomes {"data": {unlock_type: X}}, and a null
                // result or item gives null.
                it.syncChildModeValues(mapOf(Pair("data", settings.mapValues { entry -> entry.value?.settingItem?.data })))
            }
            // Unlike onUriSetUpdated, this checks the raw URI key rather than a key built by
            // getSettingKey.
            if (settings.containsKey("duershow://settings/child_friendly_mode/unlock_type")) {
                refreshViews()
            }
        }
    }
    
    /**
     * Errors reported by the helper are ignored here.
     */
    override fun onError(errorCode: ChildModeErrorCode) {
    
    }
}
