/*
 * Default V8Config whose methods do nothing: listener calls are ignored, and both paths and the
 * engine configuration return null, so subclasses override only what they supply.
 */
package v8.config;

import androidx.annotation.Nullable;

import com.baidu.searchbox.v8engine.V8EngineConfiguration;

import engine.ConfigListener;

public abstract class AbstractV8Config implements V8Config {
    @Override
    public void addListener(ConfigListener listener) {
        // no implementation
    }

    @Override
    public String getBasePath() {
        return null;
    }

    @Override
    public String getInitBasePath() {
        return null;
    }

    @Nullable
    @Override
    public V8EngineConfiguration.b_2 getConfig() {
        return null;
    }

    @Override
    public void removeListener(ConfigListener listener) {
        // no implementation
    }
}
