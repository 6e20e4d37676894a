/*
 * Collects timing and metadata for one video playback and sends it as a TraceStatistics error
 * event under code2000, using the stored error code as the error type. Call start to clear the
 * fields and record startTime. After that, setVideoData, setScreen, setError, onFirstFrame and
 * markComplete fill in details. report then computes playTime and loadTime and sends the map. The
 * started and reported flags gate start and report.
 */
package stats.report

import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import android.util.Log

class VideoStatReporter {

    /**
     * start does its reset only while this is false, and start is the only code that changes it,
     * always to true.
     */
    private var started = false;
    private var reported = false;

    private var errorCode: Int = 0
    private var errorExtra: String = ""
    private var videoId: String = ""
    private var tagName: String = ""
    private var uploadTime: String = ""
    private var duration: Int = 0
    /**
     * Stays -1 until start sets it to 1 or setVideoData stores the caller's type.
     */
    private var videoType: Int = -1
    private var screen: String = SCREEN_PORTRAIT
    private var firstBufferTime: Long = 0L
    private var loadTime: Long = 0L
    private var startTime: Long = 0L
    private var firstFrameTime: Long = 0L
    private var playTime: Long = 0L
    private var complete: Boolean = false

    companion object {
        const val TAG: String = "VideoStat"
        const val SCREEN_PORTRAIT: String = "1001" // 竖屏
        const val SCREEN_FULL: String = "1002" // 全屏
        const val ERROR_CODE_DEFAULT: Int = 1004
    }


    fun start() {
        if (!started) {
            started = true
            reported = false
            errorCode = 0
            errorExtra = ""
            videoId = ""
            tagName = ""
            uploadTime = ""
            firstBufferTime = 0L
            loadTime = 0L
            complete = false
            playTime = 0L

            screen = SCREEN_PORTRAIT
            startTime = System.currentTimeMillis()
            firstFrameTime = 0L
            duration = 0
            videoType = 1;
        }

    }

    /**
     * When connected, a zero errorCode falls back to errorExtra: (0, 7, true) stores 7, and (5, 7,
     * true) stores 5. When not connected, ERROR_CODE_DEFAULT is stored whatever the inputs.
     * errorExtra always keeps both raw values as "extra,code", for example "7,0".
     */
    fun setError(errorCode: Int, errorExtra: Int, isConnect: Boolean) {
        this.errorCode = if (isConnect) {
            if (errorCode == 0) {
                errorExtra
            } else {
                errorCode
            }
        } else {
            ERROR_CODE_DEFAULT
        }
        this.errorExtra = "$errorExtra,$errorCode"
    }

    fun onFirstFrame() {
        // This is measured from startTime, so it only makes sense after start. loadTime copies the
        // same value.
        firstBufferTime = System.currentTimeMillis() - startTime
        firstFrameTime = System.currentTimeMillis()
        loadTime = firstBufferTime;
    }

    fun report() {
        if (!reported) {
            reported = true

            val params = HashMap<String, String>()
            // playTime runs from the first frame to now, or is 0 if no frame arrived.
            playTime = if (firstFrameTime > 0) {
                System.currentTimeMillis() - firstFrameTime
            } else {
                0L
            }
            // With no first frame, loadTime becomes the whole wait since start. For example, start
            // at 1000 ms and report at 4000 ms gives 3000.
            if (loadTime <= 0L) {
                loadTime = System.currentTimeMillis() - startTime
            }
            params["id"] = videoId
            params["playTime"] = playTime.toString()
            params["videoType"] = videoType.toString()
            params["firstBufferTime"] = firstBufferTime.toString()
            params["loadTime"] = loadTime.toString()
            params["complete"] = complete.toString()
            params["screen"] = screen
            params["uploadTime"] = uploadTime
            params["tag"] = tagName
            params["duration"] = duration.toString()
            params["errorExtra"] = errorExtra

            // errorCode stays 0 unless setError ran, and its string becomes the error type.
            TraceStatistics.reportError(TraceStatistics.code2000, errorCode.toString(), params)
        }
    }


    /**
     * A null item clears id, tag and upload time to empty and duration to 0. The type is always
     * taken from the argument.
     */
    fun setVideoData(videoItem: CaptureVideoInfo.VideoItem?, type: Int) {
        this.videoId = videoItem?.id ?: ""
        this.tagName = videoItem?.tagName ?: ""
        this.uploadTime = videoItem?.uploadTime ?: ""
        this.duration = videoItem?.durationInSecond ?: 0
        this.videoType = type
        Log.d(TAG, "[setVideoData] init:$started,isReport:$reported,vid:$videoId,videoType:$videoType")
    }

    fun markComplete() {
        complete = true
    }

    fun setScreen(fullScreen: Boolean) {
        screen = if (fullScreen) {
            SCREEN_FULL
        } else {
            SCREEN_PORTRAIT
        }
    }

}
