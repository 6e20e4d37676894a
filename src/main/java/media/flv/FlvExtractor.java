/*
 * Parses an FLV stream as a state machine that cycles through file header, previous-tag-size skip,
 * tag header and tag data, with one step per turn of the loop in read. read keeps looping until a
 * tag payload reaches a reader (returns 0) or input ends cleanly at a header (returns -1). Audio
 * and video payloads go to ExoPlayer's tag payload readers with timestamps shifted by
 * timestampOffsetUs. Script payloads go to FlvMetadataReader, whose duration feeds an unseekable
 * SeekMap. init must run before read, since readFlvHeader creates tracks on output.
 */
package media.flv;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flv.AudioTagPayloadReader;
import com.google.android.exoplayer2.extractor.flv.VideoTagPayloadReader;

import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.ExtractorsFactory;
import extractor.PositionHolder;
import extractor.SeekMap;

import java.io.IOException;

import util.ParsableByteArray;
import util.Util;

public final class FlvExtractor implements Extractor {

    @Override
    public void release() {
    }

    public static final int STATE_READ_FLV_HEADER = 1;
    public static final int STATE_SKIP_PREV_TAG_SIZE = 2;
    public static final int STATE_READ_TAG_HEADER = 3;
    public static final int STATE_READ_TAG_DATA = 4;

    public static final int FLV_HEADER_SIZE = 9;
    public static final int FLV_TAG_HEADER_SIZE = 11;
    public static final int FLV_TAG = Util.getIntegerCodeForString("FLV");

    public static final int TAG_TYPE_AUDIO = 8;
    public static final int TAG_TYPE_VIDEO = 9;
    public static final int TAG_TYPE_SCRIPT = 18;

    /**
     * Despite the names, headerBuffer (4 bytes) is used only by sniff, tagHeaderBuffer (9 bytes)
     * holds the FLV file header, and prevTagBuffer (11 bytes) holds each tag header.
     */
    public final ParsableByteArray headerBuffer;
    public final ParsableByteArray tagHeaderBuffer;
    public final ParsableByteArray prevTagBuffer;
    public final ParsableByteArray tagDataBuffer;
    public final FlvMetadataReader metadataReader;

    public ExtractorOutput output;

    public int tagType;
    public int tagDataSize;
    public long tagTimestampUs;
    public AudioTagPayloadReader audioReader;
    public VideoTagPayloadReader videoReader;

    public boolean seekMapSent;
    public int bytesToSkip;
    public int state;
    /**
     * Added to each audio or video tag timestamp; -9223372036854775807L marks it as not yet
     * chosen, and maybeOutputSeekMap sets it on the first such tag.
     */
    public long timestampOffsetUs;

    public FlvExtractor() {
        headerBuffer = new ParsableByteArray(4);
        tagHeaderBuffer = new ParsableByteArray(9);
        prevTagBuffer = new ParsableByteArray(11);
        tagDataBuffer = new ParsableByteArray();
        metadataReader = new FlvMetadataReader();
        state = STATE_READ_FLV_HEADER;
        timestampOffsetUs = -9223372036854775807L;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        input.peekFully(headerBuffer.data, 0, 3);
        headerBuffer.setPosition(0);
        if(headerBuffer.readUnsignedInt24() != FLV_TAG) {
            return false;
        }

        input.peekFully(headerBuffer.data, 0, 2);
        headerBuffer.setPosition(0);
        // Peeking continues after the signature, so these two bytes are the version and the flags.
        // Because 250 fits in 8 bits, only the flags byte is tested, and the 4 and 1 bits that
        // readFlvHeader reads as audio and video lie outside the mask.
        if((250 & headerBuffer.readUnsignedShort()) != 0) {
            return false;
        }

        input.peekFully(headerBuffer.data, 0, 4);
        headerBuffer.setPosition(0);
        int size = headerBuffer.readInt();
        input.resetPeekPosition();
        // The header-size field gives where the first previous-tag-size field sits, and that field
        // must be zero for the stream to be accepted.
        input.advancePeekPosition(size);
        input.peekFully(headerBuffer.data, 0, 4);
        headerBuffer.setPosition(0);
        return headerBuffer.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput extractorOutput) {
        output = extractorOutput;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Parsing restarts at the FLV header with the offset cleared; seekMapSent and the readers
        // stay as they are, so no second SeekMap is sent.
        state = STATE_READ_FLV_HEADER;
        timestampOffsetUs = -9223372036854775807L;
        bytesToSkip = 0;
    }

