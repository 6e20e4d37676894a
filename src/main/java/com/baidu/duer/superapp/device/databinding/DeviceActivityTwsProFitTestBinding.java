/*
 * Declares the binding type for the device_activity_tws_pro_fit_test layout: it exposes sixteen
 * views of that layout as final fields and holds the TwsProFitDetectionViewModel that the layout
 * reads. The subclass constructor supplies the views after mapping the layout, so they are
 * assigned once and never change afterwards. The static inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() when no component is given and delegate to the
 * ViewDataBinding helpers. The view model is assigned through the abstract setViewModel, so the
 * subclass can mark itself dirty and schedule a rebind.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel;

public abstract class DeviceActivityTwsProFitTestBinding extends ViewDataBinding {
    /**
     * The enabled state and text of this view follow the view model's uiState.
     */
    @NonNull
    public final TextView startButton;

    @NonNull
    public final ConstraintLayout fitDetectionContent;

    @NonNull
    public final ConstraintLayout fitDetectionFailed;

    @NonNull
    public final TextView fitDetectionFailedTitle;

    /**
     * VISIBLE while no test is in progress and GONE while one runs.
     */
    @NonNull
    public final ConstraintLayout bombContainer;

    @NonNull
    public final ImageView ancImage;

    @NonNull
    public final TextView ancTitle;

    @NonNull
    public final ImageView bombImage;

    @NonNull
    public final TextView bombTitle;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final FrameLayout fitDetectionFrame;

    /**
     * VISIBLE until the state reports done and then GONE; fitDetectionSubtitle does the opposite.
     */
    @NonNull
    public final TextView fitDetectionHint;

    @NonNull
    public final TextView fitDetectionSubtitle;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final TextView rightLabel;

    @Bindable
    public TwsProFitDetectionViewModel mViewModel;

    /**
     * The views arrive in the fixed order in which the subclass maps them from its slot array.
     * _localFieldCount sizes the observable registrations that the subclass uses.
     */
    public DeviceActivityTwsProFitTestBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView startButton, ConstraintLayout fitDetectionContent,
            ConstraintLayout fitDetectionFailed, TextView fitDetectionFailedTitle,
            ConstraintLayout bombContainer, ImageView ancImage, TextView ancTitle, ImageView bombImage,
            TextView bombTitle, ImageView leftImage, ImageView rightImage,
            FrameLayout fitDetectionFrame, TextView fitDetectionHint, TextView fitDetectionSubtitle,
            TextView leftLabel, TextView rightLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startButton = startButton;
        this.fitDetectionContent = fitDetectionContent;
        this.fitDetectionFailed = fitDetectionFailed;
        this.fitDetectionFailedTitle = fitDetectionFailedTitle;
        this.bombContainer = bombContainer;
        this.ancImage = ancImage;
        this.ancTitle = ancTitle;
        this.bombImage = bombImage;
        this.bombTitle = bombTitle;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.fitDetectionFrame = fitDetectionFrame;
        this.fitDetectionHint = fitDetectionHint;
        this.fitDetectionSubtitle = fitDetectionSubtitle;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    /**
     * Implementations store the model and request a rebind; null is accepted and leaves every
     * bound view at its default value.
     */
    public abstract void setViewModel(@Nullable TwsProFitDetectionViewModel viewModel);

    @Nullable
    public TwsProFitDetectionViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component; root and attachToRoot carry their usual LayoutInflater meaning.
     */
    @NonNull
    public static DeviceActivityTwsProFitTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching the result to one.
     */
    @NonNull
    public static DeviceActivityTwsProFitTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceActivityTwsProFitTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DeviceActivityTwsProFitTestBinding>inflateInternal(
                inflater, R.layout.device_activity_tws_pro_fit_test, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DeviceActivityTwsProFitTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DeviceActivityTwsProFitTestBinding>inflateInternal(
                inflater, R.layout.device_activity_tws_pro_fit_test, null, false, component);
    }

    /**
     * The view must be the root of device_activity_tws_pro_fit_test; the base result is cast to
     * this type.
     */
    public static DeviceActivityTwsProFitTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceActivityTwsProFitTestBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (DeviceActivityTwsProFitTestBinding)bind(component, view, R.layout.device_activity_tws_pro_fit_test);
    }
}
