package qw0;

import android.util.Log;

/**
 * Tag logger under a short name: j_2.k(tag) is a logger for the tag; its one-letter methods write a line at a level, as
 * the DFU log levels map onto them (f and d debug, l verbose, e info, m warning, h error).
 */
public final class j_2 {
    private final String tag;

    private j_2(String tag) {
        this.tag = tag;
    }

    public static j_2 k(String tag) {
        return new j_2(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void f(String msg) {
        Log.d(tag, msg);
    }

    public void l(String msg) {
        Log.v(tag, msg);
    }

    public void e(String msg) {
        Log.i(tag, msg);
    }

    public void m(String msg) {
        Log.w(tag, msg);
    }

    public void h(String msg) {
        Log.e(tag, msg);
    }
}
