package activitybinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

/**
 * Receives Android {@code Activity} events.
 */
public interface ActivityEventListener {


    void onCreate(@Nullable Bundle savedInstanceState);


    /**
     * Notifies this listener that its {@code Activity} has been detached.
     */
    void onDetach();


    /**
     * Takes the embedding's exclusive component together with the Lifecycle it is bound to;
     * neither may be null.
     */
    void attachToActivity(@NonNull io.flutter.embedding.android.ExclusiveAppComponent<Activity> activity,
                          @NonNull Lifecycle lifecycle);


    /**
     * Notifies this listener that its {@code Activity} has been detached for a configuration
     * change.
     */
    void onDetachForConfigChanges();


    /**
     * requestCode is the code given when the result was requested.
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onNewIntent(@NonNull Intent intent);

    /**
     * grantResults is indexed in step with permissions, as in the Android permission callback.
     */
    boolean onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);


    void onSaveInstanceState(@NonNull Bundle bundle);


    void onUserLeaveHint();
}
