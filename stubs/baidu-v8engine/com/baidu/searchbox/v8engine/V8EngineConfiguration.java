/* Stand-in for the Baidu V8 engine's configuration (com.baidu.searchbox.v8engine.V8EngineConfiguration): its
 * minified settings type b_2, which a V8 config (v8.config.V8Config) may hand the engine; nothing in the tree
 * reads its fields. */
package com.baidu.searchbox.v8engine;

public class V8EngineConfiguration {

    public static class b_2 {
    }
}
