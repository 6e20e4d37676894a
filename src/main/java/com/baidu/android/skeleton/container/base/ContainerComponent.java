/*
 * Adapts a single Container2 to the component framework. onParseFinished has the DbManager parse a
 * ContainerInfo from the JSON and create the matching container, then gives the container that
 * info. It returns false if either step yields null. createView passes the hosts, saved state and
 * communicate params to the container before the base class builds the view, and newView supplies
 * the container's root view. Each lifecycle callback runs the base class first and then forwards
 * to the container. Activity results, back presses and saved state go straight to the container.
 * Everything except onParseFinished dereferences mContainer without a check, so parsing must
 * succeed first.
 */
package com.baidu.android.skeleton.container.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.prometheus.component.Component;

import container.CallSessionHub;
import container.Container2;
import container.DbManager;

import java.util.Map;

import org.json.JSONObject;

public class ContainerComponent extends Component<View> implements CallSessionHub {

    @Override
    public View createView(@NonNull Context context,
            FragmentActivity activity, Fragment fragment,
            ViewGroup parent, Bundle savedInstanceState, Bundle communicateParams) {
        // The communicate params go into the container's mBundle, as the activity and fragment
        // hosts pass theirs; onCreateView receives the saved state.
        mContainer.setBundle(communicateParams);
        // The four-argument onCreateView stores the hosts and resolves the context in the
        // container before super.createView builds this component's view.
        mContainer.onCreateView(activity, fragment, parent, savedInstanceState);
        return super.createView(context);
    }

    @Override
    public boolean onParseFinished(Context context, JSONObject jsonObject,
            Map<String, Integer> map) {
        // A null info ends parsing with false, and no container is created.
        mContainerInfo = DbManager.getInstance().parseContainerInfo(jsonObject);
        if (mContainerInfo == null) {
            return false;
        }
        mContainer = DbManager.getInstance().createContainer(mContainerInfo);
        if (mContainer == null) {
            return false;
        }
        // Without this, a BaseContainer would report type 0 from getContainerType.
        mContainer.setContainerInfo(mContainerInfo);
        // Reached only when both the info and the container exist.
        return super.onParseFinished(context, jsonObject, map);
    }

    @Override
    public void onCreate(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onCreate(context, view, savedInstanceState);
        mContainer.onCreate();
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onDestroy(context, view, savedInstanceState);
        // The component's destroy maps to the container's onDestroyView, which marks a
        // BaseContainer as destroyed.
        mContainer.onDestroyView();
    }

    @Override
    public void onPause(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onPause(context, view, savedInstanceState);
        mContainer.onPause();
    }

    @Override
    public void onResume(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onResume(context, view, savedInstanceState);
        mContainer.onResume();
    }

    @Override
    public void onStart(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onStart(context, view, savedInstanceState);
        mContainer.onStart();
    }

    @Override
    public void onStop(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onStop(context, view, savedInstanceState);
        mContainer.onStop();
    }

    @NonNull
    @Override
    public View newView(@NonNull Context context) {
        // The @NonNull contract depends on the container returning a non-null root view.
        return mContainer.getRootView();
    }

    @Override
    public String getName() {
        return "container";
    }

    private ContainerInfo mContainerInfo;

    /**
     * Null until onParseFinished creates it.
     */
    private Container2 mContainer;

    public Container2 getContainer() {
        return mContainer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The container's answer is returned as is, so a parent group can stop at the first child
        // that consumes the press.
        return mContainer.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mContainer.onSaveInstanceState(outState);
    }
}
