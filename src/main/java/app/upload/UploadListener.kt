/*
 * Upload result callback: onSuccess carries the stored object's key, and onFailed carries nothing.
 */
package app.upload

interface UploadListener {
    fun onSuccess(bucketKey: String)
    fun onFailed()

}
