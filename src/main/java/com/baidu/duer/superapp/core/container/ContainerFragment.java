/*
 * Hosts one container inside a fragment. The ContainerInfo, and optionally a ready container, come
 * either from fields set by newInstance or from the EXTRA_INFO argument. onCreate resolves the
 * container through the skeleton when none was supplied and gives it the arguments bundle.
 * onCreateView builds the container's view and creates the container at once. The fragment's
 * start, stop, pause, resume, init and state-save hooks are forwarded to the container when one
 * exists.
 */
package com.baidu.duer.superapp.core.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.BaseFragment;

import container.Container2;

public class ContainerFragment extends BaseFragment {

    public ContainerInfo containerInfo;

    public Container2 container;

    public static final String EXTRA_INFO = "info";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Fields set by newInstance take precedence; the arguments are read only when no info was
        // preset.
        if (containerInfo == null) {
            if (this.getArguments() != null) {
                containerInfo = (ContainerInfo) bundle.getSerializable(EXTRA_INFO);
            }

            if (containerInfo == null) {
                // With no info the fragment calls finish() and returns, leaving container null so
                // later hooks skip it.
                finish();
                return;
            }
        }

        if (container == null) {
            container = Skeleton.getInstance().getContainerByType(containerInfo);
            if (container == null) {
                finish();
                return;
            }
        }

        // When the fragment was built with newInstance and has no arguments, bundle is null and is
        // passed on as null.
        container.setBundle(bundle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view;
        // The parameter named container is the parent ViewGroup and shadows the field, so the
        // container object must be reached as this.container.
        if (this.container != null) {
            view = this.container.onCreateView(getActivity(), this, container, savedInstanceState);
            // The container is created right after its view, inside this call, rather than in a
            // later lifecycle step.
            this.container.onCreate();
        } else {
            // An empty placeholder view is returned when no container could be resolved, so the
            // fragment still has a view.
            view = new View(getContext());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != this.container) {
            this.container.onDestroyView();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (this.container != null) {
            this.container.onPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if (this.container != null) {
            this.container.onResume();
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (this.container != null) {
            this.container.onStart();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (this.container != null) {
            this.container.onStop();
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (this.container != null) {
            this.container.onInit();
        }
    }

    /**
     * 保存需要加固的数据
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != container) {
            container.onSaveInstanceState(outState);
        }
    }

    /**
     * create leaves container null, so onCreate looks it up from info.
     */
    public static ContainerFragment create(ContainerInfo info) {
        return newInstance(info, null);
    }

    public static ContainerFragment newInstance(ContainerInfo info, Container2 container) {
        ContainerFragment fragment = new ContainerFragment();
        fragment.containerInfo = info;
        fragment.container = container;
        return fragment;
    }

    public Container2 getContainer() {
        return container;
    }
}
