package container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A page component that holds containers: it makes its view inside the host (activity or fragment) and passes the
 * host's results, back presses and saved state on to its containers.
 */
public interface CallSessionHub {
    /** Makes the view; the containers get communicateParams as their arguments. */
    View createView(Context context, FragmentActivity activity, Fragment fragment, ViewGroup parent,
                    Bundle savedInstanceState, Bundle communicateParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);
}
