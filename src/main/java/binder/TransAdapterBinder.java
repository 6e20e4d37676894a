package binder;

import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransAdapter;

import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.TransDelegateFactory;
import transport.TransView;

/**
 * Shows a translation session's sentences in a screen's list: the sentence being recognized is
 * one row, updated in place (partial text, then the final one) until the session flushes; the
 * next sentence opens a new row. A hint gets a row of its own, drawn by the factory's alternate
 * delegate where it has one.
 */
public class TransAdapterBinder implements TransView {
    public final TransAdapter adapter;
    public final TransDelegateFactory factory;
    public BaseTransDelegate current;

    public TransAdapterBinder(TransAdapter adapter, TransDelegateFactory factory) {
        this.adapter = adapter;
        this.factory = factory;
    }

    @Override
    public void onTransData(TransData data) {
        if (data.isHint()) {
            BaseTransDelegate hint = factory.createAlternateDelegate(data);
            add(hint != null ? hint : factory.createDelegate(data));
            current = null;
            return;
        }
        if (current != null && current.data instanceof TransData) {
            ((TransData) current.data).update(data);
            adapter.update(current);
        } else {
            add(factory.createDelegate(data));
        }
    }

    @Override
    public void onFlush() {
        current = null;
    }

    public final void add(BaseTransDelegate delegate) {
        if (delegate != null) {
            current = delegate;
            adapter.addItem(delegate);
        }
    }
}
