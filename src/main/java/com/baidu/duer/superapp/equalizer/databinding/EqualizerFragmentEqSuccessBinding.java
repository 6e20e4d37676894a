/*
 * Abstract data-binding holder for the equalizer_fragment_eq_success layout. It keeps final
 * references to fourteen views, including a Switch and an EqDistributionView, plus two @Bindable
 * variables: a click proxy from EqualizerSuccessFragment and the EqualizerViewModel. The static
 * factories inflate or bind the layout through ViewDataBinding.inflateInternal or bind. Overloads
 * without a component first fetch DataBindingUtil's default one and then call the deprecated
 * overload that takes it. Both setters are abstract, so a subclass decides how values reach the
 * views; the getters only read the public fields.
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
import com.baidu.duer.superapp.equalizer.ui.EqualizerSuccessFragment;
import com.baidu.duer.superapp.equalizer.view.EqDistributionView;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * description: equalizer_fragment_eq_success.xml对应的binding类
 */
public abstract class EqualizerFragmentEqSuccessBinding extends ViewDataBinding {

    @NonNull
    public final Switch stateSwitch;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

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
    public final EqDistributionView distributionView;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final ConstraintLayout firstConstraintLayout;

    @NonNull
    public final ConstraintLayout secondConstraintLayout;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final LinearLayout secondLayout;

    /**
     * The bindable variables are public, so assigning them directly skips the abstract setters and
     * whatever those setters do with a change.
     */
    @Bindable
    public EqualizerSuccessFragment.ClickProxy listener;

    @Bindable
    public EqualizerViewModel viewModel;

    /***
     * EqualizerFragmentEqSuccessBinding构造方法
     * @param bindingComponent
     * @param root
     * @param localFieldCount
     * @param titleView
     * @param firstConstraintLayout
     * @param stateSwitch
     * @param distributionView
     * @param imageView
     * @param secondConstraintLayout
     * @param firstTextView
     * @param layout
     * @param secondTextView
     * @param thirdTextView
     * @param fourthTextView
     * @param relativeLayout
     * @param secondLayout
     * @param fifthTextView
     */
    public EqualizerFragmentEqSuccessBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView,
                                                ConstraintLayout firstConstraintLayout, Switch stateSwitch,
                                                EqDistributionView distributionView, ImageView imageView,
                                                ConstraintLayout secondConstraintLayout, TextView firstTextView,
                                                LinearLayout layout, TextView secondTextView, TextView thirdTextView,
                                                TextView fourthTextView, RelativeLayout relativeLayout,
                                                LinearLayout secondLayout, TextView fifthTextView) {
        // The signature lists views in its own order (titleView first, fifthTextView last), not
        // the field order, so callers must pass them by parameter position. The base class takes
        // the component, root view and count of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.firstConstraintLayout = firstConstraintLayout;
        this.stateSwitch = stateSwitch;
        this.distributionView = distributionView;
        this.imageView = imageView;
        this.secondConstraintLayout = secondConstraintLayout;
        this.firstTextView = firstTextView;
        this.layout = layout;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.relativeLayout = relativeLayout;
        this.secondLayout = secondLayout;
        this.fifthTextView = fifthTextView;
    }

    /***
     * EqualizerFragmentEqSuccessBinding的get方法
     * @return listener
     */
    @Nullable
    public EqualizerSuccessFragment.ClickProxy getListener() {
        // Returns the field as it stands, which is null until assigned.
        return listener;
    }

    /***
     * EqualizerFragmentEqSuccessBinding的set方法
     * @param listener
     */
    public abstract void setListener(@Nullable EqualizerSuccessFragment.ClickProxy listener);

    /***
     * EqualizerFragmentEqSuccessBinding的get方法
     * @return viewModel
     */
    @Nullable
    public EqualizerViewModel getViewModel() {
        // Same direct read, with the same null-until-assigned result.
        return viewModel;
    }

    /***
     * EqualizerFragmentEqSuccessBinding的set方法
     * @param viewModel
     */
    public abstract void setViewModel(@Nullable EqualizerViewModel viewModel);

    /***
     * 加载布局并创建EqualizerFragmentEqSuccessBinding
     * @param inflater
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which inflates with no parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqSuccessBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Adds DataBindingUtil's default component, which is null if none was set, and takes the
        // four-argument path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqSuccessBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @param bindingComponent
     * @return
     */
    @NonNull
    @Deprecated
    public static EqualizerFragmentEqSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and creates its binding, adding the view to root
        // only when attachToRoot is true. The cast relies on the binding for this layout id being
        // of this type.
        return (EqualizerFragmentEqSuccessBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.equalizer_fragment_eq_success, root, attachToRoot, bindingComponent);
    }

    /***
     * 加载布局并创建EqualizerFragmentEqSuccessBinding
     * @param inflater
     * @param bindingComponent
     * @return
     */
    @Deprecated
    @NonNull
    public static EqualizerFragmentEqSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent means no parent layout params are applied, and the caller must attach the
        // root view itself.
        return (EqualizerFragmentEqSuccessBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.equalizer_fragment_eq_success, null, false, bindingComponent);
    }

    /***
     * 绑定已有视图
     * @param view
     * @return
     */
    public static EqualizerFragmentEqSuccessBinding bind(@NonNull View view) {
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
    public static EqualizerFragmentEqSuccessBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that must already be the root of an inflated equalizer_fragment_eq_success
        // layout; the cast depends on that.
        return (EqualizerFragmentEqSuccessBinding)bind(bindingComponent, view, R.layout.equalizer_fragment_eq_success);
    }
}
