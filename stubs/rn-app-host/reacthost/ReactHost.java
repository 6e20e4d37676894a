/* Stand-in for React Native's host classes under a renamed package (reacthost): ReactHost is React Native's
 * ReactNativeHost, which makes the application's one ReactInstanceManager on first use from the settings its subclass
 * gives (packages, JS module name, bundle, developer support). */
package reacthost;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;

import java.util.List;

public abstract class ReactHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    public synchronized void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    public ReactInstanceManager createReactInstanceManager() {
        ReactInstanceBuilder builder = new ReactInstanceBuilder()
                .setApplication(application)
                .setJsMainModulePath(getJsMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport());
        for (NativePackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String jsBundleFile = getJsBundleFile();
        if (jsBundleFile != null) {
            builder.setJsBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        return builder.build();
    }

    public abstract boolean getUseDeveloperSupport();

    public abstract List<NativePackage> getPackages();

    public String getJsMainModuleName() {
        return "index.android";
    }

    public String getJsBundleFile() {
        return null;
    }

    public String getBundleAssetName() {
        return "index.android.bundle";
    }

    /** No red box (developer error screen) handler, JS executor, UI implementation or JSI package of its own. */
    public Object getRedBoxHandler() {
        return null;
    }

    public Object getJavaScriptExecutorFactory() {
        return null;
    }

    public Object getUiImplementationProvider() {
        return null;
    }

    public Object getJsiModulePackage() {
        return null;
    }
}
