/*
 * Reads the AMF0-encoded body of an FLV script tag. It expects a string name, and when that name
 * is onMetaData followed by an ECMA array, it decodes the whole array and keeps a positive
 * duration in microseconds. readAmfValue dispatches on a type byte to the per-type readers, and
 * objects and arrays call back into it, so nested values are decoded recursively. durationUs stays
 * at the unset marker until a positive duration is read.
 */
package media.flv;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import util.ParsableByteArray;

public final class FlvMetadataReader extends TagPayloadReader {

    public static final String METADATA_NAME = "onMetaData";
    public static final String DURATION_KEY = "duration";

    public static final int AMF_TYPE_NUMBER = 0;
    public static final int AMF_TYPE_BOOLEAN = 1;
    public static final int AMF_TYPE_STRING = 2;
    public static final int AMF_TYPE_OBJECT = 3;
    public static final int AMF_TYPE_ECMA_ARRAY = 8;
    public static final int AMF_TYPE_END_MARKER = 9;
    public static final int AMF_TYPE_STRICT_ARRAY = 10;
    public static final int AMF_TYPE_DATE = 11;
    public long durationUs = -9223372036854775807L;

    public FlvMetadataReader() {
        // No track output, so this reader only extracts the duration.
        super(null);
    }

    @Override
    public void parsePayload(ParsableByteArray data, long timeMs) throws ParserException {
        if (readAmfType(data)!=AMF_TYPE_STRING) {
            // A first value that is not a string is a parse error; a different string name is
            // simply ignored.
            throw new ParserException();
        }
        if (!METADATA_NAME.equals(readAmfString(data))) {
            return;
        }
        if (readAmfType(data)!=AMF_TYPE_ECMA_ARRAY) {
            return;
        }
        Map metaData = readEcmaArray(data);
        if (metaData.containsKey(DURATION_KEY)) {
            double durationS = (Double)metaData.get(DURATION_KEY);
            if (durationS > 0.0D) {
                // Converts seconds to microseconds: 12.5 s gives 12,500,000 µs, while zero or a
                // negative value leaves durationUs unchanged.
                durationUs = (long)(durationS * 1000000.0D);
            }
        }
    }

    public static Boolean readAmfBoolean(ParsableByteArray data) {
        // Any byte other than 1, including 2 or 255, reads as false.
        return data.readUnsignedByte() == 1;
    }

    public static Double readAmfNumber(ParsableByteArray data) {
        // The eight bytes are reinterpreted as an IEEE 754 double.
        return Double.longBitsToDouble(data.readLong());
    }

    public static String readAmfString(ParsableByteArray data) {
        int size = data.readUnsignedShort();
        int position = data.getPosition();
        data.skipBytes(size);
        // Uses the platform default charset; the position has already moved past the string's
        // bytes.
        return new String(data.data, position, size);
    }

    public static int readAmfType(ParsableByteArray data) {
        return data.readUnsignedByte();
    }

    public long getDurationUs() {
        return durationUs;
    }

    public static Object readAmfValue(ParsableByteArray data, int type) {
        switch(type) {
            case AMF_TYPE_NUMBER:
                return readAmfNumber(data);
            case AMF_TYPE_BOOLEAN:
                return readAmfBoolean(data);
            case AMF_TYPE_STRING:
                return readAmfString(data);
            case AMF_TYPE_OBJECT:
                return readAmfObject(data);
            case AMF_TYPE_ECMA_ARRAY:
                return readEcmaArray(data);
            case AMF_TYPE_END_MARKER:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                // These types return null without consuming any value bytes, so the next read
                // starts right after the type byte.
                return null;
            case AMF_TYPE_STRICT_ARRAY:
                return readStrictArray(data);
            case AMF_TYPE_DATE:
                return readAmfDate(data);
        }
    }

    public static HashMap<String, Object> readAmfObject(ParsableByteArray data) {
        HashMap array = new HashMap();

        while(true) {
            String key = readAmfString(data);
            int type = readAmfType(data);
            // The key is read before the type, so the key in front of the end marker is consumed
            // along with it; a repeated key keeps its last value.
            if(type == AMF_TYPE_END_MARKER) {
                return array;
            }

            Object value = readAmfValue(data, type);
            array.put(key, value);
        }
    }

    public static HashMap<String, Object> readEcmaArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        HashMap array = new HashMap(initialCapacity(data, count));

        // Reads exactly count pairs and leaves any bytes after the last pair unread.
        for(int i = 0; i < count; ++i) {
            String key = readAmfString(data);
            Object value = readAmfValue(data, readAmfType(data));
            array.put(key, value);
        }

        return array;
    }

    public static ArrayList<Object> readStrictArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        ArrayList array = new ArrayList(initialCapacity(data, count));

        for(int i = 0; i < count; ++i) {
            int type = readAmfType(data);
            array.add(readAmfValue(data, type));
        }

        return array;
    }

    private static int initialCapacity(ParsableByteArray data, int count) {
        // Caps the starting capacity at the bytes left, so a count of 1,000,000 with 200 bytes
        // remaining reserves 200 slots and a large count can't force a huge allocation up front.
        int remaining = Math.max(0, data.data.length - data.getPosition());
        return Math.min(count, remaining);
    }

    public static Date readAmfDate(ParsableByteArray data) {
        Date date = new Date((long)readAmfNumber(data).doubleValue());
        // The number is milliseconds, truncated to a long, and the two bytes after it are skipped.
        data.skipBytes(2);
        return date;
    }

    @Override
    public boolean parseHeader(ParsableByteArray data) {
        // Consumes nothing and accepts every tag.
        return true;
    }

    @Override
    public void seek() {
    }
}
