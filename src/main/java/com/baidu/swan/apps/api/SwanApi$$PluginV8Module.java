package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;

/**
 * The "_naPlugin" module of the V8 bridge. Nothing in this build names a plugin API class or
 * its methods, so the module binds no JavaScript method yet; it keeps the context and the per-key
 * API cache that the other modules keep.
 */
@Keep
public class SwanApi$$PluginV8Module {
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private SwanApiContext mSwanApiContext;

    public SwanApi$$PluginV8Module(SwanApiContext context) {
        mSwanApiContext = context;
    }
}
