/*
 * Encodes raw audio chunks to AAC with an Android MediaCodec encoder and returns ADTS-framed
 * packets. The constructor creates and starts a codec only for the AAC format, and only when a
 * matching encoder exists. Otherwise codec stays null and encodeChunk passes input back unchanged.
 * Each encode call queues one input chunk, timestamps it from frameCount, then drains every output
 * packet ready at that moment into encodedOutput, each with a header from buildAdtsHeader in
 * front. release stops and frees the codec and closes the stream once encoding is done.
 */
package audio.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import app.io.StreamUtils;
import config.AppConfig;

/**
 * AAC格式编码
 */
public class AacEncoder {
    public static final String TAG = "AudioRecorderManager";

    public static final boolean DEBUG = AppConfig.DEBUG;

    public static final String MIME_AAC = "audio/mp4a-latm";

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Timestamps are computed on this 90 kHz clock; see toPresentationTime.
     */
    public static final int TIMESTAMP_CLOCK_KHZ = 90;
    public static final int AAC_PROFILE_LC = 2;
    public static final int MAX_INPUT_SIZE = 100 * 1024;

    /**
     * AAC常量
     */
    public static final int SAMPLES_PER_FRAME = 1024;
    public static final int SAMPLE_RATE_96000 = 96000;
    public static final int SAMPLE_RATE_88200 = 88200;
    public static final int SAMPLE_RATE_64000 = 64000;
    public static final int SAMPLE_RATE_48000 = 48000;
    public static final int SAMPLE_RATE_44100 = 44100;
    public static final int SAMPLE_RATE_32000 = 32000;
    public static final int SAMPLE_RATE_24000 = 24000;
    public static final int SAMPLE_RATE_22050 = 22050;
    public static final int SAMPLE_RATE_16000 = 16000;
    public static final int SAMPLE_RATE_12000 = 12000;
    public static final int SAMPLE_RATE_11025 = 11025;
    public static final int SAMPLE_RATE_8000 = 8000;
    public static final int SAMPLE_RATE_7350 = 7350;
    public static final int ADTS_HEADER_SIZE = 7; // ADTS头固定为7字节
    /**
     * Returned by sampleRateIndex for any rate not in the table above.
     */
    public static final int UNKNOWN_SAMPLE_RATE_INDEX = 11;

    /**
     * Null unless the format is AAC and an encoder was found and created; every encoding path
     * checks it before use.
     */
    public MediaCodec codec;

    /**
     * Fetched once after start and indexed by the values that dequeueInputBuffer and
     * dequeueOutputBuffer return.
     */
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Collects the ADTS packets of one encode call and is reset at the end of each call that
     * drains normally.
     */
    public ByteArrayOutputStream encodedOutput;

    /**
     * Counts queued input chunks so that each chunk gets a later presentation time.
     */
    public long frameCount = 0;

    public String codecFormat = "aac";

    public int sampleRate;
    public int channelCount;

