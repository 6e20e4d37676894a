/*
 * Declares a local service that is set up by receiving an Android Context.
 */
package com.obvovik.initializer;

import android.content.Context;

import com.obvovik.handler.LocalService;

public interface ContextInitializer extends LocalService {

    void initialize(Context context);

}
