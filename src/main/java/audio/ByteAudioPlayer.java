/*
 * Plays 16-bit PCM through a streaming AudioTrack fed by a blocking queue. write2 adds byte chunks
 * and, when nothing is playing, starts a PlayThread that takes chunks one at a time and writes
 * them to the track. createTrack rebuilds the track whenever it is missing, so stop2, which
 * releases the track and nulls the field, leaves the object reusable. The playing flag links the
 * two threads: write2 starts a thread only while it is false, and only stop2 or checkCompletion
 * turn it false again.
 */
package audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingDeque;

public class ByteAudioPlayer {
	public static final String TAG = "ByteAudioTrackPlayer";
	public static final int DEFAULT_SAMPLE_RATE = 16000;
	public static final int MIN_SAMPLE_RATE = 8000;
	public AudioTrack audioTrack;
	public PlayThread playThread;
	public CompletionListener completionListener;
	public int minbufferSize;
	public LinkedBlockingDeque<byte[]> queue;

	public int sampleRate = DEFAULT_SAMPLE_RATE;
	public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;// single channel mono

	public volatile boolean playing;

	public ByteAudioPlayer(int sampleRate, byte[] firstByte, int channelType) {
		queue = new LinkedBlockingDeque<>();
		if(null != firstByte)
			queue.add(firstByte);
		// A channelType of 2 gives stereo; any other value, including zero or negative, gives
		// mono.
		int channels = channelType <= 0 ? 1 : channelType;// DEFAULT 1 CHANNEL
		if (channels == 2) {
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		} else {
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		}
		minbufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		StringBuilder param =new  StringBuilder();
		param.append("minbufferSize:");
		param.append(minbufferSize);

		createTrack(sampleRate);
		this.sampleRate = sampleRate;
	}

	public void stop2() {
		queue.clear();
		if (null != playThread) {
			playThread.cancel();
		}
		try {
			if (null!=audioTrack&&audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				audioTrack.pause();
				audioTrack.flush();
				audioTrack.stop();
				audioTrack.release();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// The field is cleared even if stopping throws, so the next write builds a new track.
			audioTrack = null;
		}
		playing = false;
	}

	public final class PlayThread extends Thread {
		public volatile boolean stopped;

		public LinkedBlockingDeque<byte[]> queue;

		public PlayThread(LinkedBlockingDeque<byte[]> queue) {
			this.queue = queue;
		}

		public void cancel() {
			stopped = true;
			queue.clear();
			this.interrupt();
		}

		@Override
		public void run() {
			super.run();
			try {
				if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					try {
						audioTrack.play();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				while (!stopped) {
					// take blocks while the queue is empty, so the thread keeps waiting and
					// playing stays true until cancel interrupts it; the blocking stream write
					// paces playback.
					byte[] temp = queue.take();
					AudioTrack track = audioTrack;
					// A track that stop2 released, or that never initialized, is rebuilt before
					// writing.
					if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
						createTrack(sampleRate);
						track = audioTrack;
					}
					if (track != null) {
						track.write(temp, 0, temp.length);
					}
				}
				if (audioTrack != null) {
					audioTrack.stop();
				}
			} catch (IllegalStateException | InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (ByteAudioPlayer.this) {
				// stop2 leaves playThread set, so a cancelled thread still reports completion; a
				// thread that a newer one has replaced exits without touching playing.
				if (playThread == this) {
					checkCompletion();
				}
			}
		}
	}

	public final synchronized void checkCompletion(){
		if(null != queue && queue.isEmpty()){
			playing = false;
			if(null != completionListener){
				completionListener.onCompletion();
			}
		}
	}

	public final synchronized void createTrack(int sampleRate){
		// A rate of zero or less falls back to 16000; an existing track is kept even if its rate
		// differs.
		if(sampleRate <=0){
			sampleRate = DEFAULT_SAMPLE_RATE;
		}
		if(null == audioTrack){
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.build();
			AudioFormat audioFormat = new AudioFormat.Builder()
					.setSampleRate(sampleRate)
					.setChannelMask(channelConfig)
					.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
					.build();
			audioTrack = new AudioTrack(attributes, audioFormat,
					minbufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
		}
	}

	public final void startPlayThread(){
		if(!playing) {
			playThread = new PlayThread(queue);
			playThread.start();
			playing = true;
		}
	}

	public synchronized void write2(byte[] data){
		if(null == audioTrack || audioTrack.getState() != AudioTrack.STATE_INITIALIZED){
			createTrack(sampleRate);
		}
		// While a thread runs, data is appended; otherwise a non-empty chunk replaces anything
		// queued, and an empty one is dropped but the thread still starts.
		if(playing){
			queue.add(data);
		} else {
			if(null != queue && data.length>0){
				queue.clear();
				queue.add(data);
			}
			startPlayThread();
		}
	}

	public void setVolume(float volume){
		if(null != audioTrack){
			audioTrack.setVolume(volume);
		}
	}

	public boolean isQueueEmpty(){
		return null == queue || queue.isEmpty();
	}

	public boolean isPlaying(){
		return playing;
	}

	public void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}
}
