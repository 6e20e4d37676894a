package service

/**
 * The home-screen widget service: asks the launcher to pin the app's widget.
 */
interface PinWidgetProvider {
    fun requestPinWidget()
}
