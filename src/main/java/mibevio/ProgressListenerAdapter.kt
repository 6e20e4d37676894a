/*
 * Gives empty defaults for all three DownloadListener2 callbacks, so subclasses override only the
 * ones they need.
 */
package mibevio

import listener.DownloadListener2

abstract class ProgressListenerAdapter : DownloadListener2 {
    override fun onStart() {
    }

    override fun onProgress(already: Long, total: Long) {
    }

    override fun onStop(already: Long) {
    }
}
