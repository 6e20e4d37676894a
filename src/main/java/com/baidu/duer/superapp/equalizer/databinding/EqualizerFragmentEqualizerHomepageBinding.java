/*
 * Abstract data-binding holder for the equalizer_fragment_equalizer_homepage layout. It keeps
 * final references to sixteen views, including a Switch, an EqDistributionView and seven numbered
 * text views. It also has two @Bindable variables: an EqGlobalViewModel and an EqualizerViewModel.
 * Its static factories inflate or bind this layout id through ViewDataBinding, with the
 * component-less overloads fetching DataBindingUtil's default component before calling the
 * deprecated overload that takes one. Both setters are abstract, so a subclass decides how each
 * model reaches the views, and the getters only return the public fields.
 */
package com.baidu.duer.superapp.equalizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.equalizer.R;
import com.baidu.duer.superapp.equalizer.view.EqDistributionView;
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * description: equalizer_fragment_equalizer_homepage.xml对应的binding类
 */
public abstract class EqualizerFragmentEqualizerHomepageBinding extends ViewDataBinding {

    @NonNull
    public final Switch stateSwitch;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView fifthTextView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final TextView sixthTextView;

    @NonNull
    public final TextView seventhTextView;

    @NonNull
    public final EqDistributionView distributionView;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Both bindable models are public fields, so a direct write skips the abstract setters and
     * anything they would do with the new value.
     */
    @Bindable
    public EqGlobalViewModel globalViewModel;

    @Bindable
    public EqualizerViewModel viewModel;

    /***
     * EqualizerFragmentEqualizerHomepageBinding构造方法
     * @param bindingComponent
     * @param root
     * @param localFieldCount
     * @param titleView
     * @param stateSwitch
     * @param distributionView
     * @param descriptionView
     * @param firstImageView
     * @param secondImageView
     * @param layout
     * @param firstTextView
     * @param secondTextView
     * @param thirdTextView
     * @param fourthTextView
     * @param fifthTextView
     * @param sixthTextView
     * @param relativeLayout
     * @param linearLayout
     * @param seventhTextView
     */
    public EqualizerFragmentEqualizerHomepageBinding(Object bindingComponent, View root, int localFieldCount,
                                     TextView titleView, Switch stateSwitch, EqDistributionView distributionView,
                                     TextView descriptionView, ImageView firstImageView, ImageView secondImageView,
                                     ConstraintLayout layout, TextView firstTextView, TextView secondTextView,
                                     TextView thirdTextView, TextView fourthTextView, TextView fifthTextView,
                                     TextView sixthTextView, RelativeLayout relativeLayout, LinearLayout linearLayout,
                                     TextView seventhTextView) {
        // Parameters come in the signature's own order (titleView first, seventhTextView last),
        // which differs from the field order, so callers must pass views by position. The base
        // class receives the component, root view and count of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.stateSwitch = stateSwitch;
        this.distributionView = distributionView;
        this.descriptionView = descriptionView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.layout = layout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.seventhTextView = seventhTextView;
    }

    /***
     * EqualizerFragmentEqualizerHomepageBinding的get方法
     * @return globalViewModel
     */
    @Nullable
    public EqGlobalViewModel getGlobalViewModel() {
        // Returns the field directly, which is null until something assigns it.
        return globalViewModel;
    }

    /***
     * EqualizerFragmentEqualizerHomepageBinding的set方法
     * @param globalViewModel
     */
    public abstract void setGlobalViewModel(@Nullable EqGlobalViewModel globalViewModel);

    /***
     * EqualizerFragmentEqualizerHomepageBinding的get方法
     * @return viewModel
     */
    @Nullable
    public EqualizerViewModel getViewModel() {
        // Same direct read of the view model, which is null until assigned.
        return viewModel;
    }

    /***
     * EqualizerFragmentEqualizerHomepageBinding的set方法
     * @param viewModel
     */
    public abstract void setViewModel(@Nullable EqualizerViewModel viewModel);

    /***
     * 加载布局并创建EqualizerFragmentEqualizerHomepageBinding
     * @param inflater
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqualizerHomepageBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the component overload, which inflates with a null parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqualizerHomepageBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqualizerHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null if none was set, and follows the
        // four-argument path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqualizerHomepageBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @param bindingComponent
     * @return
     */
    @NonNull

    @Deprecated
    public static EqualizerFragmentEqualizerHomepageBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup root,
                                                                    boolean attachToRoot,
                                                                    @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and builds its binding, attaching the view to root
        // only when attachToRoot is true. The cast relies on this layout id yielding a binding of
        // this type.
        return (EqualizerFragmentEqualizerHomepageBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.equalizer_fragment_equalizer_homepage, root, attachToRoot, bindingComponent);
    }

    /***
     * 加载布局并创建EqualizerFragmentEqualizerHomepageBinding
     * @param inflater
     * @param bindingComponent
     * @return
     */
    @Deprecated
    @NonNull
    public static EqualizerFragmentEqualizerHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, no parent layout params are applied and the caller must add the root
        // view to a hierarchy.
        return (EqualizerFragmentEqualizerHomepageBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.equalizer_fragment_equalizer_homepage, null, false, bindingComponent);
    }

    /***
     * 绑定已有视图
     * @param view
     * @return
     */
    public static EqualizerFragmentEqualizerHomepageBinding bind(@NonNull View view) {
        // Delegates to the deprecated two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 绑定已有视图
     * @param view
     * @param bindingComponent
     * @return
     */
    @Deprecated
    public static EqualizerFragmentEqualizerHomepageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that must be the root of an inflated equalizer_fragment_equalizer_homepage
        // layout; the cast depends on it.
        return (EqualizerFragmentEqualizerHomepageBinding)bind(bindingComponent, view, R.layout.equalizer_fragment_equalizer_homepage);
    }
}
