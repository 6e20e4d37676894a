/*
 * Immutable upload state: an enabled flag plus an optional message and time.
 */
package app.state

class AudioUploadStatus(val isEnable: Boolean,
                        val message: String? = null,
                        val audioUploadTime: String? = null)
