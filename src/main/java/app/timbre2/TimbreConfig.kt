package app.timbre2

/**
 * Fixed timbre settings exposed as getters. pid is sent in the body built by uploadTimbreInfo.
 */
object TimbreConfig {

    val packageName: String
        get() {
            return "com.baidu.android.story"
        }

    val pid: Int
        get() {
            return 51
        }

    val audioDetectUrl: String
        get() {
            return "wss://audio.example/ws/audio_detect"
        }
}
