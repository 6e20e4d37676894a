/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }
}