    /**
     * @param format      编码格式，mp3或aac
     * @param sampleRate  音频采样率
     * @param channels    通道数
     * @param aacBitRate  编码码率
     */
    public AacEncoder(String format, int channels, int sampleRate, int aacBitRate) {
        this.sampleRate = sampleRate;
        this.channelCount = channels;
        this.encodedOutput = new ByteArrayOutputStream();
        // A null or empty format falls back to AAC.
        if (TextUtils.isEmpty(format)) {
            codecFormat = RecorderConstants.FORMAT_AAC;
        } else {
            codecFormat = format;
        }

        try {
            switch (codecFormat) {
                case RecorderConstants.FORMAT_MP3:
                    break;
                case RecorderConstants.FORMAT_PCM:
                    break;
                case RecorderConstants.FORMAT_AAC:
                    // findEncoder returns the first encoder listing this MIME type; if none is
                    // found, codec stays null.
                    MediaCodecInfo aacCodecInfo = findEncoder(MIME_AAC);
                    MediaFormat format2 = MediaFormat.createAudioFormat(MIME_AAC, sampleRate, channels);
                    format2.setInteger(MediaFormat.KEY_BIT_RATE, aacBitRate);
                    // The same profile value is passed to buildAdtsHeader, whose header stores it
                    // minus one.
                    format2.setInteger(MediaFormat.KEY_AAC_PROFILE, AAC_PROFILE_LC);
                    final int maxInputSize = 100 * 1024;
                    format2.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
                    if (aacCodecInfo != null) {
                        codec = MediaCodec.createByCodecName(aacCodecInfo.getName());
                        codec.configure(format2, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        codec.start();

                        inputBuffers = codec.getInputBuffers();
                        outputBuffers = codec.getOutputBuffers();

                        bufferInfo = new MediaCodec.BufferInfo();
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] encodeChunk(byte[] dataBufferRead) {
        byte[] target = dataBufferRead;
        // MP3 and PCM never get a codec, so for them this check fails and the input is returned as
        // it is.
        if (codec != null && dataBufferRead != null) {
            switch (codecFormat) {
                case RecorderConstants.FORMAT_MP3:
                    target = encodeMp3(dataBufferRead);
                    break;
                case RecorderConstants.FORMAT_AAC:
                    target = encode(dataBufferRead);
                    break;
                case RecorderConstants.FORMAT_PCM:
                    break;
                default:
                    break;
            }
        }
        return target;
    }


    public final byte[] encode(byte[] dataBufferRead) {
        byte[] target = dataBufferRead;
        if (codec != null && dataBufferRead != null) {
            // A negative timeout makes dequeueInputBuffer wait until an input buffer is free, so
            // this call can block.
            int inputBufferIndex = codec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                try {
                    // A chunk larger than the buffer's capacity throws BufferOverflowException,
                    // and the raw chunk is returned instead of encoded data.
                    inputBuffer.put(dataBufferRead);
                    inputBuffer.limit(dataBufferRead.length);
                } catch (BufferOverflowException | IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return dataBufferRead;
                }

                // For example, frame 1 at 44100 Hz gets 1*1000*90*1024/44100 = 2089.
                long presentationTimeUs = toPresentationTime(frameCount);
                codec.queueInputBuffer(inputBufferIndex, 0, dataBufferRead.length, presentationTimeUs, 0);
                frameCount++;
            }

            // Get the output buffer from the encoder
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

            // A zero timeout returns at once, and any negative result ends the loop, such as
            // try-again-later or a format or buffer change. Output not yet ready is picked up by a
            // later call, so this call may return an empty array.
            while (outputBufferIndex >= 0) {
                int outBitsSize = bufferInfo.size;

                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                try {
                    // Position and limit frame exactly the packet's bytes, from offset to offset
                    // plus size.
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + outBitsSize);
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    // 该帧不编码
                    return dataBufferRead;
                }

                // Adds ADTS header at the beginning of each and every AAC packet.
                // It is needed as MediaCodec encoder generates a packet of raw
                // AAC data.
                byte[] outData = buildAdtsHeader(outBitsSize, AAC_PROFILE_LC, sampleRate, channelCount);
                try {
                    // Copies the packet into the slot after the 7 header bytes, which fills
                    // outData completely.
                    outputBuffer.get(outData, ADTS_HEADER_SIZE, outBitsSize);
                    outputBuffer.position(bufferInfo.offset);
                    encodedOutput.write(outData);
                } catch (BufferUnderflowException | IllegalArgumentException | IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    // 该帧不编码
                    return dataBufferRead;
                }

                // Hands the buffer back so the codec can reuse it for later output.
                codec.releaseOutputBuffer(outputBufferIndex, false);

                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            }
            // The result is every packet drained in this call, concatenated; reset empties the
            // stream for the next call.
            target = encodedOutput.toByteArray();
            try {
                encodedOutput.flush();
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            encodedOutput.reset();

        }

        return target;
    }


    public void release() {
        // codec is null when no AAC encoder was created, and then only the stream is closed.
        if (codec != null) {
            codec.stop();
            codec.release();
        }
        try {
            encodedOutput.flush();
            StreamUtils.close(encodedOutput);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public final byte[] encodeMp3(byte[] rawPcm) {
        // 暂未实现mp3编码，原样返回
        return rawPcm;
    }

    public final long toPresentationTime(long frameIndex) {
        // Guards the division below; a zero rate gives every chunk timestamp 0.
        if (sampleRate == 0) {
            return 0;
        }
        // Multiplying before dividing in long arithmetic keeps precision, e.g. frame 10 at 48000
        // Hz gives 10*1000*90*1024/48000 = 19200.
        return frameIndex * MILLIS_PER_SECOND * TIMESTAMP_CLOCK_KHZ * SAMPLES_PER_FRAME / sampleRate;
    }


    /**
     * 生成长度为 aacLength + 7 的数组，前7字节为ADTS头，其余留给AAC数据
     */
    public final byte[] buildAdtsHeader(int aacLength, int objectType, int sampleRate, int channels) {
        // The length field covers the whole frame, so it counts the 7 header bytes plus the AAC
        // payload.
        int frameLength = aacLength + ADTS_HEADER_SIZE;
        byte[] adtsHeader = new byte[frameLength];
        // fill in ADTS data
        int sampleRateIndex = sampleRateIndex(sampleRate);

        adtsHeader[0] = (byte) 0xFF;
        adtsHeader[1] = (byte) 0xF1;
        // Packs objectType-1 into the top two bits, the rate index into the next four, and bit 2
        // of the channel count into the lowest bit. For profile 2, 44100 Hz (index 4) and 1
        // channel this gives 64+16+0 = 80.
        adtsHeader[2] = (byte) (((objectType - 1) << 6) + (sampleRateIndex << 2) + (channels >> 2));
        // The 13-bit frame length is split over three bytes: its top two bits go here, the next
        // eight go in byte 4, and the low three go at the top of byte 5. For a 200-byte payload,
        // frameLength 207 gives 0, 25 and 255.
        adtsHeader[3] = (byte) (((channels & 3) << 6) + (frameLength >> 11));
        adtsHeader[4] = (byte) ((frameLength & 0x7FF) >> 3);
        adtsHeader[5] = (byte) (((frameLength & 7) << 5) + 0x1F);
        adtsHeader[6] = (byte) 0xFC;
        return adtsHeader;
    }


    /**
     * Maps the listed sampling rates to indices 0 to 12 in descending rate order; any other rate
     * gets UNKNOWN_SAMPLE_RATE_INDEX.
     */
    public final int sampleRateIndex(int sampleRate) {
        switch (sampleRate) {
            case SAMPLE_RATE_96000:
                return 0x0;
            case SAMPLE_RATE_88200:
                return 0x1;
            case SAMPLE_RATE_64000:
                return 0x2;
            case SAMPLE_RATE_48000:
                return 0x3;
            case SAMPLE_RATE_44100:
                return 0x4;
            case SAMPLE_RATE_32000:
                return 0x5;
            case SAMPLE_RATE_24000:
                return 0x6;
            case SAMPLE_RATE_22050:
                return 0x7;
            case SAMPLE_RATE_16000:
                return 0x8;
            case SAMPLE_RATE_12000:
                return 0x9;
            case SAMPLE_RATE_11025:
                return 0xa;
            case SAMPLE_RATE_8000:
                return 0xb;
            case SAMPLE_RATE_7350:
                return 0xc;
            default:
                return UNKNOWN_SAMPLE_RATE_INDEX;
        }
    }

    public final MediaCodecInfo findEncoder(String mineType) {
        int numCodecs = MediaCodecList.getCodecCount();
        // Scans codecs in list order and skips decoders. The type match ignores case, and null
        // means no encoder matched.
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mineType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

}
