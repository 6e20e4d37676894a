/*
 * Holds one banner as two strings, and data-class equality compares both of them.
 */
package videocall.contacts

data class BannerInfo(
    val imageUrl: String, // 图片链接
    val clickUrl: String // 跳转链接
)
