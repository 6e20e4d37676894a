/* Stand-in for React Native's ThemedReactContext (com.facebook.react.uimanager), under the renamed package
 * uicontext: the themed context a view manager makes its views in; the current activity and the host's lifecycle are
 * those of the application's React context. */
package uicontext;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedContext extends ReactContext {
    private final ReactApplicationContext mReactApplicationContext;

    public ThemedContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    @Override
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mReactApplicationContext.addLifecycleEventListener(listener);
    }
}
