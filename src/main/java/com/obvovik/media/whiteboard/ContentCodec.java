package com.obvovik.media.whiteboard;

import android.content.SharedPreferences;

import com.obvovik.open.whiteboard.RtcWhiteBoardPenType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The whiteboard's content form and counters. A line travels as text: its points separated by ';' and each point's
 * values by ',' (x and y in thousandths of the canvas; the line's first point adds its width and its colour as RGBA
 * bytes, the last point of a finished line a trailing 0). Undo and redo list line ids the same way. Line sequence
 * numbers count up per user and are kept in the preferences, so a user's lines stay distinct across sessions;
 * request ids count up per process.
 */
public final class ContentCodec {

    private static final String SEQ_KEY_PREFIX = "white_board_seq_";

    private static final AtomicInteger REQ_ID = new AtomicInteger();
    private static final AtomicInteger SEQ = new AtomicInteger();

    private static SharedPreferences seqPrefs;
    private static String seqKey;

    private ContentCodec() {
    }

    /** The id of a request, also of a line's batch of points (its answer names the batch by it). */
    public static int nextReqId() {
        return REQ_ID.incrementAndGet();
    }

    /** A batch id, from the request ids, since a batch is sent as one request. */
    public static int nextId() {
        return nextReqId();
    }

    /** The next line sequence number of the current user, saved for the next session. */
    public static synchronized int nextSeq() {
        int seq = SEQ.incrementAndGet();
        if (seqPrefs != null) {
            seqPrefs.edit().putInt(seqKey, seq).apply();
        }
        return seq;
    }

    /** Starts the sequence again from 0; with save, the saved value too. */
    public static synchronized void resetSeq(boolean save) {
        SEQ.set(0);
        if (save && seqPrefs != null) {
            seqPrefs.edit().putInt(seqKey, 0).apply();
        }
    }

    /** Continues the sequence of the user the key names, where their last session left it. */
    public static synchronized void restoreSeq(SharedPreferences prefs, int userKey) {
        seqPrefs = prefs;
        seqKey = SEQ_KEY_PREFIX + userKey;
        SEQ.set(prefs == null ? 0 : prefs.getInt(seqKey, 0));
    }

    public static String encodePoints(List<long[]> coords) {
        StringBuilder sb = new StringBuilder();
        for (long[] point : coords) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            for (int i = 0; i < point.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(point[i]);
            }
        }
        return sb.toString();
    }

    /** The points of a content; a point that does not parse ends the list there. */
    public static List<long[]> decodePoints(String content) {
        List<long[]> coords = new ArrayList<>();
        if (content == null || content.isEmpty()) {
            return coords;
        }
        for (String point : content.split(";")) {
            String[] values = point.split(",");
            long[] coord = new long[values.length];
            try {
                for (int i = 0; i < values.length; i++) {
                    coord[i] = Long.parseLong(values[i].trim());
                }
            } catch (NumberFormatException e) {
                break;
            }
            coords.add(coord);
        }
        return coords;
    }

    public static String encodeIds(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /** A line's colour as sent (RGBA bytes) back to its components: red, green, blue, alpha in 0..1. */
    public static float[] decodeAttribute(long rgba) {
        return new float[]{
                ((rgba >> 24) & 0xFF) / 255f,
                ((rgba >> 16) & 0xFF) / 255f,
                ((rgba >> 8) & 0xFF) / 255f,
                (rgba & 0xFF) / 255f
        };
    }

    /** A background colour (ARGB) as its components, alpha first: alpha, red, green, blue in 0..1. */
    public static float[] toColors(long argb) {
        return new float[]{
                ((argb >> 24) & 0xFF) / 255f,
                ((argb >> 16) & 0xFF) / 255f,
                ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f
        };
    }

    /**
     * The colour a pen draws with (red, green, blue, alpha), from the chosen RGB colour: the marker is half
     * transparent, the eraser draws with alpha 0 (the canvas clears what it covers), the other pens are opaque.
     */
    public static float[] penColor(RtcWhiteBoardPenType penType, long rgb) {
        float alpha;
        if (penType == RtcWhiteBoardPenType.ERASER) {
            alpha = 0f;
        } else if (penType == RtcWhiteBoardPenType.MARKER) {
            alpha = 0.5f;
        } else {
            alpha = 1f;
        }
        return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, alpha};
    }

    /**
     * The width a pen sends with a line: the normal pen 2, the marker 8, the eraser 16; the custom pens count on from
     * 1 (PENTYPE_1) by their order.
     */
    public static int penWidth(RtcWhiteBoardPenType penType) {
        switch (penType) {
            case NORMAL:
                return 2;
            case MARKER:
                return 8;
            case ERASER:
                return 16;
            default:
                return penType.ordinal() - RtcWhiteBoardPenType.PENTYPE_1.ordinal() + 1;
        }
    }

    /** A line's width in thousandths of the canvas' longer side. */
    public static float widthScale(int width) {
        return width;
    }
}
