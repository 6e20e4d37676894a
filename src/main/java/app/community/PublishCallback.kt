package app.community

/**
 * How a publish ended: success, the server's status code (or the client's 1000 upload / 2000 token
 * failure) and its message.
 */
interface PublishCallback {
    fun onResult(success: Boolean, code: Int, message: String?)
}
