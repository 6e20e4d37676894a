package app.module;

/**
 * A registrar that registers its module with Skeleton. Each registrar implements the entry point its caller uses.
 */
public interface ModuleInitializer {
    default void initialize() {
    }

    default void install() {
    }
}
