/*
 * Keeps debug and tuning settings for calls in one private file named after the app package plus a
 * suffix. These include audio capture and playback values, call rate, ICE options and test
 * switches. Each getter reads one key and falls back to a default when the key is absent; some
 * defaults come from the DEFAULT_ constants and others are written inline. Each setter writes one
 * key with commit(), which saves synchronously on the calling thread and returns a success flag
 * that these methods discard.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DebuggingPreferences {

    private SharedPreferences preferences;
    /**
     * Appended to the package name, so package "a.b" gives the file "a.b_debugging_preferences".
     */
    private static final String SETTING_DEBUGGING_FILE_SUFIX="_debugging_preferences";

    public static final String DEFAULT_MAX_RESOLUTION_NEMO_SVC = "640_360";
    public static final String DEFAULT_MAX_RESOLUTION_NEMO_OMAP = "1280_720";
    public static final String DEFAULT_MAX_RESOLUTION_RX = "640_360";
    public static final String DEFAULT_MAX_RESOLUTION = "320_180";
    public static final String DEFAULT_STUN_SERVER = "";

    //callmode
    public static final String CALL_MODE_AUDIO_ONLY = "AUDIO_ONLY";
    public static final String CALL_MODE_AUDIO_CONTENT_ONLY = "AUDIO_CONTENT_ONLY";
    public static final String CALL_MODE_AUDIO_VIDEO = "AUDIO_VIDEO";

    /**
     * These keys are public so other code can address the same entries. Each key must always hold
     * one value type, because SharedPreferences throws ClassCastException when a getter of a
     * different type reads it.
     */
    public static final String USING_OPENSLES = "using_opensles_default";
    public static final String AUDIO_MODE = "audio_mode";
    public static final String CAP_AUDIO_SOURCE = "cap_audio_source";
    public static final String CAP_SAMPLE_RATE = "cap_sample_rate";
    public static final String PLAY_STREAM_TYPE = "play_stream_type";
    public static final String PLAY_SAMPLE_RATE = "play_sample_rate";
    public static final String OUT_DRC_GAIN = "out_drc_gain";
    public static final String ENABLE_AEC = "enable_aec";
    public static final String ENABLE_AUDIO_AE_DUMP = "enable_audio_ae_dump";
    public static final String ENABLE_AUDIO_IO_DUMP = "enable_audio_io_dump";
    public static final String ENABLE_AUDIO_CODEC_DUMP = "enable_audio_codec_dump";
    public static final String CALL_RATE = "call_rate";
    public static final String ENABLE_DBA = "enable_dba";
    public static final String ENABLE_LIP_SYNC = "enable_lip_sync";
    public static final String ENABLE_ICE = "enable_ice";
    public static final String ICE_STUN_SERVER = "ice_stun_server";
    public static final String ICE_RTO = "ice_rto";
    public static final String ICE_RC = "ice_rc";
    public static final String ICE_RM = "ice_rm";
    public static final String AUTOTEST_ROOMID = "autotest_room_id";
    public static final String ENABLE_TEL = "enable_tel";
    public static final String ENABLE_AUTOTEST = "enable_automation_test";
    public static final String AUTO_ANSWER = "auto_answer";
    public static final String ENABLE_SPEAKER_TEST = "enable_speaker_test";

    public static final String PUSH_MODULE_ACTIVE = "push_module_active";

    public static final String ENABLE_NEW_FC = "enable_new_fc";
    /**
     * Unlike the other keys, this one is private, so within this class only isEnableEventReport
     * and setEnableEventReport reach it.
     */
    private static final String ENABLE_EVENT_REPORT = "enable_event_report";


    /**
     * Fallback values that the getters for call rate, DBA, ICE, tel, autotest and the three ICE
     * integers pass to SharedPreferences when their key is absent.
     */
    public static final int DEFAULT_FRAME_RATE = 15;
    public static final int DEFAULT_CALL_RATE = 512;
    public static final boolean DEFAULT_ENABLE_DBA = true;
    public static final boolean DEFAULT_ENABLE_ICE = false;
    public static final boolean DEFAULT_ENABLE_TEL = false;
    public static final boolean DEDAULT_ENABLE_AUTOTEST = false;
    public static final int DEFAULT_ICE_RTO = 500;
    public static final int DEFAULT_ICE_RC = 5;
    public static final int DEFAULT_ICE_RM = 16;


    public DebuggingPreferences(Context context) {

        // The platform returns one shared object per file name within a process, so separate
        // instances of this class see each other's writes right away.
        this.preferences = context.getSharedPreferences(context.getPackageName().concat(SETTING_DEBUGGING_FILE_SUFIX), Context.MODE_PRIVATE);

    }

    /**
     * Returns 512 from DEFAULT_CALL_RATE until a rate has been stored.
     */
    public int getCallRate() {
        return this.preferences.getInt(CALL_RATE, DEFAULT_CALL_RATE);
    }

    /**
     * commit() blocks until the value is written to disk, so calling it on the main thread holds
     * up the UI for the length of the write.
     */
    public void setCallRate(int rate) {
        this.preferences.edit().putInt(CALL_RATE, rate).commit();
    }

    public boolean isEnableDBA() {
        return this.preferences.getBoolean(ENABLE_DBA, DEFAULT_ENABLE_DBA);
    }

    public void setEnableDBA(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_DBA, val).commit();

    }

    public boolean isEnableICE() {
        return this.preferences.getBoolean(ENABLE_ICE, DEFAULT_ENABLE_ICE);
    }

    public void setEnableICE(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_ICE, val).commit();
    }

    public boolean isEnableTel() {
        return this.preferences.getBoolean(ENABLE_TEL, DEFAULT_ENABLE_TEL);
    }

    public void setEnableTel(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_TEL, val).commit();
    }

    public boolean isEnableAutoTest() {
        return this.preferences.getBoolean(ENABLE_AUTOTEST, DEDAULT_ENABLE_AUTOTEST);
    }

    public void setEnableAutoTest(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_AUTOTEST, val).commit();
    }

    /**
     * Returns 0 when no room id has been saved, and that cannot be told apart from a saved 0.
     */
    public int getAutoTestRoomId() {
        return this.preferences.getInt(AUTOTEST_ROOMID, 0);
    }

    public void setAutoTestRoomId(int id) {
        this.preferences.edit().putInt(AUTOTEST_ROOMID, id).commit();
    }

    public String getIceStunServer() {
        return this.preferences.getString(ICE_STUN_SERVER, DEFAULT_STUN_SERVER);
    }

    public void setIceStunServer(String server) {
        this.preferences.edit().putString(ICE_STUN_SERVER, server).commit();
    }

    /**
     * The three ICE integers are separate keys with defaults 500, 5 and 16. Nothing checks their
     * range on read or write, so a negative value is stored and returned as given.
     */
    public int getIceRto() {
        return preferences.getInt(ICE_RTO, DEFAULT_ICE_RTO);
    }

    public void setIceRto(int val) {
        preferences.edit().putInt(ICE_RTO, val).commit();
    }

    public int getIceRc() {
        return preferences.getInt(ICE_RC, DEFAULT_ICE_RC);
    }

    public void setIceRc(int val) {
        preferences.edit().putInt(ICE_RC, val).commit();
    }

    public int getIceRm() {
        return preferences.getInt(ICE_RM, DEFAULT_ICE_RM);
    }

    public void setIceRm(int val) {
        preferences.edit().putInt(ICE_RM, val).commit();
    }

    /**
     * Off by default. Once set, the value survives restarts because commit() writes it to the
     * file.
     */
    public boolean isAutoAnswer() {
        return this.preferences.getBoolean(AUTO_ANSWER, false);
    }
    public void setAutoAnswer(boolean val) {
        this.preferences.edit().putBoolean(AUTO_ANSWER, val).commit();
    }

    /**
     * Lip sync, AEC, new FC and event report default to on through inline literals. The three dump
     * switches, auto answer and speaker test default to off.
     */
    public boolean isEnableLipSync() {
        return this.preferences.getBoolean(ENABLE_LIP_SYNC, true);
    }

    public void setEnableLipSync(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_LIP_SYNC, val).commit();
    }

    public boolean isEnableAEC() {
        return this.preferences.getBoolean(ENABLE_AEC, true);
    }

    public void setEnableAEC(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_AEC, val).commit();
    }

    public boolean isEnableAudioAEDump() {
        return this.preferences.getBoolean(ENABLE_AUDIO_AE_DUMP, false);
    }

    public void setEnableAudioAEDump(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_AUDIO_AE_DUMP, val).commit();
    }

    public boolean isEnableAudioIODump() {
        return this.preferences.getBoolean(ENABLE_AUDIO_IO_DUMP, false);
    }

    public void setEnableAudioIODump(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_AUDIO_IO_DUMP, val).commit();
    }

    public boolean isEnableAudioCodecDump() {
        return this.preferences.getBoolean(ENABLE_AUDIO_CODEC_DUMP, false);
    }

    public void setEnableAudioCodecDump(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_AUDIO_CODEC_DUMP, val).commit();
    }

    public int getCapAudioSource() {
        return this.preferences.getInt(CAP_AUDIO_SOURCE, 6);  // MediaRecorder.AudioSource.VOICE_RECOGNITION
    }

    public void setCapAudioSource(int val) {
        this.preferences.edit().putInt(CAP_AUDIO_SOURCE, val).commit();
    }

    /**
     * Capture and playback sample rates both default to 16000 and are stored as plain ints with no
     * validation.
     */
    public int getCapSampleRate() {
        return this.preferences.getInt(CAP_SAMPLE_RATE, 16000);
    }

    public void setCapSampleRate(int val) {
        this.preferences.edit().putInt(CAP_SAMPLE_RATE, val).commit();
    }

    public int getPlayStreamType() {
        return this.preferences.getInt(PLAY_STREAM_TYPE, 0);
    }

    public void setPlayStreamType(int val) {
        this.preferences.edit().putInt(PLAY_STREAM_TYPE, val).commit();
    }

    public int getPlaySampleRate() {
        return this.preferences.getInt(PLAY_SAMPLE_RATE, 16000);
    }

    public void setPlaySampleRate(int val) {
        this.preferences.edit().putInt(PLAY_SAMPLE_RATE, val).commit();
    }

    /**
     * Stored under a float key, so it must be read with getFloat; it defaults to 1.0f when absent.
     */
    public float getOutDRCGain() {
        return this.preferences.getFloat(OUT_DRC_GAIN, 1.0f);
    }

    public void setOutDRCGain(float val) {
        this.preferences.edit().putFloat(OUT_DRC_GAIN, val).commit();
    }

    public int getAudioMode() {
        return this.preferences.getInt(AUDIO_MODE, 3);
    }

    public void setAudioMode(int val) {
        this.preferences.edit().putInt(AUDIO_MODE, val).commit();
    }

    public boolean isEnableSpeakerTest() {
        return this.preferences.getBoolean(ENABLE_SPEAKER_TEST, false);
    }

    public void setEnableSpeakerTest(boolean val) {
        this.preferences.edit().putBoolean(ENABLE_SPEAKER_TEST, val).commit();
    }

    public boolean isEnableNewFc() {
        return this.preferences.getBoolean(ENABLE_NEW_FC, true);
    }

    public void setEnableNewFc(boolean enableNewFc) {
        this.preferences.edit().putBoolean(ENABLE_NEW_FC, enableNewFc).commit();
    }

    /**
     * Reads the private event report key and defaults to true when it is absent.
     */
    public boolean isEnableEventReport() {
        return this.preferences.getBoolean(ENABLE_EVENT_REPORT, true);
    }

    public void setEnableEventReport(boolean enableEventReport) {
        this.preferences.edit().putBoolean(ENABLE_EVENT_REPORT, enableEventReport).commit();
    }
}
