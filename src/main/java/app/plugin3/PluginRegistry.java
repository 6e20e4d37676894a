package app.plugin3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Registry holding {@link PluginLifecycle} plugins.
 */
public interface PluginRegistry {
  /**
   * Adds a {@link PluginLifecycle} to the plugin registry.
   *
   * @param plugin the plugin to be added to the plugin registry
   */
  void addPlugin(@NonNull PluginLifecycle plugin);

  @Nullable PluginLifecycle getPlugin(@NonNull Class<? extends PluginLifecycle> pluginClass);

  boolean hasPlugin(@NonNull Class<? extends PluginLifecycle> pluginClass);

  void removePlugin(@NonNull Class<? extends PluginLifecycle> pluginClass);

  void addPlugins(@NonNull Set<PluginLifecycle> plugins);

  void removePlugins(@NonNull Set<Class<? extends PluginLifecycle>> pluginClasses);

  /**
   * Removes all plugins from the plugin registry.
   */
  void removeAll();
}
