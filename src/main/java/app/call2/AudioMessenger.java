/*
 * Routes three audio message codes through one shared Handler.Callback. START calls onAudioTick
 * and re-posts a copy of itself one second later, giving a repeating one-second tick. RELEASED
 * cancels pending STARTs, and DESTROY cancels them and then calls onAudioDestroy. The handler and
 * callback sit in static fields shared by every user. The handler must therefore be set before a
 * START is handled, while the callback may be absent.
 */
package app.call2;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import logging.Logger2;

public class AudioMessenger {

    public static final int MSG_AUDIO_STREAM_START = 3009;
    public static final int MSG_AUDIO_STREAM_RELEASED = 3010;
    public static final int MSG_AUDIO_DESTROY = 3023;
    public static Messenger messenger;

    public static Handler handler;

    public static AudioCallback callback;

    public static AudioCallback getCallback() {
        return callback;
    }

    public static void setCallback(AudioCallback callback) {
        AudioMessenger.callback = callback;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_AUDIO_STREAM_START:
                    if(getCallback() != null) {
                        getCallback().onAudioTick();
                    }
                    // A copy is posted because the handled message is recycled once handling
                    // returns; obtain(message) carries over its target, arguments and obj.
                    Message retryMessage = Message.obtain(message);
                    retryMessage.what = MSG_AUDIO_STREAM_START;
                    getHandler().sendMessageDelayed(retryMessage,
                            1000);
                    break;
                case MSG_AUDIO_STREAM_RELEASED:
                    Logger2.info("CA_AUDIO_STREAM_RELEASED");
                    // Ends the one-second tick that START keeps re-posting.
                    if (getHandler() != null) {
                        getHandler().removeMessages(MSG_AUDIO_STREAM_START);
                    }
                    break;
                case MSG_AUDIO_DESTROY:
                    Logger2.info("CA_AUDIO_DESTROY");
                    // Queued STARTs are removed before onAudioDestroy runs, so no queued tick
                    // reaches the callback after destroy.
                    if (getHandler() != null) {
                        getHandler().removeMessages(MSG_AUDIO_STREAM_START);
                    }
                    if(getCallback() != null) {
                        getCallback().onAudioDestroy();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    };

    public interface AudioCallback {
        void onAudioDestroy();

        void onAudioTick();
    }
}
