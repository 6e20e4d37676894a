package activitybinding;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import plugin.PluginRegistry;

/**
 * Connection between a plugin and the attached {@code Activity}.
 * Each listener type is accepted by two methods.
 */
public interface ActivityPluginBinding {

    /**
     * Takes the same listener type as f; b and e, c and j, d and h, g and i likewise share a type.
     */
    void a(@NonNull PluginRegistry.a_2 listener);

    void b(@NonNull PluginRegistry.e_2 listener);

    void c(@NonNull PluginRegistry.b_2 listener);

    void d(@NonNull PluginRegistry.f_2 listener);

    void e(@NonNull PluginRegistry.e_2 listener);

    void f(@NonNull PluginRegistry.a_2 listener);

    /**
     * a_2 here is the nested interface below, not PluginRegistry.a_2.
     */
    void g(@NonNull a_2 listener);

    /**
     * Returns the {@link Activity} that is currently attached.
     */
    @NonNull
    Activity getActivity();

    /**
     * Returns the lifecycle of the attached {@link Activity}, typed as {@link Object}.
     */
    @NonNull
    Object getLifecycle();

    void h(@NonNull PluginRegistry.f_2 listener);

    void i(@NonNull a_2 listener);

    void j(@NonNull PluginRegistry.b_2 listener);


    /** Callback for saved-state events of the {@link Activity}. */
    interface a_2 {
        void c(@Nullable Bundle bundle);
        void onSaveInstanceState(@NonNull Bundle bundle);
    }
}
