/*
 * Captures 16-bit mono PCM from the voice-recognition microphone source on a dedicated thread and
 * hands it to a RecorderCallback in fixed-size chunks. The constructor checks the record
 * permission and builds the AudioRecord. start() sets running and launches a RecordThread, which
 * starts recording, reports onStarted, then reads until stop() clears running. Reads, releases and
 * the finished flag are guarded by the recorder's own monitor, so stop() waits for a read in
 * progress before releasing the device. After the loop exits, a chunk marked last closes the
 * stream; a failed read instead reports onError4 and releases the device.
 */
package com.baidu.tts.customtimbre.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.tools.CommonUtility;

public class AudioRecorder2{
    /**
     * Bytes per read and per chunk. At 48000 Hz, 16-bit mono (96000 bytes/s), 7680 bytes is 80 ms
     * of audio.
     */
    private final static int bufferSize=7680;
    private static final String LOG_TAG = "SpeechRecorder";
    /**
     * Static, so every constructor call overwrites the rate seen by all instances; each
     * AudioRecord keeps the rate it was built with.
     */
    private static int sampleRate=48000;
    private AudioRecord audioRecord=null;
    private Context context;
    private RecorderCallback callback=null;
    /**
     * running is cleared by stop() to end the read loop. finished marks that the device was
     * released or a read failed, and the shown code never clears it again.
     */
    private volatile boolean running=false;
    private volatile boolean finished=false;
    private RecordThread thread;

    /**
     * Returns only if init completes, so a created recorder has an AudioRecord object, though its
     * state may not be initialized.
     */
    public AudioRecorder2(Context ctx,int sr)throws Exception{
        context=ctx;
        sampleRate=sr;
        init(context,sampleRate);
    }
    public void setCallback(RecorderCallback cb){
        callback=cb;
    }
    private void init(Context ctx,int sr) throws Exception {
        context = ctx;
        sampleRate = sr;
        checkPermission2(ctx);
        // The buffer size argument is in bytes, 7680 * 64 = 491520 (about 5.1 s at 48000 Hz); an
        // uninitialized result is caught by RecordThread before recording starts.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 64);
    }
    /**
     * Throws only when the package manager reports RECORD_AUDIO as denied for this app's package;
     * with a null context nothing is checked.
     */
    private void checkPermission2(Context ctx) throws Exception{
        if(ctx!=null){
            PackageManager pm=ctx.getPackageManager();
            int res=pm.checkPermission("android.permission.RECORD_AUDIO",ctx.getPackageName());
            if(res==PackageManager.PERMISSION_DENIED){
                throw new Exception("No Audio Recoder permission");
            }
        }
    }
    public synchronized boolean isRunning(){
        return running;
    }
    private synchronized void setRunningState(boolean run){
        running=run;
    }

    /**
     * Holds the callback current when start() ran; the failure, error and per-chunk callbacks fire
     * only while it still equals the recorder's callback, while onStarted(true) and the closing
     * chunk skip that check.
     */
    public class RecordThread extends Thread{
        private RecorderCallback callback=null;
        public RecordThread(RecorderCallback cb){
            setName("bdtts-AudioRecordThread");
            callback=cb;
        }
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            synchronized (AudioRecorder2.this) {
                // Once finished is set by a release or a read error, each later thread returns
                // here without any callback.
                if (finished) {
                    return;
                }
                // A null record, or one not in STATE_INITIALIZED, reports onStarted(false) and
                // clears running so start() can be called again.
                if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    LoggerProxy.d(LOG_TAG, "AudioRecord init failed!");
                    setRunningState(false);
                    if (callback != null && callback==AudioRecorder2.this.callback) {
                        callback.onStarted(AudioRecorder2.this, false);
                    }
                    return;
                }
                audioRecord.startRecording();

                if (callback != null) {
                    callback.onStarted(AudioRecorder2.this, true);
                }
            }

            int realReadBufferSize = getBufferSize();
            byte[] pcmWriteBuffer = new byte[realReadBufferSize];
            boolean lastBlock = false;
            int readSize = 0;
            // guardRead returns the buffer size while running and -1 after stop(), so the loop
            // ends at the first check after stop(); the value is then replaced by the real read
            // count.
            while ((readSize = guardRead(realReadBufferSize)) > 0) {
                synchronized(AudioRecorder2.this){
                    // releaseRecord nulls audioRecord and then interrupts this thread, so this
                    // check must come before the read; returning here sends no closing chunk.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // A blocking read that holds the monitor until the buffer is filled or an
                    // error code comes back.
                    readSize = audioRecord.read(pcmWriteBuffer, 0, realReadBufferSize);
                    // A zero or negative result reports 1004, releases the device and sets
                    // finished, so the release after the loop and onReleased are both skipped.
                    if (readSize <= 0) {
                        LoggerProxy.d(LOG_TAG, "read AudioRecord error: " + readSize);
                        if (callback != null && callback==AudioRecorder2.this.callback) {
                            callback.onError4(1004);
                        }
                        if(audioRecord!=null){
                            audioRecord.release();
                            audioRecord=null;
                        }
                        finished=true;
                        return;
                    }
                    LoggerProxy.d(LOG_TAG, "read size: " + readSize);
                    // A short read is the last block only if finished is also set. Example: 4000
                    // of 7680 bytes with finished false gives a 4000-byte chunk with last false.
                    boolean stopped = (readSize < realReadBufferSize);
                    if (stopped && finished) {
                        lastBlock = true;
                    }
                    AudioChunk chunk = new AudioChunk(CommonUtility.subarray(pcmWriteBuffer, 0, readSize), lastBlock);
                    if (callback != null && callback==AudioRecorder2.this.callback) {
                        callback.onAudio(AudioRecorder2.this, chunk);
                    }
                }

            }
            // After stop(), an empty chunk marked last tells the consumer the stream is over; it
            // is sent outside the lock.
            if (!lastBlock) {
                AudioChunk chunk = new AudioChunk(new byte[0], true);
                if (callback != null) {
                    callback.onAudio(AudioRecorder2.this, chunk);
                }
            }
            synchronized(AudioRecorder2.this){
                // If stop() already released the device, finished is set and this returns;
                // otherwise this thread releases it and reports onReleased.
                if(finished)return;
                if (audioRecord != null) {
                    releaseRecord();
                }
            }
        }
    }
    private int guardRead(int sz){
        if(running)return sz;
        return -1;
    }
    /**
     * onReleased fires only on the first release, when finished flips; the interrupt makes the
     * reading thread return at its next loop check.
     */
    private void releaseRecord(){
        synchronized(this){
            if(audioRecord!=null){
                audioRecord.release();
                audioRecord=null;
                if(!finished){
                    finished=true;
                    if(callback!=null)callback.onReleased(this);
                }
                thread.interrupt();
            }
        }
    }
    public static int getBufferSize(){
        return bufferSize;
    }
    /**
     * Clears running before releasing so the read loop stops; the release takes the monitor and so
     * waits for any read in progress. Does nothing when not running.
     */
    public void stop(){
        if(!running)return;
        running=false;
        if(finished)return;
        if(audioRecord!=null)releaseRecord();

    }
    /**
     * A new RecordThread is built on each start with the callback set at this moment, so
     * setCallback must come first. A failure to start the thread reports 1003.
     */
    public void start(){
        if(!isRunning()){
            try{
                setRunningState(true);
                thread=new RecordThread(callback);
                thread.start();
            }catch(Exception e){
                if(callback!=null){
                    callback.onError4(1003);
                }
            }
        }
    }
}
