package activitybinding;

import androidx.annotation.NonNull;

/**
 * Interface for plugins that need access to the host {@code Activity}.
 */
public interface ActivityAware {



    /**
     * Called when this plugin is attached to an {@code Activity}.
     */
    void onAttachedToActivity(@NonNull ActivityPluginBinding binding);



    /**
     * Called when the attached {@code Activity} is detached for a configuration change.
     */
    void onDetachedFromActivityForConfigChanges();

    /**
     * Called when a new {@code Activity} is attached after a configuration change.
     */
    void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding);

    /**
     * Called when this plugin is detached from its {@code Activity}.
     */
    void onDetachedFromActivity();

}
