/*
 * Mixes two mono 16-bit PCM streams into one interleaved stereo stream for a ByteAudioPlayer.
 * enqueue posts each chunk to a handler thread for its channel, where a ChunkWriter writes it to a
 * Pipe output in 640-byte frames spaced by FRAME_COUNT milliseconds. A single executor task polls
 * both pipe inputs, reads up to 128 bytes from each, interleaves them and hands the result to the
 * player. start must run before enqueue accepts data.
 */
package audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import audio.Pipe;

import logging.Logger;

public class TtsMixPlayer {
	public static final String TAG = "TtsMixPlayerImp";
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	public volatile boolean started;
	public ByteAudioPlayer player;
	public int sampleRate;
	public volatile boolean stopped;
	public Pipe rightPipe, leftPipe;
	public OutputStream rightOut, leftOut;
	public InputStream rightIn, leftIn;
	public HandlerThread leftThread = new HandlerThread("Mix_Left_Thread");
	public HandlerThread rightThread = new HandlerThread("Mix_Right_Thread");
	public Handler leftHandler, rightHandler;

	public static final int CHUNK_SIZE = 128;
	public static int FRAME_COUNT = 10;
	public static final int FRAME_TIME = 640;
	public static final long IDLE_THRESHOLD_MS = 1000;
	public static final long LONG_DELAY_MS = 100;
	public static final long SHORT_DELAY_MS = 50;

	public TtsMixPlayer() {
		this(16000);
	}

	public TtsMixPlayer(int sampleRate) {
		if (sampleRate < 8000) {
			sampleRate = 16000;
		}
		this.sampleRate = sampleRate;
		player = new ByteAudioPlayer(sampleRate, null, 2);
		leftThread.start();
		leftHandler  = new Handler(leftThread.getLooper());
		rightThread.start();
		rightHandler  = new Handler(rightThread.getLooper());
		// 640 bytes of 16-bit mono last 640 / (rate * 2 / 1000) ms, cut to 80 percent above 10. At
		// 16000 Hz that gives 640 / 32 = 20, then 16; at 48000 it gives 640 / 96 = 6, which is
		// kept. The field is static, so the last player built sets the pacing for all writers.
		FRAME_COUNT = FRAME_TIME / (this.sampleRate * 2 / 1000);
		if (FRAME_COUNT > 10) {
			FRAME_COUNT = (int) (FRAME_COUNT * 0.8);
		}
	}

	/**
	 * Each 2-byte sample of ch1 fills the first half of a 4-byte frame and ch2 the second, so
	 * 128-byte inputs give 256 bytes; a null or shorter input leaves its slots zero, which is
	 * silence.
	 */
	public final byte[] mixChannels(byte[] ch1, byte[] ch2) {
		if (ch1 == null && ch2 == null) {
			return null;
		}
		int len = Math.max(ch1 == null ? 0 : ch1.length, ch2 == null ? 0 : ch2.length);
		byte[] stereo = new byte[len * 2];
		if (null != ch1) {
			for (int i = 0; i + 1 < ch1.length; i += 2) {
				stereo[i * 2] = ch1[i];
				stereo[i * 2 + 1] = ch1[i + 1];
			}
		}
		if (ch2 != null) {
			for (int j = 0; j + 1 < ch2.length; j += 2) {
				stereo[j * 2 + 2] = ch2[j];
				stereo[j * 2 + 3] = ch2[j + 1];
			}
		}
		return stereo;
	}

