/*
 * Abstract data-binding holder for the equalizer_fragment_eq_notes layout. It keeps final
 * references to ten views and a single @Bindable EqualizerViewModel. Its static inflate and bind
 * factories all end in ViewDataBinding.inflateInternal or bind with this layout id: the overloads
 * without a component first fetch DataBindingUtil's default component. setViewModel is abstract,
 * so a subclass decides how the model reaches the views, while getViewModel only reads the field.
 */
package com.baidu.duer.superapp.equalizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.equalizer.R;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * description: equalizer_fragment_eq_notes.xml对应的binding类
 */
public abstract class EqualizerFragmentEqNotesBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final Placeholder placeholder;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final LinearLayout fourthLayout;

    /**
     * Public and mutable; writing the field directly skips setViewModel.
     */
    @Bindable
    public EqualizerViewModel viewModel;

    /***
     * EqualizerFragmentEqNotesBinding构造方法
     * @param bindingComponent
     * @param root
     * @param localFieldCount
     * @param contentLayout
     * @param imageView
     * @param secondImageView
     * @param placeholder
     * @param firstLayout
     * @param secondLayout
     * @param thirdLayout
     * @param fourthLayout
     * @param relativeLayout
     * @param textView
     */
    public EqualizerFragmentEqNotesBinding(Object bindingComponent, View root, int localFieldCount,
                                     LinearLayout contentLayout, ImageView imageView, ImageView secondImageView,
                                     Placeholder placeholder, LinearLayout firstLayout, LinearLayout secondLayout,
                                     LinearLayout thirdLayout, LinearLayout fourthLayout, RelativeLayout relativeLayout,
                                     TextView textView) {
        // Views arrive in parameter order (contentLayout first, textView last), which differs from
        // the field order, so callers must match the signature. The base class takes the
        // component, root view and count of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.placeholder = placeholder;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.relativeLayout = relativeLayout;
        this.textView = textView;
    }

    /***
     * EqualizerFragmentEqNotesBinding的get方法
     * @return viewModel
     */
    @Nullable
    public EqualizerViewModel getViewModel() {
        // Returns the field as is, which is null until assigned.
        return viewModel;
    }

    /***
     * EqualizerFragmentEqNotesBinding的set方法
     * @param viewModel
     */
    public abstract void setViewModel(@Nullable EqualizerViewModel viewModel);

    /***
     * 加载布局并创建EqualizerFragmentEqNotesBinding
     * @param inflater
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqNotesBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the component overload, which inflates with a null parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqNotesBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, null if none was set, and takes the
        // four-argument path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqNotesBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @param bindingComponent
     * @return
     */
    @NonNull

    @Deprecated
    public static EqualizerFragmentEqNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated layout is added to root. The cast assumes the
        // binding built for equalizer_fragment_eq_notes is of this type.
        return (EqualizerFragmentEqNotesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.equalizer_fragment_eq_notes, root, attachToRoot, bindingComponent);
    }


    /***
     * 加载布局并创建EqualizerFragmentEqNotesBinding
     * @param inflater
     * @param bindingComponent
     * @return
     */
    @Deprecated
    @NonNull
    public static EqualizerFragmentEqNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is used, so the caller attaches the returned root view itself and no parent
        // layout params are applied.
        return (EqualizerFragmentEqNotesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.equalizer_fragment_eq_notes, null, false, bindingComponent);
    }

    /***
     * 绑定已有视图
     * @param view
     * @return
     */
    public static EqualizerFragmentEqNotesBinding bind(@NonNull View view) {
        // Uses the deprecated two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 绑定已有视图
     * @param view
     * @param bindingComponent
     * @return
     */
    @Deprecated
    public static EqualizerFragmentEqNotesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated equalizer_fragment_eq_notes layout;
        // the cast depends on that.
        return (EqualizerFragmentEqNotesBinding)bind(bindingComponent, view, R.layout.equalizer_fragment_eq_notes);
    }
}
