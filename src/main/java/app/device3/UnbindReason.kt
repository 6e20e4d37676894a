package app.device3

/**
 * One reason offered for unbinding a device: the text shown and the key it is reported under.
 */
data class UnbindReason(val text: String, val key: String)
