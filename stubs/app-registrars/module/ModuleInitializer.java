/* Stand-in for the app's registrar interface (package module, absent from the first commit): a registrar that
 * registers its module with Skeleton; each registrar implements the entry point its caller uses. */
package module;

public interface ModuleInitializer {
    default void init() {
    }

    default void register() {
    }
}
