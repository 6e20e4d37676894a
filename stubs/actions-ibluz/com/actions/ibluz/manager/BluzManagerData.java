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
}
