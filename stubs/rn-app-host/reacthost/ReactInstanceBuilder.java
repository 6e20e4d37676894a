/* Stand-in for React Native's host classes under a renamed package (reacthost): ReactInstanceBuilder is React
 * Native's ReactInstanceManagerBuilder; the settings it keeps go to the React Native stand-in's
 * ReactInstanceManager.Builder, which builds the instance. */
package reacthost;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceBuilder {
    private final ReactInstanceManager.Builder builder = ReactInstanceManager.builder();
    private final List<NativePackage> packages = new ArrayList<>();
    private Object redBoxHandler;
    private Object javaScriptExecutorFactory;
    private Object uiImplementationProvider;
    private Object jsiModulePackage;

    public ReactInstanceBuilder setApplication(Application application) {
        builder.setApplication(application);
        return this;
    }

    public ReactInstanceBuilder setJsMainModulePath(String path) {
        builder.setJSMainModulePath(path);
        return this;
    }

    public ReactInstanceBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        builder.setUseDeveloperSupport(useDeveloperSupport);
        return this;
    }

    public ReactInstanceBuilder setRedBoxHandler(Object redBoxHandler) {
        this.redBoxHandler = redBoxHandler;
        return this;
    }

    public ReactInstanceBuilder setJavaScriptExecutorFactory(Object factory) {
        this.javaScriptExecutorFactory = factory;
        return this;
    }

    public ReactInstanceBuilder setUiImplementationProvider(Object provider) {
        this.uiImplementationProvider = provider;
        return this;
    }

    public ReactInstanceBuilder setJsiModulePackage(Object jsiModulePackage) {
        this.jsiModulePackage = jsiModulePackage;
        return this;
    }

    public ReactInstanceBuilder setInitialLifecycleState(LifecycleState state) {
        builder.setInitialLifecycleState(state);
        return this;
    }

    public ReactInstanceBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        builder.setNativeModuleCallExceptionHandler(handler);
        return this;
    }

    public ReactInstanceBuilder addPackage(NativePackage reactPackage) {
        packages.add(reactPackage);
        builder.addPackage(reactPackage);
        return this;
    }

    public List<NativePackage> getPackages() {
        return packages;
    }

    public ReactInstanceBuilder setJsBundleFile(String file) {
        builder.setJSBundleFile(file);
        return this;
    }

    public ReactInstanceBuilder setBundleAssetName(String name) {
        builder.setBundleAssetName(name);
        return this;
    }

    public ReactInstanceManager build() {
        return builder.build();
    }
}
