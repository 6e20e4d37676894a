/*
 * Keeps one process-wide dump bit mask and pushes each change to the SDK wrapper through
 * setDumpMask. init, called from the CallSdkWrapImpl constructor, creates the single instance with
 * a zero mask, and the static open and close methods dereference that instance, so they need init
 * to have run first. Opening ORs bits in and closing ANDs bits out, so audio and full dump
 * settings build on each other instead of overwriting.
 */
package vulture.module.call.sdk;

public class DumpHelper {

    private int dumpMask = 0;
    private ICallSdkWrap innerCall;
    /**
     * Set only by init, and replaced with a fresh zero mask on each init call.
     */
    private static DumpHelper helper;
    private static boolean autoAudio;
    private static boolean autoDumpAudio;
    private static final int DUMP_NONE = 0;

    /**
     * Single-bit flags start at bit 1; none of the named flags uses bit 0.
     */
    private static final int DUMP_VIDEO_ENCODER_INPUT = 0x0001 << 1;

    private static final int DUMP_VIDEO_ENCODER_OUTPUT = 0x0001 << 2;

    private static final int DUMP_VIDEO_DECODER_INPUT = 0x0001 << 3;

    private static final int DUMP_VIDEO_DECODER_OUTPUT = 0x0001 << 4;

    private static final int DUMP_RTP_INPUT = 0x0001 << 5;

    private static final int DUMP_RTP_OUTPUT = 0x0001 << 6;

    private static final int DUMP_RTCP_INPUT = 0x0001 << 7;

    private static final int DUMP_RTCP_OUTPUT = 0x0001 << 8;

    private static final int DUMP_AUDIO_MICROPHONE = 0x0001 << 9;

    private static final int DUMP_AUDIO_SPEAKER = 0x0001 << 10;

    private static final int DUMP_AUDIO_AE_OUTPUT = 0x0001 << 11;

    private static final int DUMP_AUDIO_DECODER_OUTPUT = 0x0001 << 12;

    private static final int DUMP_AUDIO_RTP_INPUT = 0x0001 << 13;

    private static final int DUMP_AUDIO_RTP_OUTPUT = 0x0001 << 14;

    private static final int DUMP_RAW_RTP_INPUT = 0x0001 << 15;

    private static final int DUMP_RAW_RTP_OUTPUT = 0x0001 << 16;

    private static final int DUMP_JITTER_OUT = 0x0001 << 17;

    private static final int DUMP_NET_STATUS = 0x0001 << 18;

    private static final int DUMP_TYPE_COUNT = 0x0001 << 19;

    /**
     * -1 has all 32 bits set, so ORing it turns on every flag, including bits with no name here.
     */
    private static final int DUMP_ALL = -1;

    /**
     * Bits 9 through 12, which together make 0x1E00.
     */
    private static final int MASK_AUDIO = DUMP_AUDIO_MICROPHONE | DUMP_AUDIO_SPEAKER
            | DUMP_AUDIO_AE_OUTPUT | DUMP_AUDIO_DECODER_OUTPUT;

    private DumpHelper(ICallSdkWrap callSdkWrap) {
        this.innerCall = callSdkWrap;
    }

    static void init(ICallSdkWrap callSdkWrap) {
        helper = new DumpHelper(callSdkWrap);
    }

    public static void openAudioDump() {
        helper.maskOR(MASK_AUDIO);
        autoDumpAudio = true;
    }

    public static void closeAudioDump() {
        // ANDing with the complement clears only the four audio bits; for example, 0x1E02 becomes
        // 0x0002.
        helper.maskAnd(~MASK_AUDIO);
        autoDumpAudio = false;
    }

    public static void openAllDump() {
        helper.maskOR(DUMP_ALL);
        autoAudio = true;
    }

    public static void closeAllDump() {
        // ANDing with zero clears every bit, including those set by openAudioDump, so the SDK is
        // then sent mask 0.
        helper.maskAnd(DUMP_NONE);
        autoAudio = false;
    }

    /**
     * The stored mask is updated first and the full result is sent, so the SDK always receives the
     * cumulative mask, not just the change.
     */
    private void maskOR(int mask) {
        dumpMask |= mask;
        innerCall.setDumpMask(dumpMask);
    }

    private void maskAnd(int mask) {
        dumpMask &= mask;
        innerCall.setDumpMask(dumpMask);
    }

}
