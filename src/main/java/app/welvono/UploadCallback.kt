/*
 * Receives matched rule names, possibly none, whenever rules are evaluated.
 */
package app.welvono

interface UploadCallback {
    fun onRulesMatched(rules: List<String>)
}
