/*
 * Routes PCM byte chunks to one of two players chosen by a shared mode string: in CHAT mode a
 * two-channel mixing player that takes data per user, in any other mode a single-channel player.
 * setMode frees the old mode's player before building the new one. play rebuilds the active player
 * whenever a positive sample rate differs from its current rate. The enabled flag is kept so every
 * newly built player starts at full volume or silent to match it.
 */
package audio;

import android.text.TextUtils;

public class AudioPlayerController {
    public MonoAudioPlayer monoPlayer;
    public String mode;
    public TtsMixPlayer ttsPlayer;
    public boolean enabled = true;

    public AudioPlayerController() {

    }

    /**
     * The one shared instance is created on the first call, when the holder class is initialized.
     */
    public static AudioPlayerController getInstance() {
        return AudioPlayerController.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static AudioPlayerController INSTANCE = new AudioPlayerController();
    }

    /**
     * Only MEETING and DIALOGUE ask the mono player and only CHAT asks the mix player; any other
     * mode reports false even when a mono player exists.
     */
    public boolean isPlaying() {
        if ("MEETING".equalsIgnoreCase(mode) || "DIALOGUE".equalsIgnoreCase(mode)) {
            if (monoPlayer != null) {
                return monoPlayer.isPlaying();
            }
        }
        if ("CHAT".equalsIgnoreCase(mode)) {
            if (ttsPlayer != null) {
                return ttsPlayer.isPlaying();
            }
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if ("CHAT".equalsIgnoreCase(mode) && null != ttsPlayer) {
            ttsPlayer.setVolume(enabled ? 1f : 0f);
            return;
        }
        if (null != monoPlayer) {
            monoPlayer.setVolume(enabled ? 1f : 0f);
        }
    }

    public final void createPlayer() {
        if (mode.equalsIgnoreCase("CHAT")) {
            ttsPlayer = new TtsMixPlayer();
            ttsPlayer.setVolume(enabled ? 1f : 0f);
            ttsPlayer.start();
        } else {
            monoPlayer = new MonoAudioPlayer();
            monoPlayer.setVolume(enabled ? 1f : 0f);
        }
    }

    public void release() {
        // Releases the mono player in any mode, and the mix player in CHAT mode.
        if (monoPlayer != null) {
            monoPlayer.stop();
            monoPlayer = null;
        }
        if ("CHAT".equalsIgnoreCase(mode)) {
            if (ttsPlayer != null) {
                ttsPlayer.release();
                ttsPlayer = null;
            }
        }
    }

    public void setMode(String mode) {
        if (TextUtils.isEmpty(mode)){
            return;
        }
        // The comparison ignores case, so going from chat to CHAT keeps the players; release runs
        // while the old mode is still set, so it frees that mode's players.
        if (null == this.mode || !this.mode.equalsIgnoreCase(mode)) {
            release();
            this.mode = mode;
            createPlayer();
        }
    }

    /**
     * sampleRate <= 0 keeps the current player or uses the default rate
     * @param sampleRate sample rate of the data
     * @param data audio data to play
     * @param user channel for the chat mode ("LEFT" or "RIGHT")
     */
    public void play(int sampleRate,byte[] data, String user) {
        if(!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("CHAT") && !TextUtils.isEmpty(user)) {
            // A rate of zero or less never forces a rebuild: with a 16000 player, 24000 rebuilds
            // it and 0 reuses it.
            if(null == ttsPlayer || (sampleRate >0 && ttsPlayer.getSampleRate() != sampleRate)){
                if(null != ttsPlayer){
                    ttsPlayer.release();
                }
                ttsPlayer = new TtsMixPlayer(sampleRate);
                ttsPlayer.setVolume(enabled?1f:0f);
                ttsPlayer.start();
            }
            ttsPlayer.enqueue(data, user);
        }else {
            if(null == monoPlayer || (sampleRate >0 && monoPlayer.getSampleRate() != sampleRate)){
                if(null != monoPlayer){
                    monoPlayer.stop();
                }
                monoPlayer = new MonoAudioPlayer(sampleRate);
                monoPlayer.setVolume(enabled?1f:0f);
            }
            monoPlayer.write(data);
        }
    }
}
