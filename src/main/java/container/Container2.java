package container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.container.base.ContainerInfo;

import java.util.List;

/**
 * A page part that a host (activity, fragment or container component) creates from its ContainerInfo and drives
 * through the host's lifecycle. BaseContainer is the common implementation.
 */
public interface Container2 {
    boolean isCreated();

    /** The view the container made in onCreateView. */
    View getRootView();

    boolean isDestroyed();

    View onCreateView(FragmentActivity activity, Fragment fragment, ViewGroup parent, Bundle savedInstanceState);

    View onCreateView(Bundle savedInstanceState);

    void onInit();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void setBundle(Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void setContainerInfo(ContainerInfo info);

    /** The other containers of the same page, for containers that work together. */
    void setDependency(List<Container2> containers);
}
