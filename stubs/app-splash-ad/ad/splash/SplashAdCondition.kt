/* Stand-in for the app's splash-ad front (package ad.splash, missing from the first commit): the types that
 * splash/SplashManager, SplashActivity, ad/splash2 and the ad repository pass between them. */
package ad.splash

/** Asked when a splash ad ends; true lets the flow go on (and the ad's close be reported). */
fun interface SplashAdCondition {
    fun canProceed(): Boolean
}
