/*
 * Holds a device's reported state grouped by section, each read by Gson from a capitalized JSON
 * key into its own nested type: speech synthesis, speaker, audio player and alerts. A section
 * missing from the input stays null, so callers check each getter's result. The audio player
 * section also corrects its playback position for time elapsed since the report. saveReviseTime
 * records the report and send times plus the local arrival time, and getOffsetMs later adds the
 * elapsed time, so saveReviseTime has to run when the message arrives for the correction to apply.
 */
package com.baidu.evnonex.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设备状态信息实体
 */
public class DeviceStatus {

    @SerializedName("SpeechSynthesizer")
    private SpeechSynthesizerBean speechSynthesizer;
    @SerializedName("Speaker")
    private SpeakerBean speaker;
    @SerializedName("AudioPlayer")
    private AudioPlayerBean audioPlayer;
    @SerializedName("Alerts")
    private AlertMessage alerts;

    /**
     * Known player_activity strings; value holds the exact text compared with the JSON string, so
     * matching is case-sensitive.
     */
    public enum State {
        STATE_PLAYING("PLAYING"),STATE_FINISHED("FINISHED"),STATE_STOPPED("STOPPED");

        private String value;

        State(String value){
            this.value = value;
        }
    }

    public static class SpeechSynthesizerBean {

        @SerializedName("player_activity")
        private String playerActivity;
        @SerializedName("token")
        private String token;
        @SerializedName("offset_ms")
        private long offsetMs;

        public void setPlayerActivity(String playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setOffsetMs(long offsetMs) {
            this.offsetMs = offsetMs;
        }


        public String getPlayerActivity() {
            return playerActivity;
        }

        public String getToken() {
            return token;
        }

        public long getOffsetMs() {
            return offsetMs;
        }

    }

    public static class AudioPlayerBean {

        /**
         * Timing values set by saveReviseTime; on a fresh object they are 0, which makes
         * getOffsetMs return offsetMs unchanged.
         */
        private long localArriveTime;
        private long msgSendTime;
        private long uploadTime;

        /**
         * Example: uploadTime 1000 and msgSendTime 1500 give 500; if the message arrived locally
         * 300 ms ago, the offset becomes 800, and with offsetMs 20000 the result is 20800. When
         * msgSendTime is not after uploadTime, including when both are 0, nothing is added.
         */
        public long getOffsetMs() {
            // 补偿从状态上报到本地收到后所经过的时间
            long offset = msgSendTime - uploadTime;
            if(offset > 0) {
                offset += System.currentTimeMillis() - localArriveTime;
            } else {
                offset = 0;
            }
            return offsetMs + offset;
        }

        /**
         * The second argument is stored as msgSendTime, not as the local arrival time; the local
         * time is read from the clock at this call.
         */
        public void saveReviseTime(long uploadTime,long arriveTime){
            this.uploadTime = uploadTime;
            this.msgSendTime = arriveTime;
            this.localArriveTime = System.currentTimeMillis();
        }

        /**
         * Returns null for any string other than the three known values, including null, since
         * equals is called on the constant.
         */
        public State getPlayerActivity() {
            if(State.STATE_PLAYING.value.equals(playerActivity)){
                return State.STATE_PLAYING;
            }else if(State.STATE_FINISHED.value.equals(playerActivity)){
                return State.STATE_FINISHED;
            }else if(State.STATE_STOPPED.value.equals(playerActivity)){
                return State.STATE_STOPPED;
            }else{
                return null;
            }
        }

        /**
         * True only for PLAYING; FINISHED, STOPPED, unknown strings and null all give false.
         */
        public boolean getPlaystate(){
            if(State.STATE_PLAYING.value.equals(playerActivity)){
                return true;
            }else if(State.STATE_FINISHED.value.equals(playerActivity)){
                return false;
            }else if(State.STATE_STOPPED.value.equals(playerActivity)){
                return false;
            }else{
                return false;
            }
        }
        public String getToken() {
            return token;
        }

        @SerializedName("resource")
        private Resource resource;
        @SerializedName("player_activity")
        private String playerActivity;
        @SerializedName("token")
        private String token;
        @SerializedName("offset_ms")
        private long offsetMs;

        public void setOffsetMs(long offsetMs) {
            this.offsetMs = offsetMs;
        }

        public void setPlayerActivity(String playerActivity) {
            this.playerActivity = playerActivity;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Resource getResource() {
            return resource;
        }

        public void setResource(Resource resource) {
            this.resource = resource;
        }
    }

    public static class SpeakerBean {

        private boolean muted;
        /**
         * Read from the JSON key volume into volumeX.
         */
        @SerializedName("volume")
        private int volumeX;

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setVolumeX(int volumeX) {
            this.volumeX = volumeX;
        }

        public boolean isMuted() {
            return muted;
        }

        public int getVolumeX() {
            return volumeX;
        }


    }


    public SpeechSynthesizerBean getSpeechSynthesizer() {
        return speechSynthesizer;
    }

    public SpeakerBean getSpeaker() {
        return speaker;
    }

    public AudioPlayerBean getAudioPlayer() {
        return audioPlayer;
    }

    public AlertMessage getAlerts() {
        return alerts;
    }

    public void setAlerts(AlertMessage alerts) {
        this.alerts = alerts;
    }

    public void setSpeechSynthesizer(SpeechSynthesizerBean speechSynthesizer) {
        this.speechSynthesizer = speechSynthesizer;
    }

    public void setSpeaker(SpeakerBean speaker) {
        this.speaker = speaker;
    }

    public void setAudioPlayer(AudioPlayerBean audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    @Override
    public String toString() {
        return "DeviceStatus{" +
                "speechSynthesizer=" + speechSynthesizer +
                ", speaker=" + speaker +
                ", audioPlayer=" + audioPlayer +
                ", alerts=" + alerts +
                '}';
    }
}
