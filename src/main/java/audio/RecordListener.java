package audio;

import java.io.File;

/** What AudioRecorder tells the screen that records a voice message (its tip popup and the result). */
public interface RecordListener {
    /** Recording started: show the tip. */
    void onShow();

    /** Recording (again, after leaving the cancel area). */
    void onRecording();

    /** The finger moved to the cancel area: releasing now drops the recording. */
    void onWillCancel();

    /** Seconds left before the maximum length stops the recording. */
    void onCountDown(int time);

    void onVolumeChanged(int soundLevel);

    /** Recording ended: hide the tip. */
    void onDismiss();

    /** The recording (its file and length in seconds) is ready to send. */
    void onRecordFinish(File file, int time);

    void onRecordCancel();

    /** Shorter than a second: nothing is sent. */
    void onRecordTooShort();
}
