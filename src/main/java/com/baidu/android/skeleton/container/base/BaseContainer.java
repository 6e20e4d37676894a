/*
 * Base class for a Container2 that records its host FragmentActivity, Fragment and parent
 * ViewGroup when the framework calls the final four-argument onCreateView, and then hands off to
 * the subclass's one-argument onCreateView to build the view. Its context comes from setContext if
 * that was called first; otherwise it comes from the activity, then the fragment, then the parent.
 * The lifecycle hooks are empty defaults for subclasses to override. Two flags track state:
 * isCreated turns true at view creation and isDestroyed at onDestroyView. The framework injects
 * the Bundle and the ContainerInfo through setters, and getContainerType reads its value from that
 * info.
 */
package com.baidu.android.skeleton.container.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import container.Container2;

import java.util.List;

/**
 * 本类提供三个方面的功能：
 * 1、帮助创建存放容器的ViewGroup
 * 2、方便获取添加容器所在的FragmentActivity，Fragment或ViewGroup
 * 3、开放Activity的生命周期函数给子类重写
 */
@Keep
@Deprecated
public abstract class BaseContainer implements Container2 {
    /**
     * 添加TplContainer的FragmentActivity，若在fragment中引用，fragment的生命周期变化会影响activity，
     * 可能造成bug，所以一般情况下应使用getActivity()方法获取Activity而不是直接用mActivity
     */
    public FragmentActivity mActivity;

    /**
     * 添加TplContainer的Fragment
     */
    public Fragment mFragment;

    /**
     * 容器的Parent
     */
    public ViewGroup mParent;

    /**
     * 容器的ID
     */
    public int mContainerId;

    //框架传入参数,透传数据流
    public Bundle mBundle;

    /**
     * Stays null until setContext or onCreateView fills it; setContext called after onCreateView
     * replaces the context resolved from the hosts.
     */
    private Context mContext;
    /**
     * Both flags are only ever set to true in this class, so once destroyed a container keeps
     * reporting isDestroyed.
     */
    private boolean mIsCreated;
    private boolean mIsDestroyed;

    public ContainerInfo mInfo;

    public BaseContainer() {
    }

    /**
     * 容器的类型ID
     */
    public int getContainerType() {
        // Returns 0 until setContainerInfo has supplied an info, which is also the default type id
        // of a fresh ContainerInfo.
        return mInfo != null ? mInfo.getTypeId() : 0;
    }

    /**
     * 获取FragmentActivity
     *
     * @return FragmentActivity
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取Fragment
     *
     * @return Fragment
     */
    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 显式传入Context，容器中优先用显式传入的Context，若未传入则用Fragment或Activity的Context
     *
     * @param context Context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean isCreated() {
        return mIsCreated;
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public final View onCreateView(FragmentActivity activity, Fragment fragment,
            ViewGroup parent, Bundle savedInstanceState) {
        mActivity = activity;
        mFragment = fragment;
        // Only fills a missing context, so an explicit setContext wins; for example, with a null
        // activity and a non-null fragment, the fragment's context is used, and if all three hosts
        // are null the context stays null.
        if (mContext == null) {
            if (mActivity != null) {
                mContext = mActivity;
            } else if (mFragment != null) {
                mContext = mFragment.getContext();
            } else if (parent != null) {
                mContext = parent.getContext();
            }
        }
        mParent = parent;
        // Set before delegating, so isCreated already reads true while the subclass builds its
        // view.
        mIsCreated = true;
        return onCreateView(savedInstanceState);
    }

    @Override
    public abstract View onCreateView(Bundle savedInstanceState);

    /**
     * 本方法用于容器创建之前，做变量的赋值（注意不要做return等处理），初始View的创建和Controller均已被初始化
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onCreate() {
    }

    /**
     * 本方法用于容器显示之前，做监听器的创建，容器lifecycle状态（不包含paused和destroyed）
     */
    @Override
    public void onStart() {
    }

    /**
     * 本方法做业务参数的处理，开始获取焦点，接收异步消息
     */
    @Override
    public void onResume() {
    }

    /**
     * 本方法做参数恢复，停止异步消息，触发屏蔽的监听
     */
    @Override
    public void onPause() {
    }

    /**
     * 本方法用于销毁之前的处理，做参数统计，注册outstate
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
        // Subclasses overriding this must call super, or isDestroyed stays false.
        mIsDestroyed = true;
    }

    @Override
    public final void setBundle(Bundle bundle) {
        // Final so the framework's bundle always lands in mBundle; ContainerComponent calls this
        // before onCreateView.
        mBundle = bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        // False means the press is not consumed, which lets ContainerGroupComponent go on asking
        // the next child.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setContainerInfo(ContainerInfo info) {
        mInfo = info;
    }

    @Override
    public void setDependency(List<Container2> container2s) {

    }
}
