/*
 * Immutable description of a 16-bit PCM stream: sample rate, channel count, channel index and
 * frame duration, plus the byte size of one frame derived from them. Construction rejects any
 * sample width other than 16. equals and hashCode cover all six fields. Instances cross a Parcel
 * by being written whole as a Serializable.
 */
package com.obvovik.open.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 音频采样信息
 */
public final class RtcAudioSampleInfo implements Parcelable, Serializable {
    /**
     * Returns a new deserialized object. It equals the one that was sent because equals compares
     * field values.
     */
    public static final Creator<RtcAudioSampleInfo> CREATOR = new Creator<RtcAudioSampleInfo>() {
        @Override
        public RtcAudioSampleInfo createFromParcel(Parcel source) {
            return (RtcAudioSampleInfo) source.readSerializable();
        }

        @Override
        public RtcAudioSampleInfo[] newArray(int size) {
            return new RtcAudioSampleInfo[size];
        }
    };

    /**
     * the integer literal of PCM 16bit for corresponding AudioFormat
     */
    public static final int ENCODING_PCM_16BIT = 2;

    /**
     * 采样率
     */
    public final int sampleRateInHz;

    /**
     * 采样位数，只支持 16
     */
    public final int sampleBit;

    /**
     * 声道数
     */
    public final int channels;

    /**
     * 声道位置
     */
    public final int channelIndex;

    /**
     * 1帧的时长ms
     */
    public final int frameDuration;


    /**
     * 1帧的音频数据大小
     */
    public final int frameBufferSize;


    public RtcAudioSampleInfo(final int sampleRateInHz,
                              final int sampleBit,
                              final int frameDuration) {
        // Shortcut for one channel at channelIndex 0.
        this(sampleRateInHz, sampleBit, 1, 0, frameDuration);
    }

    public RtcAudioSampleInfo(final int sampleRateInHz,
                              final int sampleBit,
                              final int channels,
                              final int frameDuration) {
        // Keeps the given channel count and uses channelIndex 0.
        this(sampleRateInHz, sampleBit, channels, 0, frameDuration);
    }

    public RtcAudioSampleInfo(final int sampleRateInHz,
                              final int sampleBit,
                              final int channels,
                              final int channelIndex,
                              final int frameDuration) {
        this.sampleRateInHz = sampleRateInHz;
        // All constructors chain here, so a constructed instance always has sampleBit 16. Any
        // other width throws RuntimeException.
        if (sampleBit != 16)
            throw new RuntimeException("sampleBit only supported 16");
        this.sampleBit = sampleBit;
        this.channels = channels;
        this.channelIndex = channelIndex;
        this.frameDuration = frameDuration;
        // The arithmetic runs left to right in integer math. 16000 Hz, 16 bit, 20 ms and 2
        // channels give 16*2*20*2 = 1280 bytes. 44100 Hz truncates to 44 per millisecond, so 10 ms
        // mono gives 880. Rates below 1000 give 0.
        this.frameBufferSize = sampleRateInHz / 1000 * (sampleBit / 8) * frameDuration * channels;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || RtcAudioSampleInfo.class != o.getClass())
            return false;

        RtcAudioSampleInfo that = (RtcAudioSampleInfo) o;

        // frameBufferSize is computed from the other fields, so comparing it adds no new
        // condition.
        return sampleRateInHz == that.sampleRateInHz &&
                sampleBit == that.sampleBit &&
                channels == that.channels &&
                channelIndex == that.channelIndex &&
                frameDuration == that.frameDuration &&
                frameBufferSize == that.frameBufferSize;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleRateInHz, sampleBit, channels, channelIndex, frameDuration, frameBufferSize);
    }

    @Override
    public String toString() {
        return "RtcAudioSampleInfo{" +
                "sampleRateInHz=" + sampleRateInHz +
                ", sampleBit=" + sampleBit +
                ", channels=" + channels +
                ", channelIndex=" + channelIndex +
                ", frameDuration=" + frameDuration +
                ", frameBufferSize=" + frameBufferSize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
