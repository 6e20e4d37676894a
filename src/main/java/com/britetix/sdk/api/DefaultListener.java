/*
 * No-op Listener: both handlers ignore their arguments, so subclasses override only what they
 * need.
 */
package com.britetix.sdk.api;

import android.os.Bundle;

import androidx.annotation.Keep;

@Keep
public class DefaultListener<T> implements Listener<T> {
    @Override
    public void onProvided(T result) {
    }

    @Override
    public void onError(BritetixError error, Bundle data) {
    }
}
