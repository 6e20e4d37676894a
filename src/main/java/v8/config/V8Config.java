/*
 * Contract for supplying V8 base paths, an optional engine configuration, and ConfigListener
 * registration.
 */
package v8.config;

import androidx.annotation.Nullable;

import com.baidu.searchbox.v8engine.V8EngineConfiguration;

import engine.ConfigListener;

public interface V8Config {
    String getBasePath();
    String getInitBasePath();

    void addListener(ConfigListener listener);
    void removeListener(ConfigListener listener);

    @Nullable
    V8EngineConfiguration.b_2 getConfig();
}
