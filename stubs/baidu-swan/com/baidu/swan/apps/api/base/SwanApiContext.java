/* Stand-in for the Baidu swan mini-program host: the context handed to each API module. */
package com.baidu.swan.apps.api.base;

import android.content.Context;

public class SwanApiContext {
    private final Context mContext;

    public SwanApiContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
