package callback;

import android.view.View;

/**
 * The data-binding click callback of the quick-operation item bindings: a view's click is handed to the
 * binding as its internal callback with the source id the binding gave this listener.
 */
public final class ViewClickCallback implements View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }

    private final Listener listener;
    private final int sourceId;

    public ViewClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        listener._internalCallbackOnClick(sourceId, callbackArg_0);
    }
}
