package ad.splash

/** Asked when a splash ad ends; true lets the flow go on (and the ad's close be reported). */
fun interface SplashAdCondition {
    fun canProceed(): Boolean
}
