package com.baidu.android.skeleton.container.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Card Container的基类接口
 */
public interface Containerable {

    /**
     * onCreate
     */
    void onCreate();

    /**
     * onStart
     */
    void onStart();

    /**
     * onResume
     */
    void onResume();

    /**
     * onPause
     */
    void onPause();

    /**
     * onStop
     */
    void onStop();

    /**
     * 定义保存状态的方法
     *
     * @param outState Bundle
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * onCreateView
     *
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    View onCreateView(Bundle savedInstanceState);

    /**
     * onCreateView
     *
     * @param activity activity
     * @param caller caller
     * @param parent parent
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    View onCreateView(FragmentActivity activity, Fragment caller, ViewGroup parent, Bundle savedInstanceState);


    /**
     * @param info ContainerInfo
     */
    void setContainerInfo(ContainerInfo info);

    /**
     * @param bundle Bundle
     */
    void setBundle(Bundle bundle);

    /**
     * @param dependency List<Containerable>
     */
    void setDependency(List<Containerable> dependency);

    /**
     * onDestroyView
     */
    void onDestroyView();

    /**
     * getContainer id
     *
     * @return int
     */
    int typeId();

    /**
     * onBackPressed
     *
     * @return boolean 是否拦截事件
     */
    boolean onBackPressed();

    /**
     * 获取 root view
     *
     * @return view
     */
    View getRootView();
}
