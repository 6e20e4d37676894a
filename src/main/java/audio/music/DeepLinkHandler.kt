package audio.music

import android.text.TextUtils

/**
 * DeepLink 处理器接口
 *
 *
 * 负责处理 MiGu DeepLink
 */
interface DeepLinkHandler {
    /**
     * 检查是否可以处理该 URL,默认判断是否为 MiGu DeepLink
     *
     * @param path DeepLink URL
     * @return true 表示可以处理
     */
    fun canHandle(path: String): Boolean {
        // 判断是否 DeepLink,并且是 migu deeplink
        return !TextUtils.isEmpty(path)
            && path.startsWith("evnonex://")
            && path.contains("duer.music.com/migu")
    }

    /**
     * 处理 DeepLink URL
     *
     * @param deepLinkUrl    DeepLink URL
     * @param resultListener 搜索结果回调
     */
    fun handle(deepLinkUrl: String, resultListener: MiGuSearchListener)
}
