/* Stand-in for the app's registrar interface (package modules, absent from the first commit): a registrar that
 * registers its module with Skeleton; each registrar implements the entry point its caller uses. */
package modules;

public interface ModuleInitializer {
    void registerModule();
}
