/*
 * Shared recorder constants. They hold the three format names that AacEncoder's constructor and
 * encodeChunk switch on. They also hold error messages for bad parameters or failed execution with
 * their numeric codes, and messages for start, pause, resume and stop requests made in the wrong
 * recorder state.
 */
package audio.recorder;

public final class RecorderConstants {
    /**
     * 可选编码格式
     */
    public static final String FORMAT_MP3 = "mp3";
    public static final String FORMAT_AAC = "aac";
    public static final String FORMAT_PCM = "pcm";


    // 录音错误信息与code
    public static final String MSG_DURATION = "error duration";
    public static final String MSG_SAMPLE_RATE = "error sampleRate";
    public static final String MSG_CHANNELS = "error channels";
    public static final String MSG_BIT_RATE = "error bitRate";
    public static final String MSG_FORMAT = "error format";
    public static final String MSG_AUDIO_SOURCE = "error audioSource";

    /**
     * The codes here run from 2001 to 2003; the state-error messages below have no code in this
     * class.
     */
    public static final int CODE_PARAM = 2001;

    public static final String MSG_EXECUTE_TIME = "error execute time";

    public static final int CODE_EXECUTE_TIME = 2002;

    public static final String MSG_EXECUTE = "error execute";
    public static final int CODE_EXECUTE = 2003;

    public static final String MSG_START_PAUSED = "start fail: recorder is paused";
    public static final String MSG_START_RECORDING = "start fail: recorder is recording";
    public static final String MSG_PAUSE_NOT_RECORDING = "pause fail: recorder is not recording";
    public static final String MSG_RESUME_NOT_PAUSED = "resume fail: recorder is not paused";
    public static final String MSG_STOP_NOT_STARTED = "stop fail: recorder is not started";

}
