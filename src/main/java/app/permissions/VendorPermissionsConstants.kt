/*
 * Shared log tag and one week in milliseconds, 604,800,000, which fits in Int.
 */
package app.permissions

object VendorPermissionsConstants {
    const val TAG: String = "VendorPermissionsModule"

    const val WEEK_IN_MILLIS: Int = 7 * 24 * 60 * 60 * 1000 //一周
}
