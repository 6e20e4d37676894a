/*
 * Names the exception channel and its single method, uploadException.
 */
package app.flutter.channel

/**
 * 原生与Flutter通信异常处理
 */
object ExceptionChannel {
    const val CHANNEL_NAME = "com.baidu.FlutterExceptionChannel"

    object Methods {
        const val UPLOAD_EXCEPTION = "uploadException"
    }
}
