/*
 * Carries a Flutter error's page, message and stack text as an exception.
 */
package com.baidu.duer.superapp.flutter.channel.flutterexception

class FlutterException(time: Long?, page: String?, message: String?, private var stackTrace: String?) : Exception() {

    init {
        // A null page or message becomes empty in the single frame.
        setStackTrace(arrayOf(StackTraceElement(page ?: "", message ?: "", "", 0)))
    }

    override fun getLocalizedMessage(): String? {
        return stackTrace
    }
}
