/*
 * Holds the home broadcast channel name and two groups: three recording-flow methods, and two
 * queries for the record path and a database.
 */
package app.flutter.channel

/**
 * 家庭广播通道
 */
object HomeBroadcastChannel {

    const val CHANNEL_NAME = "com.baidu.HomeBroadcastChannel"
    
    /**
     * 录音相关方法
     */
    object RecordingMethods {
        const val START_RECORDING = "startRecording"
        const val STOP_RECORDING = "stopRecording"
        const val SHOW_SEND_SUCCESS = "showSendSuccess"
    }

    /**
     * 查询相关方法
     */
    object QueryMethods {
        const val GET_RECORD_PATH = "getRecordPath"
        const val GET_DB = "getDb"
    }
}
