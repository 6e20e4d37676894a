/* Stand-in for the repackaged ExoPlayer's subtitle cue com.google.android.exoplayer2flutter.text.Cue (not served),
 * by its minified members: the cue's text and its line (d; -Float.MAX_VALUE when unset, so the cue sits at the
 * bottom); a() copies it into a builder, whose t(line, lineType) sets the line and a() builds the cue. */
package com.google.android.exoplayer2flutter.text;

public class Cue {
    public static final float DIMEN_UNSET = -Float.MAX_VALUE;

    public final CharSequence text;
    public final float d;
    public final int lineType;

    public Cue(CharSequence text, float line, int lineType) {
        this.text = text;
        this.d = line;
        this.lineType = lineType;
    }

    public Builder a() {
        return new Builder(this);
    }

    public static final class Builder {
        private final CharSequence text;
        private float line;
        private int lineType;

        Builder(Cue cue) {
            text = cue.text;
            line = cue.d;
            lineType = cue.lineType;
        }

        public Builder t(float line, int lineType) {
            this.line = line;
            this.lineType = lineType;
            return this;
        }

        public Cue a() {
            return new Cue(text, line, lineType);
        }
    }
}
