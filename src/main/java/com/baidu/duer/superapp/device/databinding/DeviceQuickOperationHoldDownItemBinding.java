/*
 * Declares the bindable state of one hold-down option row: a title, a type number, a selected flag
 * and a HoldDownQuickOperationViewModel. Getters are defined here and the setters are left to the
 * implementation. Static inflate and bind methods create or attach the binding for the
 * device_quick_operation_hold_down_item layout, and the shorter overloads use the default binding
 * component.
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

public abstract class DeviceQuickOperationHoldDownItemBinding extends ViewDataBinding {
    /**
     * Every value may be null; the implementation treats a null selected value as not selected
     * when it picks the icon.
     */
    @Bindable
    public Boolean mSelected;
    /**
     * This view model receives the row's click, together with mType, when the row is tapped.
     */
    @Bindable
    public HoldDownQuickOperationViewModel mViewModel;
    @Bindable
    public String mTitle;
    @Bindable
    public Integer mType;

    /**
     * The implementation passes 0 as the local field count because it watches no fields.
     */
    public DeviceQuickOperationHoldDownItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Each implemented setter stores the value, marks it dirty and requests a rebind; the matching
     * getter returns the last value stored.
     */
    public abstract void setSelected(@Nullable Boolean Selected);
    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }

    public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel ViewModel);
    @Nullable
    public HoldDownQuickOperationViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setTitle(@Nullable String Title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setType(@Nullable Integer Type);
    @Nullable
    public Integer getType() {
        return mType;
    }

    /**
     * Inflates with no parent, so the caller must add the returned root to a container.
     */
    @NonNull
    public static DeviceQuickOperationHoldDownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static DeviceQuickOperationHoldDownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DeviceQuickOperationHoldDownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DeviceQuickOperationHoldDownItemBinding)inflateInternal(inflater, R.layout.device_quick_operation_hold_down_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static DeviceQuickOperationHoldDownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (DeviceQuickOperationHoldDownItemBinding)inflateInternal(inflater, R.layout.device_quick_operation_hold_down_item, null, false, bindingComponent);
    }
    /**
     * Use this for a view that was already inflated from device_quick_operation_hold_down_item.
     */
    public static DeviceQuickOperationHoldDownItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DeviceQuickOperationHoldDownItemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (DeviceQuickOperationHoldDownItemBinding)bind(bindingComponent, view, R.layout.device_quick_operation_hold_down_item);
    }
}
