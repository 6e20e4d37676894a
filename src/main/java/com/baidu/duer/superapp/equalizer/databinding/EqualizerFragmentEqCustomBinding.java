/*
 * Abstract data-binding holder for the equalizer_fragment_eq_custom layout. It keeps final
 * references to twelve views of that layout and three @Bindable variables: a back-click listener,
 * a countdown listener and the EqualizerViewModel. Its static factories inflate or bind the
 * layout. Each factory without a bindingComponent argument fetches DataBindingUtil's default
 * component and forwards to a deprecated overload, which calls ViewDataBinding.inflateInternal or
 * bind with this layout's id and casts the result. The variable setters are abstract, so a
 * concrete subclass decides how values reach the views; the getters only read the public fields.
 */
package com.baidu.duer.superapp.equalizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.view.SimpleVideoView;
import com.baidu.duer.superapp.equalizer.R;
import com.baidu.duer.superapp.equalizer.ui.EqualizerCustomFragment;
import com.baidu.duer.superapp.equalizer.view.CountDownView;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * description: equalizer_fragment_eq_custom.xml对应的binding类
 */
public abstract class EqualizerFragmentEqCustomBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final SimpleVideoView videoView;

    @NonNull
    public final Placeholder placeholder;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @Bindable
    public EqualizerCustomFragment.BackClickListener listener;

    @Bindable
    public EqualizerViewModel viewModel;

    @Bindable
    public CountDownView.CountDownListener countDownListener;

    /***
     * EqualizerFragmentEqCustomBinding构造方法
     * @param bindingComponent
     * @param root
     * @param localFieldCount
     * @param videoView
     * @param imageView
     * @param textView
     * @param secondImageView
     * @param secondTextView
     * @param placeholder
     * @param progressBar
     * @param firstLayout
     * @param secondLayout
     * @param relativeLayout
     * @param thirdTextView
     * @param fourthTextView
     */
    public EqualizerFragmentEqCustomBinding(Object bindingComponent, View root, int localFieldCount,
                                     SimpleVideoView videoView, ImageView imageView, TextView textView,
                                     ImageView secondImageView, TextView secondTextView, Placeholder placeholder,
                                     ProgressBar progressBar, LinearLayout firstLayout, LinearLayout secondLayout,
                                     RelativeLayout relativeLayout, TextView thirdTextView,
                                     TextView fourthTextView) {
        // The parameter order differs from the field declaration order (videoView comes first,
        // fourthTextView last), so callers must pass views by parameter position. The base class
        // receives the binding component, the root view and the count of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.videoView = videoView;
        this.imageView = imageView;
        this.textView = textView;
        this.secondImageView = secondImageView;
        this.secondTextView = secondTextView;
        this.placeholder = placeholder;
        this.progressBar = progressBar;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.relativeLayout = relativeLayout;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    /***
     * EqualizerFragmentEqCustomBinding的get方法
     * @return listener
     */
    @Nullable
    public EqualizerCustomFragment.BackClickListener getListener() {
        // Returns the field as it stands, which is null until something assigns it.
        return listener;
    }

    /***
     * EqualizerFragmentEqCustomBinding的set方法
     * @param listener
     */
     public abstract void setListener(@Nullable EqualizerCustomFragment.BackClickListener listener);

    /***
     * EqualizerFragmentEqCustomBinding的get方法
     * @return countDownListener
     */
    @Nullable
    public CountDownView.CountDownListener getCountDownListener() {
        return countDownListener;
    }

    /***
     * EqualizerFragmentEqCustomBinding的set方法
     * @param countDownListener
     */
    public abstract void setCountDownListener(@Nullable CountDownView.CountDownListener countDownListener);

    /***
     * EqualizerFragmentEqCustomBinding的get方法
     * @return viewModel
     */
    @Nullable
    public EqualizerViewModel getViewModel() {
        return viewModel;
    }

    /***
     * EqualizerFragmentEqCustomBinding的set方法
     * @param viewModel
     */
    public abstract void setViewModel(@Nullable EqualizerViewModel viewModel);

    /***
     * 加载布局并创建EqualizerFragmentEqCustomBinding
     * @param inflater
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the two-argument overload with the default component, which inflates with no parent
        // and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqCustomBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @return
     */
    @NonNull
    public static EqualizerFragmentEqCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same path as the four-argument overload, supplying DataBindingUtil's default component,
        // which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /***
     * 加载布局并创建EqualizerFragmentEqCustomBinding
     * @param inflater
     * @param root
     * @param attachToRoot
     * @param bindingComponent
     * @return
     */
    @NonNull

    @Deprecated
    public static EqualizerFragmentEqCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and builds its binding; with attachToRoot true the
        // inflated view is also added to root. The cast relies on that layout producing a binding
        // of this type.
        return (EqualizerFragmentEqCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.equalizer_fragment_eq_custom, root, attachToRoot, bindingComponent);
    }

    /***
     * 加载布局并创建EqualizerFragmentEqCustomBinding
     * @param inflater
     * @param bindingComponent
     * @return
     */
    @Deprecated
    @NonNull
    public static EqualizerFragmentEqCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the caller must add the binding's root
        // view to a hierarchy itself, and no parent layout params are applied.
        return (EqualizerFragmentEqCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.equalizer_fragment_eq_custom, null, false, bindingComponent);
    }

    /***
     * 绑定已有视图
     * @param view
     * @return
     */
    public static EqualizerFragmentEqCustomBinding bind(@NonNull View view) {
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
    public static EqualizerFragmentEqCustomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Calls ViewDataBinding's static bind with this layout's id. The view should be the root
        // of an already inflated equalizer_fragment_eq_custom layout, because the cast depends on
        // it.
        return (EqualizerFragmentEqCustomBinding)bind(bindingComponent, view, R.layout.equalizer_fragment_eq_custom);
    }
}
