/*
 * Adapts a JavaScript iterator object to a Java Iterator by keeping one result fetched ahead: the
 * constructor calls the object's next function once, hasNext reads that pending result's done
 * flag, and next returns its value and fetches the following result.
 */
package org.melnotec.webkit.javascriptcore;

import java.util.Iterator;

import wrappers.JSObjectWrapper;

public class JSIterator<T> extends JSObjectWrapper implements Iterator<T> {
    public IteratorResult pending = null;

    public JSIterator(JSObject jsprop) {
        super(jsprop);
        pending = fetchResult();
    }

    public IteratorResult takeResult() {
        IteratorResult cur = pending;
        // Each take calls the JavaScript next once more, so it always runs one step ahead of the
        // caller.
        pending = fetchResult();
        return cur;
    }

    @Override
    public boolean hasNext() {
        return !pending.isDone();
    }

    @Override
    public T next() {
        return (T) takeResult().getValue();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public final IteratorResult fetchResult() {
        return new IteratorResult(getJSObject().property("next").toFunction().call(getJSObject()).toObject());
    }

    public class IteratorResult extends JSObjectWrapper {
        public IteratorResult(JSObject jsprop) {
            super(jsprop);
        }

        public boolean isDone() {
            return getJSObject().property("done").toBoolean();
        }

        public JSValue getValue() {
            return getJSObject().property("value");
        }
    }
}
