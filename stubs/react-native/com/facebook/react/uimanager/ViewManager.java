/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;

/** Makes and updates one kind of native view for React. */
public abstract class ViewManager<T extends View, C> extends BaseJavaModule {
}