	public void release() {
		stopped = true;
		started = false;
		try {
			rightOut.close();
			leftIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			leftOut.close();
			rightIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		executor.shutdown();
		player.stop2();
		if(null != leftThread) {
			leftThread.quitSafely();
		}
		if(null != rightThread) {
			rightThread.quitSafely();
		}
	}

	public void start() {
		if (started) {
			Logger.tag(TAG).d("##has start..... return");
			return;
		}
		rightPipe = new Pipe();
		leftPipe = new Pipe();
		rightOut = rightPipe.getOutputStream();
		rightIn = rightPipe.getInputStream();
		leftOut = leftPipe.getOutputStream();
		leftIn = leftPipe.getInputStream();
		executor.execute(new Runnable() {

			@Override
			public void run() {
				byte[] ch1 = new byte[CHUNK_SIZE];
				byte[] ch2 = new byte[CHUNK_SIZE];
				// Starting at 0 makes the idle time large before any data, so the loop polls every
				// 100 ms then, and every 50 ms within a second of the last input.
				long lastActive = 0;

				while (!stopped) {
					try {
						int len1 = rightIn.available();
						int len2 = leftIn.available();
						if (len1 > 0 || len2 > 0) {
							lastActive = System.currentTimeMillis();
							byte[] ch1Data = null;
							byte[] ch2Data = null;

							if (len1 >= CHUNK_SIZE) {
								rightIn.read(ch1);
								ch1Data = ch1;
							} else if (len1 > 0) {
								// A short read fills only the front of the reused buffer, so
								// zeroing first pads the rest with silence, not old samples.
								Arrays.fill(ch1, (byte) 0);
								rightIn.read(ch1);
								ch1Data = ch1;
							}

							if (len2 >= CHUNK_SIZE) {
								leftIn.read(ch2);
								ch2Data = ch2;
							} else if (len2 > 0) {
								Arrays.fill(ch2, (byte) 0);
								leftIn.read(ch2);
								ch2Data = ch2;
							}

							// Left input takes each frame's first slot and right input its second;
							// mixChannels returns a new array, so reusing ch1 and ch2 leaves
							// queued data intact.
							byte[] mixed = mixChannels(ch2Data, ch1Data);
							writeToPlayer(mixed);
						} else {
							long idleTime = System.currentTimeMillis() - lastActive;
							try {
								Thread.sleep(idleTime > IDLE_THRESHOLD_MS ? LONG_DELAY_MS : SHORT_DELAY_MS);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						Logger.tag(TAG).d("##TtsMixPlayerImp.run :: Exception :"+e.getMessage());
						e.printStackTrace();
					}
				}

			}
		});
		started = true;
	}

	/**
	 * Writes audio data to the mix pipeline for the specified channel.
	 * The data is split into chunks and written asynchronously to avoid blocking.
	 *
	 * @param data Raw byte array of audio data.
	 * @param user The channel the audio is sent to ("LEFT" or "RIGHT").
	 * @return true if the mixer is running; false if the mixer is stopped or not started.
	 */
	public boolean enqueue(byte[] data, String user) {
		if (stopped||!started) {
			return false;
		}
		// One handler thread per channel keeps one user's chunks in order while a paced write for
		// one user does not delay the other; any user other than LEFT or RIGHT is dropped, yet
		// true is returned.
		if (user.equalsIgnoreCase("RIGHT")) {
			leftHandler.post(new ChunkWriter(rightOut, data));
		} else if (user.equalsIgnoreCase("LEFT")) {
			rightHandler.post(new ChunkWriter(leftOut, data));
		}
		return true;
	}

	public static class ChunkWriter implements Runnable {
		public final OutputStream out;
		public final byte[] data;

		public ChunkWriter(OutputStream out, byte[] data) {
			this.out = out;
			this.data = data;
		}

		@Override
		public void run() {
			if (data == null || out == null) {
				return;
			}
			int i = 0;
			// Frames rounded up: 1500 bytes gives 2 + 1 = 3.
			int len = data.length / FRAME_TIME;
			if (data.length % FRAME_TIME != 0) {
				len = len + 1;
			}
			long transTime = SystemClock.uptimeMillis();
			while (i < len) {
				try {
					long current = SystemClock.uptimeMillis();
					long interval = current - transTime;
					int count = 1;
					// If the last write was more than one frame period ago, several frames go at
					// once to catch up: with FRAME_COUNT 16 and a 50 ms gap, count is 3, capped at
					// the frames left.
					if (interval >= getFrameCount()) {
						count = (int) interval / getFrameCount();
						// big interval , partition to less times
						if (i + count >= len) {
							count = len - i;
						}
					}
					// rest size less than 640
					if (i == len - count && count == 1) {
						// Writes the tail, which may be shorter than 640 bytes: 1500 bytes goes
						// out as 640, 640, then 220 here.
						out.write(data, i * FRAME_TIME, data.length - i * FRAME_TIME);
					} else { // force split to 640
						int writeLen = count * FRAME_TIME;
						if (i * FRAME_TIME + writeLen >= data.length) {
							writeLen = data.length - i * FRAME_TIME;
						}
						out.write(data, i * FRAME_TIME, writeLen);
					}
					i += count;
					transTime = SystemClock.uptimeMillis();
					Thread.sleep(getFrameCount());
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	public static int getFrameCount() {
		return FRAME_COUNT;
	}

	public  int getSampleRate(){
		return sampleRate;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public final void writeToPlayer(byte[] data) {
		player.write2(data);
	}

	public void setVolume(float volume) {
		player.setVolume(volume);
	}
}
