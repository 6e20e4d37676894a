/*
 * Base class for one login attempt against a Tencent Music platform. startAuthorize2 logs the
 * attempt and rejects non-owner configs for every platform except NETEASE, then hands off to the
 * subclass's authorize. Subclasses report progress through the notify methods, which forward to
 * the listener. release detaches the listener, so any later notification is dropped. restoreFrom
 * lets a new attempt take over state from an earlier attempt of the same class, platform and
 * config.
 */
package com.baidu.duer.superapp.qplay.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import logging.Logger2

/**
 * @Description: 腾讯音乐Authorize
 */
 abstract class TmeAuthorizer(
    public val tmeType: TmePlatformType,
    public val tmeConfig: TmeHandler.TmeConfig,
    public val isGetBenefit: Boolean,
    private var listener: AuthorizeListener?
) {

    /**
     * Handler bound to the main looper, which subclasses use to post work and to deliver results
     * on the main thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Untyped storage for this attempt, read and written only through getExtra and putExtra.
     */
    private val extras = HashMap<String, Any?>()

    var released = false


    /**
     * 开始登陆流程
     */
    fun startAuthorize2(cxt: Context) {
        Logger2.withTag("tme_log_tag")
            .log("tme-startAuthorize(sp:" + tmeType.name + " , " + this.tmeConfig + " , isGetBenefit:" + this.isGetBenefit + ")")
        // A non-owner config fails with 9001 before any subclass work runs, and the reporting
        // listener records nothing for 9001.
        if (tmeType.name != "NETEASE" && !tmeConfig.isOwner) {
            notifyTmeAuthorizeFail(9001)
            return
        }
        authorize(cxt)
    }

    /**
     * 从前一个Authorizer对象中执行一些该Authorizer对象自身的初始化逻辑。
     * 仅当两者的类、tmeType与tmeConfig都相同时才会调用onRestore()。
     */
    fun restoreFrom(old: TmeAuthorizer?) {
        if (old != null) {
            // tmeType is compared by identity and tmeConfig by equals, so a distinct but equal
            // config still triggers onRestore.
            if (this.javaClass == old.javaClass && old.tmeType === tmeType && old.tmeConfig == tmeConfig) {
                onRestore(old)
            }
        }
    }

    open fun onRestore(old: TmeAuthorizer) {}


    fun notifyStatus(type: String) {
        listener?.onStatus(type)
    }

    fun notifyAuthorizeStart() {
        listener?.onAuthorizeStart()
    }

    fun notifyTmeAuthorizeSuccess(resultData: AlraViaResult, extra: String = "") {
        // A returned appconfig is pushed into TmeHandler before the listener hears of the success.
        if (resultData.appconfig != null) {
            TmeHandler.getInstance().updateLoginConfig(tmeConfig, resultData.appconfig!!)
        }
        listener?.onAuthorizeSuccess(tmeType, loginType, tmeConfig, resultData, extra)
    }

    fun notifyTmeAuthorizeFail(
        error: Int, subErrorCode: String? = null,
        message: String? = null,
    ) {
        Logger2.withTag("tme_log_tag")
            .log("tme-result(sp:" + tmeType.name + " , error:" + error + " , subErrorCode:" + (subErrorCode
                ?: "") + " , message:" + (message ?: "") + ")")
        listener?.onTmeAuthorizeFail(tmeType, loginType, tmeConfig, error, subErrorCode, message)
    }

    /**
     * Setting listener to null turns every later notify call into a no-op.
     */
    open fun release() {
        released = true
        listener = null
    }

    abstract val loginType: String

    abstract fun authorize(cxt: Context)

    fun <T> getExtra(key: String): T? {
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it as T.
        return extras[key] as T?
    }

    fun putExtra(key: String, value: Any?) {
        extras[key] = value
    }
}
