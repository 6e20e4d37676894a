/* Stand-in for the Actions Bluetooth SDK (com.actions.ibluz): the data and listener types that the
   manager interfaces (BluzManager, the alarm, media, playback, radio and timer controllers) pass. */
package com.actions.ibluz.manager;

public class BluzManagerData {
    /** Settings a controller is made with. */
    public static class ManagerConfig {
    }

    /** Options of a play request (the SDK answers supportsOption for each). */
    public static class PlayOptions {
    }

    public static class AlarmEntry {
    }

    public static class AlarmSchedule {
    }

    public static class RecordEntry {
    }

    public static class Channel {
    }

    public static class EventData {
    }

    public static class TrackMetadata {
    }

    public static class TrackInfo {
    }

    public static class Playlist {
    }

    public enum RepeatMode {
        NONE, ONCE, DAILY, WORKDAY, WEEKLY
    }

    public interface Equalizer {
    }

    public interface Callback {
    }

    public interface Filter {
    }

    public interface Scheduler {
    }

    public interface SettingsListener {
    }

    public interface ErrorListener {
    }

    public interface PlayStateListener {
    }

    public interface PlaylistListener {
    }

    public interface PlaybackListener {
    }

    public interface RadioListener {
    }

    public interface RadioStateListener {
    }

    public interface TimerListener {
    }

    // The SDK manager's own (obfuscated) listener types, as the Actions OTA engine implements them (manager a_2).

    /** Raw data read from the device. */
    public interface r_2 {
        void a(byte[] data);
    }

    /** The manager is ready to use. */
    public interface w_2 {
        void onReady();
    }

    /** Sound effect (DAE) option and mode changes. */
    public interface s_2 {
        void a(byte daeOption);

        void b(int daeMode);
    }

    /** Equalizer, mode, battery and volume changes. */
    public interface t_2 {
        void a(int eq);

        void b(int mode);

        void c(int battery, boolean charging);

        void d(int volume, boolean muted);
    }

    /** USB host, USB sound, line-in and card plug changes. */
    public interface u_2 {
        void a(boolean connected);

        void b(boolean connected);

        void c(boolean connected);

        void d(boolean connected);
    }

    /** A device dialog to show, a device message, a cancel. */
    public interface x_2 {
        void a(int style, int type, d_2 dialog);

        void b(int messageId);

        void onCancel();
    }

    /** The answer to a device dialog. */
    public interface d_2 {
        void b(int answer);
    }
}
