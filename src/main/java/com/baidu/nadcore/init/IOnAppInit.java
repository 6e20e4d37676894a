/*
 * Init hooks: one receives the Application at attachBaseContext, the other runs background
 * initialization.
 */
package com.baidu.nadcore.init;

import android.app.Application;

import androidx.annotation.NonNull;

public interface IOnAppInit {

    void onAttachBaseContext(@NonNull Application context);

    void onInitBackground();
}
