/* Stand-in for the Migu music SDK's context holder (com.rich.czlylibary.util, minified here as ListUpdateEvent): the
 * application the SDK was initialised with. */
package com.rich.czlylibary.util;

import android.content.Context;

import com.rich.czlylibary.manager.CzlyInit;

public final class ListUpdateEvent {
    private ListUpdateEvent() {
    }

    public static Context getContext() {
        return CzlyInit.getInstance().getApplication();
    }
}
