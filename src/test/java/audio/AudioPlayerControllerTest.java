package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The translation chat's speech playback: in chat mode each side's speech goes to its own channel of the stereo
 * player, the right side's to the right channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerControllerTest {

    @Test
    public void theRightSidesSpeechPlaysOnTheRightChannel() throws Exception {
        AudioPlayerController controller = new AudioPlayerController();
        controller.setMode("CHAT");
        List<byte[]> played = new CopyOnWriteArrayList<>();
        controller.ttsPlayer.player = new ByteAudioPlayer(16000, null, 2) {
            @Override
            public synchronized void write2(byte[] data) {
                played.add(data);   // what the mixer hands the audio track
            }
        };
        try {
            byte[] speech = new byte[TtsMixPlayer.CHUNK_SIZE];
            Arrays.fill(speech, (byte) 0x11);
            controller.play(0, speech, "RIGHT");
            for (int wait = 0; wait < 100 && played.isEmpty(); wait++) {
                Thread.sleep(50);
            }
            assertFalse(played.isEmpty());
            // a stereo frame holds the left sample first, then the right one
            assertArrayEquals(new byte[]{0, 0, 0x11, 0x11}, Arrays.copyOf(played.get(0), 4));
        } finally {
            controller.release();
        }
    }
}
