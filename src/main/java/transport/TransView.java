package transport;

import com.baidu.duer.superapp.trans.data.TransData;

/**
 * A translation display area (one list of a translation screen): shows the sentence being
 * recognized and, once its session flushes, starts the next sentence in a new row.
 */
public interface TransView {
    /** Shows the data in the current row, or in a new row when none is open. */
    void onTransData(TransData data);

    /** The current row is final; the next data opens a new row. */
    void onFlush();
}
