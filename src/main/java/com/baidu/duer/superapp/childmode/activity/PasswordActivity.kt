/*
 * Collects an unlock password in two entries, a first entry and a confirmation, and submits it
 * only when both match. The encoded password is sent by one of two paths. In the flutter flow it
 * goes to a `SettingsSyncService` and the screen closes at once. Otherwise it goes through
 * `ChildProtectionHelper`, and the screen waits for a helper callback. The "type" intent extra
 * picks `flowType`, which decides the title, the toasts, whether the unlock type is recorded and
 * whether a result is returned to the caller. The activity registers with the helper in `onCreate`
 * and unregisters in `onDestroy`.
 */
package com.baidu.duer.superapp.childmode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.widget.PasswordView
import com.baidu.duer.superapp.commonui.JalvozoLoadingDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import com.baidu.duer.superapp.utils.ToastUtils
import app.flutter.SettingsSyncService
import app.util3.DbManager

/**
 * 创建解锁密码
 */
@Route(path = "/childmode/PasswordActivity")
open class PasswordActivity : CommonTitleActivity(), ChildModeListener, PasswordView.PasswordListener {

    /**
     * The public type strings are matched against the "type" intent extra.
     * `OOBE_TYPE_SET_PASSWORD` also serves as the key of the boolean result extra returned to the
     * caller.
     */
    companion object {
        /**
         * 来自oobe.
         */
        const  val OOBE_TYPE_SET_PASSWORD ="oobe_type_set_password"

        /**
         * 设置密码流程.
         */
        const  val TYPE_SET_PASSWORD ="type_set_password"

        /**
         * 重置密码流程.
         */
        const  val TYPE_RESET_PASSWORD ="type_reset_password"

        /**
         * 来自flutter.
         */
        const  val TYPE_SET_PASSWORD_FLUTTER ="type_set_password_flutter"

        /**
         * 设置密码流程.
         */
        private const val MODE_SET_PASSWORD = 1 //自定义密码

        /**
         * 确认密码流程.
         */
        private const val MODE_CONFIRM_PASSWORD = 2 //确认密码

    }
    /**
     * These views are lateinit and assigned in `initView`, so they must not be touched before
     * `onCreate` has called it.
     */
    lateinit var mTitleView: TextView
    lateinit var mHintView: TextView
    lateinit var mPasswordView: PasswordView
    lateinit var mLoadingDialog: JalvozoLoadingDialog

    //当前密码流程状态
    private var step = MODE_SET_PASSWORD //默认为设置密码流程

    //存放用户第一次输入的密码
    private var password: String? = null

    //当前需要注册密码的用户id
    private var clientId: String? = null
    /**
     * Together with `clientId`, this comes from intent extras or the setters and identifies whose
     * password is being set.
     */
    private var deviceId: String? = null

    //流程状态
    private var flowType:String = TYPE_SET_PASSWORD


    /**
     * This is a two-step state machine. The first complete entry is stored, the step moves to
     * confirm, and the view is cleared for the second entry. For example, entering "1234" and then
     * "1243" shows the mismatch toast while `step` stays at confirm and the stored "1234" is kept.
     * A following "1234" then submits.
     */
    override fun onPasswordEntered(pwd: String?) {
        when(step){
            MODE_SET_PASSWORD->{
                password = pwd
                step = MODE_CONFIRM_PASSWORD
                mPasswordView.clearPassword()
                updateTitleAndHint()
            }
            MODE_CONFIRM_PASSWORD->{
                // `!=` on Strings is Kotlin equality, so contents are compared and a null on
                // either side is handled without throwing.
                if(password != pwd){
                    ToastUtils.showToast(applicationContext, R.string.childmode_password_not_same)
                }else{
                    submitPassword(pwd)
                }
            }
        }
    }


