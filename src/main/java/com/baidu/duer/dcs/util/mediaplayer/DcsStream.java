/*
 * Holds one audio stream handed from a source to a player. Audio chunks go into a blocking deque,
 * and isFin marks that no more chunks will follow. isFinished reports the stream as done only once
 * that flag is set and the deque has drained. Error state is carried in exceptionType and
 * exceptionMsg, whose codes split into stream errors (1 to 5) and URL errors (10 to 13). The
 * remaining fields hold format, caching, timing and per-character progress data, with the progress
 * list paired with its own lock object.
 */
package com.baidu.duer.dcs.util.mediaplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class DcsStream implements Serializable {
    public static final int NORMAL = 0;
    public static final int EXCEPTION_TYPE_CANCEL = 1;
    public static final int EXCEPTION_TYPE_DECODE_FAILED = 2;
    public static final int EXCEPTION_TYPE_DATA_ERROR = 3;
    public static final int EXCEPTION_TYPE_NO_RESOURCE = 4;
    //打开播放失败
    public static final int EXCEPTION_TYPE_PLAY_FAILED = 5;
    public static final int URL_EXCEPTION_TYPE_SERVICE_UNAVAILABLE = 10;
    public static final int URL_EXCEPTION_TYPE_DECODE_FAILED = 11;
    public static final int URL_EXCEPTION_TYPE_CANCEL = 12;
    public static final int URL_EXCEPTION_TYPE_DATA_ERROR = 13;
    public LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<>();
    /**
     * Volatile so that a flag written on one thread is seen by a thread polling isFinished on
     * another.
     */
    public volatile boolean isFin;
    /**
     * Starts at NORMAL (0), meaning no error; non-zero values come from the EXCEPTION_TYPE_* and
     * URL_EXCEPTION_TYPE_* constants.
     */
    public volatile int exceptionType = 0;
    public volatile String exceptionMsg = "";
    public String token;
    public int frameCacheCount;
    public float frameMs;
    public float frameLen;
    public float frameSize;
    public int sampleRate;
    public int channels;
    public String contentId;
    public long totalSize = 0;
    public boolean isFirstAudioStream;
    public long firstBufferSize;
    public long cacheTime;
    public long cacheDecodeCost;
    public long ttsFirstPkgInMsSpSdk;
    public long ttsTotalTime;
    public boolean enableCharWithTTSSys = true;
    public long startPlayTime;
    public long endPlayTime;
    public volatile boolean hasSpeakButNoAudioData;
    public final Object lockPlayProgress = new Object();
    public ArrayList<PlayProgress> playProgressArrayList = new ArrayList<>();// 有序

    public DcsStream() {
    }


    public boolean isFinished() {
        // Both conditions are needed: the flag alone would end playback with chunks still queued,
        // and an empty deque alone may only mean the next chunk has not arrived yet.
        return isFin && dataQueue.size() == 0;
    }

    public static class PlayProgress implements Serializable {
        public long pos;
        public long offsetMs;
        /**
         * -1 is the default, meaning no mark has been set for this progress point.
         */
        public long mark = -1;
        public char aChar;

        @Override
        public String toString() {
            return "pos=" + pos + ", offsetMs=" + offsetMs + ", mark=" + mark + ", aChar=" + aChar;
        }

    }
}
