/*
 * Wraps a one-channel ByteAudioPlayer and passes stop, volume, state and writes through to it.
 * Rates below 8000 become 16000, and getSampleRate returns that adjusted value.
 */
package audio;

public class MonoAudioPlayer {
    public ByteAudioPlayer player;
    public int sampleRate;

    public MonoAudioPlayer() {
        this(16000);
    }

    public MonoAudioPlayer(int sampleRate) {
        if (sampleRate < 8000) {
            sampleRate = 16000;
        }
        this.sampleRate = sampleRate;
        player = new ByteAudioPlayer(sampleRate, null, 1);
    }

    public void stop() {
        player.stop2();
    }

    public  int getSampleRate(){
        return sampleRate;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void write(byte[] data) {
        player.write2(data);
    }

}