    override fun onSettingItemsFetched(
        errorCode: ChildModeErrorCode,
        settingItems: Map<String, SettingItem?>
    ) {
        // The presence of the password key in a fetch result is treated as a failed password
        // update, whatever `errorCode` holds.
        if (settingItems.containsKey("duershow://settings/child_friendly_mode/unlock_password")) {
            onPasswordUpdateFailed()
        }

    }

    /**
     * 密码修改失败的提示显示
     */
    private fun onPasswordUpdateFailed() {
        // Only the three listed flows show a failure toast. The OOBE caller gets `RESULT_OK` with
        // the extra set to false, so the outcome travels in the boolean rather than in the result
        // code.
        when (flowType) {
            TYPE_SET_PASSWORD -> {
                ToastUtils.showToast(applicationContext, R.string.childmode_password_set_fail)
            }

            OOBE_TYPE_SET_PASSWORD -> {
                ToastUtils.showToast(applicationContext, R.string.childmode_password_set_fail)
                setResult(Activity.RESULT_OK, Intent().putExtra(OOBE_TYPE_SET_PASSWORD, false))
            }

            TYPE_RESET_PASSWORD -> {
                ToastUtils.showToast(applicationContext, R.string.childmode_password_reset_fail)
            }
        }
        
        // The dialog is dismissed and the screen closed for every flow type, including ones with
        // no branch above.
        mLoadingDialog.dismiss()
        finish()
    }

    /**
     * 密码修改成功的提示显示
     */
    private fun onPasswordUpdateSucceeded() {
        // Set and OOBE flows record "PASSWORD" as the unlock type for this pair. The reset flow
        // only shows a toast and leaves the unlock type as it was.
        when(flowType){
            TYPE_SET_PASSWORD->{
                ToastUtils.showToast(applicationContext, R.string.childmode_password_set_success)
                ChildProtectionHelper.setUnlockType(clientId,deviceId,"PASSWORD")
            }
            OOBE_TYPE_SET_PASSWORD->{
                ToastUtils.showToast(applicationContext, R.string.childmode_password_set_success)
                ChildProtectionHelper.setUnlockType(clientId,deviceId,"PASSWORD")
                //来自oobe
                setResult(Activity.RESULT_OK, Intent().putExtra(OOBE_TYPE_SET_PASSWORD, true))
                finish()
            }
            TYPE_RESET_PASSWORD->{
                ToastUtils.showToast(applicationContext, R.string.childmode_password_reset_success)
            }
        }

        mLoadingDialog.dismiss()
        finish()
    }

    override fun getTitleName(): String {
        // Only the reset flow gets the reset title, and every other defined flow shares the set
        // title. The empty string covers any other value given through `setFlowType`.
        when (flowType) {
            TYPE_RESET_PASSWORD -> {
                return getString(R.string.childmode_password_activity_title_reset)
            }

            OOBE_TYPE_SET_PASSWORD -> {//统一处理
                return getString(R.string.childmode_password_activity_title_set)
            }

            TYPE_SET_PASSWORD_FLUTTER -> {
                return getString(R.string.childmode_password_activity_title_set)
            }

            TYPE_SET_PASSWORD -> {
                return getString(R.string.childmode_password_activity_title_set)
            }
        }

        return ""
    }

    private fun initView() {
        setContentView(R.layout.childmode_password_activity_layout)
        mTitleView = findViewById(R.id.tv_title)
        mHintView = findViewById(R.id.tv_hint)
        mPasswordView = findViewById(R.id.password_view)
        // Registering as listener routes completed entries to `onPasswordEntered`.
        mPasswordView.setPasswordListener(this)
        mLoadingDialog = JalvozoLoadingDialog(this)
        // Because the dialog cannot be cancelled by touching outside, it stays up until a callback
        // or the flutter path dismisses it.
        mLoadingDialog.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            clientId = it.getStringExtra("clientId")
            deviceId = it.getStringExtra("deviceId")
        }

