package app.plugin3;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

import io.flutter.plugin.common.BinaryMessenger;

/** Lifecycle callbacks of a plugin attached to a {@link FlutterEngine}. */
public interface PluginLifecycle {


  /**
   * Called when the plugin is attached to the {@link FlutterEngine}.
   *
   * <p>{@code binding} holds the objects the plugin can use while attached.
   */
  void onAttachedToEngine(@NonNull PluginBinding binding);

  /**
   * Called when the plugin is detached from the {@link FlutterEngine}.
   *
   * <p>{@code binding} holds the objects the plugin used while attached.
   */
  void onDetachedFromEngine(@NonNull PluginBinding binding);

  /**
   * Objects handed to a plugin while it is attached to an engine.
   */
  class PluginBinding {
    public final Context context;
    public final FlutterEngine engine;
    public final BinaryMessenger messenger;
    public final AssetLookup assetLookup;
    public final TextureRegistry textureRegistry;
    public final PlatformViewRegistry platformViewRegistry;

    public PluginBinding(
        @NonNull Context context,
        @NonNull FlutterEngine engine,
        @NonNull BinaryMessenger messenger,
        @NonNull TextureRegistry textureRegistry,
        @NonNull PlatformViewRegistry platformViewRegistry,
        @NonNull AssetLookup assetLookup) {
      this.context = context;
      this.engine = engine;
      this.messenger = messenger;
      this.textureRegistry = textureRegistry;
      this.platformViewRegistry = platformViewRegistry;
      this.assetLookup = assetLookup;
    }

    /** Returns the Android {@link Context}. */
    public @NonNull Context getContext() {
      return context;
    }

    /** Returns the messenger passed to this binding. */
    public @NonNull BinaryMessenger getBinaryMessenger() {
      return messenger;
    }

    /** Returns the {@link AssetLookup} passed to this binding. */
    public @NonNull AssetLookup getAssetLookup() {
      return assetLookup;
    }

    /** Returns the {@link FlutterEngine} passed to this binding. */
    @Deprecated
    public @NonNull FlutterEngine getFlutterEngine() {
      return engine;
    }

    /** Returns the {@link PlatformViewRegistry} passed to this binding. */
    public @NonNull PlatformViewRegistry getPlatformViewRegistry() {
      return platformViewRegistry;
    }

    /** Returns the {@link TextureRegistry} passed to this binding. */
    public @NonNull TextureRegistry getTextureRegistry() {
      return textureRegistry;
    }
  }

  /**
   * Resolves asset names to their keys and paths.
   */
  interface AssetLookup {
    String getAssetKey(@NonNull String asset);

    String getAssetPath(@NonNull String asset);

    /**
     * Same as {@link #getAssetKey(String)} for an asset of the given package.
     */
    String getPackageAssetKey(@NonNull String asset, @NonNull String packageName);

    /**
     * Same as {@link #getAssetPath(String)} for an asset of the given package.
     */
    String getPackageAssetPath(@NonNull String asset, @NonNull String packageName);
  }
}
