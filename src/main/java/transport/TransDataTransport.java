package transport;

import com.baidu.duer.superapp.trans.data.TransData;

/**
 * Carries one translation session's results to the two display areas bound to it: the up view
 * shows what was said (the data as it comes, partial or final), the down view a final result's
 * translation (TransData.getFinalResultData). The two-list screens bind the views crosswise for
 * the two speakers; a one-list screen binds the up view only. Either view may be unbound.
 */
public class TransDataTransport {
    public TransView upView;
    public TransView downView;

    public void bindUpView(TransView view) {
        upView = view;
    }

    public void bindDownView(TransView view) {
        downView = view;
    }

    public void send(TransData data) {
        if (data == null) {
            return;
        }
        if (upView != null) {
            upView.onTransData(data.copy());
        }
        if (downView != null && data.isFinalResult() && !data.isHint()) {
            downView.onTransData(data.getFinalResultData());
        }
    }

    /** Closes the current rows of both views. */
    public void flush() {
        if (upView != null) {
            upView.onFlush();
        }
        if (downView != null && downView != upView) {
            downView.onFlush();
        }
    }
}