        //区分流程
        when(intent.getStringExtra("type")){
            TYPE_RESET_PASSWORD->{
                setFlowType(TYPE_RESET_PASSWORD)
            }
            OOBE_TYPE_SET_PASSWORD->{
                setFlowType(OOBE_TYPE_SET_PASSWORD)
                // Only the OOBE flow asks the helper to initialise the unlock password before the
                // UI is built.
                ChildProtectionHelper.initUnlockPassword(clientId, deviceId)
            }
            TYPE_SET_PASSWORD->{
                setFlowType(TYPE_SET_PASSWORD)
            }
            null->{
                setFlowType(TYPE_SET_PASSWORD_FLUTTER)
            }
            else->{
                setFlowType(TYPE_SET_PASSWORD_FLUTTER)
            }
        }





        // This pairs with `removeView` in `onDestroy`, and it is what lets `onSettingsUpdated` and
        // `onSettingItemsFetched` reach this screen.
        ChildProtectionHelper.addView(this)
        initView()
        updateTitleAndHint()

    }

    /**
     * `step` alone selects the texts; the method runs once on create and again after the first
     * entry.
     */
    private fun updateTitleAndHint() {
        when (step) {
            MODE_SET_PASSWORD -> {
                mTitleView.setText(R.string.childmode_password_enter_password)
                mHintView.setText(R.string.childmode_password_set_password_hint)
            }

            MODE_CONFIRM_PASSWORD -> {
                mTitleView.setText(R.string.childmode_password_confirm_password)
                mHintView.setText(R.string.childmode_password_confirm_password_hint)
            }
        }
    }

    private fun submitPassword(pwd: String?) {
        // The loading dialog is shown before the password is encoded and stays up while the
        // submission is pending.
        mLoadingDialog.show()

        val finalPass = DbManager.encodePassword(pwd)

        // A null encoded value skips both submission paths.
        if (finalPass != null) {
            // In the flutter flow, the encoded value is put under "finalPass" and handed to the
            // service from `Skeleton`, and the screen closes without waiting for any confirmation.
            // If no service instance is returned, the safe call skips the sync.
            if(getFlowType() == TYPE_SET_PASSWORD_FLUTTER){
                val map = HashMap<String, String>()
                map["finalPass"]=finalPass

                (Skeleton.getInstance().generateServiceInstance(SettingsSyncService::class.java))?.syncChildModeSettings(map)
                mLoadingDialog.dismiss()
                finish()
            }else{
                // Other flows submit through the helper and finish later, when `onSettingsUpdated`
                // or `onSettingItemsFetched` reports the password key.
                ChildProtectionHelper.setUnlockPassword(
                    getClientId(),
                    getSettingDeviceId(),
                    finalPass
                )
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ChildProtectionHelper.removeView(this)
    }

    override fun onSettingsUpdated(
        clientId: String?,
        deviceId: String?,
        settings: Map<String, UpdateResult?>
    ) {
        // Success is judged only by the presence of the key; the `clientId` and `deviceId`
        // arguments are not compared with this screen's pair.
        if (settings.containsKey("duershow://settings/child_friendly_mode/unlock_password")) {
            onPasswordUpdateSucceeded()
        }

    }

    override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {

    }

    override fun onPasswordTextChanged(changeText: String?) {

    }

    override fun onPasswordInputChanged(inputText: String?, isComplete: Boolean) {
    }

    override fun onError(errorCode: ChildModeErrorCode) {

    }

    /**
     * `submitPassword` reads the ids and flow type through these public accessors rather than
     * through the fields directly.
     */
    fun getClientId(): String? {
        return clientId
    }

    fun getSettingDeviceId(): String? {
        return deviceId
    }

    fun getFlowType(): String {
        return flowType
    }


    fun setClientId(id: String?) {
        clientId = id
    }
    fun setDeviceId(id: String?) {
        deviceId = id
    }

    /**
     * Only the field changes; the title is taken from `getTitleName`, which reads `flowType`.
     */
    fun setFlowType(flowType: String) {
        this.flowType = flowType
    }

}