    public final ParsableByteArray readTagData(ExtractorInput input) throws IOException, InterruptedException {
        if(tagDataSize > tagDataBuffer.capacity()) {
            // Grows to the larger of double the capacity and the tag size: capacity 300 with a
            // 400-byte tag gives 600, and capacity 0 with 300 gives 300. The same buffer is
            // returned every time, so its bytes hold only until the next call.
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }

        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.data, 0, tagDataSize);
        return tagDataBuffer;
    }

    public final boolean readFlvHeader(ExtractorInput input) throws IOException, InterruptedException {
        // With end of input allowed, a clean end before any header byte returns false, which read
        // turns into -1.
        if(!input.readFully(tagHeaderBuffer.data, 0, 9, true)) {
            return false;
        } else {
            tagHeaderBuffer.setPosition(0);
            tagHeaderBuffer.skipBytes(4);
            int flags = tagHeaderBuffer.readUnsignedByte();
            boolean hasAudio = (flags & 4) != 0;
            boolean hasVideo = (flags & 1) != 0;
            // The null checks keep a track from being created twice when the header is read again
            // after seek.
            if(hasAudio && audioReader == null) {
                audioReader = new AudioTagPayloadReader(output.track(TAG_TYPE_AUDIO, 1));
            }

            if(hasVideo && videoReader == null) {
                videoReader = new VideoTagPayloadReader(output.track(TAG_TYPE_VIDEO, 2));
            }

            output.endTracks();
            // Skips any header bytes beyond nine plus the four-byte size field that follows, so a
            // header size of 9 gives 4.
            bytesToSkip = tagHeaderBuffer.readInt() - 9 + 4;
            state = STATE_SKIP_PREV_TAG_SIZE;
            return true;
        }
    }

    public final boolean readTagPayload(ExtractorInput input) throws IOException, InterruptedException {
        long durationUs;
        if(tagType == TAG_TYPE_AUDIO && audioReader != null) {
            maybeOutputSeekMap();
            audioReader.consume(this.readTagData(input), timestampOffsetUs + tagTimestampUs);
        } else if(tagType == TAG_TYPE_VIDEO && videoReader != null) {
            maybeOutputSeekMap();
            videoReader.consume(this.readTagData(input), timestampOffsetUs + tagTimestampUs);
        } else if(tagType != TAG_TYPE_SCRIPT || seekMapSent) {
            input.skipFully(tagDataSize);
            bytesToSkip = 4;
            state = STATE_SKIP_PREV_TAG_SIZE;
            return false;
        } else {
            metadataReader.consume(this.readTagData(input), tagTimestampUs);
            durationUs = metadataReader.getDurationUs();
            // Only a known duration sends the SeekMap here; otherwise the first audio or video tag
            // sends one with an unset duration.
            if(durationUs != -9223372036854775807L) {
                output.seekMap(new SeekMap.Unseekable(durationUs));
                seekMapSent = true;
            }
        }

        bytesToSkip = 4;
        state = STATE_SKIP_PREV_TAG_SIZE;
        return true;
    }

    public final void maybeOutputSeekMap() {
        if(!seekMapSent) {
            output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
            seekMapSent = true;
        }

        if(timestampOffsetUs == -9223372036854775807L) {
            // Without a metadata duration, the first tag's time becomes zero: a first tag at 5000
            // ms gives an offset of -5,000,000 µs. With a duration, the file's own times are kept.
            timestampOffsetUs = metadataReader.getDurationUs() == -9223372036854775807L? -tagTimestampUs: 0L;
        }

    }

    public final void skipPrevTagSize(ExtractorInput input) throws IOException, InterruptedException {
        // Skips the four-byte previous-tag-size field, and after the file header also the header's
        // extra bytes.
        input.skipFully(bytesToSkip);
        bytesToSkip = 0;
        state = STATE_READ_TAG_HEADER;
    }

    public final boolean readTagHeader(ExtractorInput input) throws IOException, InterruptedException {
        if(!input.readFully(prevTagBuffer.data, 0, 11, true)) {
            return false;
        } else {
            prevTagBuffer.setPosition(0);
            tagType = prevTagBuffer.readUnsignedByte();
            tagDataSize = prevTagBuffer.readUnsignedInt24();
            // 24-bit timestamp in ms, extended by an upper byte.
            tagTimestampUs = (long)prevTagBuffer.readUnsignedInt24();
            tagTimestampUs |= (long)(prevTagBuffer.readUnsignedByte() << 24);
            // Converts milliseconds to microseconds: 1500 ms becomes 1,500,000 µs.
            tagTimestampUs *= 1000L;
            // Skips the three-byte stream ID, the last of the eleven header bytes.
            prevTagBuffer.skipBytes(3);
            state = STATE_READ_TAG_DATA;
            return true;
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        while(true) {
            switch(state) {
                case STATE_READ_FLV_HEADER:
                    if(!this.readFlvHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_SKIP_PREV_TAG_SIZE:
                    skipPrevTagSize(input);
                    break;
                case STATE_READ_TAG_HEADER:
                    if(!this.readTagHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_READ_TAG_DATA:
                    if(this.readTagPayload(input)) {
                        return 0;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public static final ExtractorsFactory FACTORY = () -> {
        return new Extractor[]{new FlvExtractor()};
    };
}
