/* Stand-in for the app's registrar interface (package app.modules, absent from the first commit): a registrar that
 * registers its module with Skeleton; each registrar implements the entry point its caller uses. */
package app.modules;

public interface ModuleInitializer {
    void register();
}
