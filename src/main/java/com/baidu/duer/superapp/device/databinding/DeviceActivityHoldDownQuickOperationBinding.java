/*
 * Declares the binding type for the R.layout.device_activity_hold_down_quick_operation layout: it
 * holds the view model that the layout reads and offers static factories that either inflate that
 * layout or bind a view already inflated from it. The overloads without a component argument fill
 * in DataBindingUtil.getDefaultComponent() and delegate to the overloads that take one, which call
 * the ViewDataBinding helpers. A new view model is assigned through the abstract setViewModel, so
 * the concrete subclass can mark its bindings dirty and schedule a rebind.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public abstract class DeviceActivityHoldDownQuickOperationBinding extends ViewDataBinding {


    /**
     * getViewModel reads this field and setViewModel in the subclass writes it; assigning the
     * field directly skips the dirty marking and rebind that setViewModel performs.
     */
    @Bindable
    public HoldDownQuickOperationViewModel mViewModel;

    public DeviceActivityHoldDownQuickOperationBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the model in mViewModel and request a rebind; null is accepted, and
     * the layout is then bound with default values.
     */
    public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel);

    @Nullable
    public HoldDownQuickOperationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static DeviceActivityHoldDownQuickOperationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, 
                DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DeviceActivityHoldDownQuickOperationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DeviceActivityHoldDownQuickOperationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<DeviceActivityHoldDownQuickOperationBinding>inflateInternal(
                inflater, R.layout.device_activity_hold_down_quick_operation, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DeviceActivityHoldDownQuickOperationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DeviceActivityHoldDownQuickOperationBinding>inflateInternal(
                inflater, R.layout.device_activity_hold_down_quick_operation, null, false, component);
    }
    /**
     * The view must be the root of the layout this class binds; the base result is cast to this
     * type.
     */
    public static DeviceActivityHoldDownQuickOperationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DeviceActivityHoldDownQuickOperationBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (DeviceActivityHoldDownQuickOperationBinding)bind(component, view, R.layout.device_activity_hold_down_quick_operation);
    }
}
