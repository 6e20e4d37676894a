/* Stand-in for the Baidu V8 engine's configuration listener (package engine, renamed), which a V8 config
 * (v8.config.V8Config) takes and drops; nothing in the tree implements or calls it. */
package engine;

public interface ConfigListener {
}
