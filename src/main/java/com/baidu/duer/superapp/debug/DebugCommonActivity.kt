/*
 * Debug screen that shows the CUID from AccountService, which it gets through Skeleton, together
 * with the push userId, appId and channelId from PushManager2 and the push service bind type.
 * Tapping the CUID or userId text copies that value to the clipboard as plain text and confirms
 * with a toast.
 */
package com.baidu.duer.superapp.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.databinding.DebugCommonActivityBinding
import com.baidu.duer.superapp.push.PushManager2
import app.util5.SystemUtils
import account.AccountService

/**
 * 和debug相关的内容
 */
class DebugCommonActivity  : CommonTitleActivity() {

    /**
     * Assigned in onCreate; both text views and their click listeners are reached through it.
     */
    lateinit var binding: DebugCommonActivityBinding

    fun onInitData() {
    }

    override fun getTitleName(): String {
        return "基本信息";
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugCommonActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //cuid
        val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        // Read once at creation; the click listener copies this captured value, not a freshly
        // fetched one.
        val cuid = accountService.getCUID();
        binding.tvCuid.text = "当前CUID：\n" + cuid+" (点击复制cuid)"
        binding.tvCuid.setOnClickListener {
            copyCuid(this, cuid, it)
        }
        // userId
        val userId = PushManager2.getInstance().userId
        val appId = PushManager2.getInstance().appId
        val channelId = PushManager2.getInstance().channelId
        // Only the userId is copied on tap; appId, channelId and bind type are shown for reading.
        binding.tvUserId.text = "【Push使用】\n当前UserId：(点击复制UserId)\n" + userId +"\nAppId：\n" + appId+"\nChannelId：\n" + channelId +" \n BindType："+ com.baidu.android.pushservice.PushManager.getBindType(this)
        binding.tvUserId.setOnClickListener {
            copyUserId(this, userId, it)
        }
    }


    private fun copyCuid(context: Activity, cuid: String, view: View?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "cuid" is only the clip's label; the copied text is the CUID itself.
        val clip = ClipData.newPlainText("cuid", cuid)
        // setPrimaryClip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip)
        SystemUtils.showShortToast(context, "复制cuid成功！")
    }

    private fun copyUserId(context: Activity, userId: String, view: View?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("userid", userId)
        clipboard.setPrimaryClip(clip)
        SystemUtils.showShortToast(context, "复制UserId成功！")
    }
}
