package rx;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Rx plugin hook: sets RxJava's global error handler, so errors that reach no subscriber are handed to it instead of
 * crashing the app.
 */
public final class RxPlugins {
    private RxPlugins() {
    }

    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
