package com.baidu.android.skeleton.container.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * container组件接口
 */
public interface IContainerComponent {

    /**
     * onActivityResult
     *
     * @param requestCode int
     * @param resultCode int
     * @param data Intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * onSaveInstanceState
     *
     * @param outState Bundle
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * onBackPressed
     *
     * @return boolean
     */
    boolean onBackPressed();

    /**
     * @param context Context
     * @param activity Activity
     * @param caller Fragment
     * @param parent ViewGroup
     * @param savedInstanceState Bundle
     * @param args bundle from json
     * @return View
     */
    View createView(@NonNull Context context, FragmentActivity activity, Fragment caller,
                    ViewGroup parent, Bundle savedInstanceState, Bundle args);
}
