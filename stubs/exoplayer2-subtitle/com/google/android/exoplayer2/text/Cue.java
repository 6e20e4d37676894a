/* Stand-in for ExoPlayer's subtitle cue com.google.android.exoplayer2.text.Cue (the ExoPlayer AAR is not on the
 * class path): the text a subtitle shows for a while. */
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
