/* Stand-in for React Native's host classes under a renamed package (reactnative): BaseReactDelegate is React
 * Native's ReactActivityDelegate bound to the host its subclass names (getReactNativeHost): the activity's React
 * application runs on that host's instance manager, and the current activity is the one the manager's React context
 * is attached to. */
package reactnative;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import reacthost.ReactHost;

public abstract class BaseReactDelegate extends ReactActivityDelegate {

    public BaseReactDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public abstract ReactHost getReactNativeHost();

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        ReactHost host = getReactNativeHost();
        return host == null ? null : host.getReactInstanceManager();
    }

    @Override
    protected ReactRootView createRootView() {
        ReactRootView rootView = super.createRootView();
        Bundle launchOptions = getLaunchOptions();
        rootView.startReactApplication(getReactInstanceManager(), getMainComponentName(), launchOptions);
        return rootView;
    }

    public Activity getCurrentActivity() {
        ReactInstanceManager manager = getReactInstanceManager();
        ReactContext context = manager == null ? null : manager.getCurrentReactContext();
        return context == null ? null : context.getCurrentActivity();
    }
}
