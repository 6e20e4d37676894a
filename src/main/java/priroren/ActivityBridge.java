/*
 * Adapts a React Native delegate to one Activity, supplying the speaker app's ReactHost and, as
 * launch options, any extras set through setExtras.
 */
package priroren;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import reactnative.BaseReactDelegate;
import reacthost.ReactHost;

import com.baidu.smartspeaker.xiaoduspeaker.SpeakerManager;

import logging.Logger2;

public class ActivityBridge extends BaseReactDelegate {

    public Activity activity;
    public Bundle extras;

    public ActivityBridge(Activity activity, @Nullable String name) {
        super(activity, name);
        this.activity = activity;
    }

    public ActivityBridge(FragmentActivity activity, @Nullable String name) {
        super(activity, name);
        this.activity = activity;
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        // Null until setExtras is called, so by default there are no launch options.
        return extras;
    }

    @Override
    public ReactHost getReactNativeHost() {
        return SpeakerManager.getInstance().getReactNativeHost();
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void onPause() {
        // super.onPause runs only when a ReactInstanceManager exists and the wrapped activity is
        // the delegate's current activity, so pausing some other activity leaves React untouched;
        // any Throwable is logged and not propagated.
        try {
            //对应activity不是当前activity时不执行父类的方法。
            if (getReactInstanceManager() != null && activity != null && activity == getCurrentActivity()) {
                super.onPause();
            }
        } catch (Throwable e) {
            Logger2.e("onPuase", "e=" + e.toString());
        }
    }
}
