package logging

/** Module logger: a module-named Logger2 tag, so ModuleLogger.forModule(m).log(msg) and m.logger().log(msg) log. */
object ModuleLogger {
    @JvmStatic
    fun forModule(module: String): log.Logger.Tag = Logger2.tag(module)
}

/** The logger of the module named by this string. */
fun String.logger(): log.Logger.Tag = Logger2.tag(this)
