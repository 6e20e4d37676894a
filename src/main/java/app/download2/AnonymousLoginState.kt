/*
 * Holds anonymous-login settings in process-wide singleton state. applyLoginInfo copies them from
 * an AnonymousLoginInfo, the getters read them back, and reset restores the defaults of false and
 * nulls.
 */
package app.download2

import com.baidu.duer.superapp.core.bean.AnonymousLoginInfo

object AnonymousLoginState {
    private var loginEnabled: Boolean = false
    private var bindUrl: String? = null
    private var popupTitle: String? = null
    private var popupContent: String? = null

    fun getLoginEnabled(): Boolean = loginEnabled

    fun getBindUrl(): String? = bindUrl

    fun getPopupTitle(): String? = popupTitle

    fun getPopupContent(): String? = popupContent

    fun setLoginEnabled(enabled: Boolean) {
        loginEnabled = enabled
    }

    fun setBindUrl(url: String?) {
        bindUrl = url
    }

    fun setPopupTitle(title: String?) {
        popupTitle = title
    }

    fun setPopupContent(content: String?) {
        popupContent = content
    }

    @JvmStatic
    fun reset() {
        loginEnabled = false
        bindUrl = null
        popupTitle = null
        popupContent = null
    }

    @JvmStatic
    fun applyLoginInfo(loginInfo: AnonymousLoginInfo) {
        loginEnabled = loginInfo.enable
        bindUrl = loginInfo.bindURL
        // A missing notice or popup yields a null title and content, overwriting any earlier
        // values.
        popupTitle = loginInfo.notice?.popup?.title
        popupContent = loginInfo.notice?.popup?.content
    }
}
