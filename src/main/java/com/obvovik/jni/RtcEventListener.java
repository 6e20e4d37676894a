/*
 * Declares the event callbacks. Each one receives its whole payload as a single String, so any
 * parsing falls to the implementing class. None of the methods has a default body, so adding a
 * method here forces every implementation to add it too.
 */
package com.obvovik.jni;

/**
 * @Description monitor from C
 */
public interface RtcEventListener {

    /**
     * OAuth changed
     */
    void onOauthChange(String msg);

    void notifyPlatformInfo(String msg);

    void onReceiveMessage(String msg);

    void onActiveSpeakerChanged(String msg);

    /**
     * Roster, conferee-state and layout changes arrive as separate callbacks, each with its own
     * raw string.
     */
    void onRosterChanged(String msg);

    void onConfereeStateChanged(String msg);

    void onLayoutChanged(String msg);

    /**
     * InSuffcient Audio
     */
    void notifyAudioNoInput(String msg);

    void onHowlingDetected(String msg);

    void onRecordingStateChanged(String msg);

    void onLocalRecordingStateChanged(String msg);

    void onUploadFile(String msg);

    void onUploadLogResult(String msg);



    /**
     * InSuffcient Video
     */
    void notifyVideoNoInput(String msg);

    void onCallException(String msg);

    void onCloudRecordStatus(String msg);


    void onConfCall(String msg);

    void onCallReplace(String msg);

    /**
     * The misspelled method name is the real signature. An implementation must spell it the same
     * way to override it, or it compiles as an unrelated method.
     */
    void onIncommingCall(String msg);

    void onCallStateChanged(String msg);

    void onAudioStreamRequested(String msg);

    void onAudioStreamReleased(String msg);

    void onVideoStreamRequested(String msg);

    void onVideoStreamReleased(String msg);

    void onAudioStreamReceived(String msg);

    void onAudioStreamRemoved(String msg);

    void onVideoStatusChange(String msg);

    void onConnectChange(String msg);

    void onRecordingFileReady(String msg);

    void onCallEventReport(String msg);

    void onRecordStatusNotification(String msg);
}
