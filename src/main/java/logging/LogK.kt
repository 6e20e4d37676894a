package logging

/** Logging shorthand: logK(tag) is the tagged logger of logging.Logger2. */
fun logK(tag: String): log.Logger.Tag = Logger2.tag(tag)
