/*
 * Sends source-and-description reports, optionally with a default head, or as errors.
 */
package app.report

interface ReportSink {
    fun reportWithHead(source: String, desc: String, useDefaultHead: Boolean)
    fun reportError(source: String, desc: String)
}
