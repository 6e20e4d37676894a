/*
 * Holds one shared integer request code, whose value is 10001.
 */
package app.router

/**
 * 请求码
 */
object RequestCode {
    const val REQUEST_CODE = 10001
}
