package module;

/** A registrar that registers its module with Skeleton; each registrar implements the entry point its caller uses. */
public interface ModuleInitializer {
    default void init() {
    }

    default void register() {
    }
}
