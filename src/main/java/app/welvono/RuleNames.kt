/*
 * Names that rules return from getName and pass to UploadCallback.
 */
package app.welvono

object RuleNames {
    const val RULE_INITIATE_FAILED = "initiateFailed"
    const val RULE_INTERRUPTED = "interrupted"
    const val RULE_CALLING_TIMEOUT = "callingTimeout"
}
