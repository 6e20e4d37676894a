package app.modules;

/** A registrar that registers its module with Skeleton; each registrar implements the entry point its caller uses. */
public interface ModuleInitializer {
    void register();
}
