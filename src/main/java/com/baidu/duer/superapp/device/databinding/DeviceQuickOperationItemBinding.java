/*
 * Declares the binding for one quick-operation item row. It holds three views taken from the
 * layout (a selection icon, a value text and a label text) and bindable selected, type and
 * TwsProQuickOperationViewModel values. The implementation supplies the setters and the view
 * wiring. The static inflate and bind methods create or attach the binding for the
 * device_quick_operation_item layout, and the fragment binding includes four such rows.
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
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

public abstract class DeviceQuickOperationItemBinding extends ViewDataBinding {
    /**
     * The implementation shows this icon when selected is true and removes it from layout
     * otherwise.
     */
    @NonNull
    public final android.widget.ImageView selectedIcon;
    /**
     * Shows the name of the number that the view model's map assigns to this row's type.
     */
    @NonNull
    public final android.widget.TextView valueText;
    /**
     * Shows the name of this row's own type and carries the row's click listener.
     */
    @NonNull
    public final android.widget.TextView labelText;
    @Bindable
    public Boolean mSelected;
    @Bindable
    public Integer mType;
    @Bindable
    public TwsProQuickOperationViewModel mViewModel;

    /**
     * The implementation passes these three views in from its mapped binding array, and the fields
     * are assigned only here.
     */
    public DeviceQuickOperationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView selectedIcon
        , android.widget.TextView valueText
        , android.widget.TextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectedIcon = selectedIcon;
        this.valueText = valueText;
        this.labelText = labelText;
    }
    public abstract void setSelected(@Nullable Boolean Selected);
    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }

    /**
     * The fragment binding assigns type numbers 1 to 4, one per row.
     */
    public abstract void setType(@Nullable Integer Type);
    @Nullable
    public Integer getType() {
        return mType;
    }

    public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel ViewModel);
    @Nullable
    public TwsProQuickOperationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates detached from any parent, using the default binding component.
     */
    @NonNull
    public static DeviceQuickOperationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DeviceQuickOperationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DeviceQuickOperationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DeviceQuickOperationItemBinding)inflateInternal(inflater, R.layout.device_quick_operation_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static DeviceQuickOperationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (DeviceQuickOperationItemBinding)inflateInternal(inflater, R.layout.device_quick_operation_item, null, false, bindingComponent);
    }
    /**
     * Use this for a view already inflated from device_quick_operation_item, such as one included
     * in another layout.
     */
    public static DeviceQuickOperationItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DeviceQuickOperationItemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (DeviceQuickOperationItemBinding)bind(bindingComponent, view, R.layout.device_quick_operation_item);
    }
}
