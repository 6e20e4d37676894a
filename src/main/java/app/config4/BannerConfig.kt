/*
 * Holds two compile-time string constants for a banner: an identifier and an action name.
 */
package app.config4

object BannerConfig {
    const val bannerId = "5302"
    const val bannerAction = "appHongbaoCallBanner"
}
