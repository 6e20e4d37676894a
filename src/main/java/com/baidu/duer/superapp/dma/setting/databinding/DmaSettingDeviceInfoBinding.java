/*
 * Abstract data binding for a device info card layout: it holds the layout's icon, name and
 * Bluetooth-name views plus a bindable DeviceInfoCard view model. Every static bind and inflate
 * factory resolves to the dma_setting_device_info layout. The shorter forms fill in the default
 * binding component and delegate to the deprecated component-taking overloads, which ask
 * ViewDataBinding to build the concrete binding.
 */
package com.baidu.duer.superapp.dma.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.dma.setting.R;

import device.ui.DeviceInfoCard;

public abstract class DmaSettingDeviceInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView bluetoothNameText;
    @Bindable
    public DeviceInfoCard viewModel;
    
    /**
     * The int goes straight to ViewDataBinding as its third argument, and the three views handed
     * in by the subclass are kept as final fields.
     */
    public DmaSettingDeviceInfoBinding(Object obj, View view, int  intValue, ImageView imageView, TextView textView, TextView textView2) {
        super(obj, view, intValue);
        this.deviceIcon = imageView;
        this.nameText = textView;
        this.bluetoothNameText = textView2;
    }
    
    public static DmaSettingDeviceInfoBinding bind(@NonNull View inflatedView) {
        return bind(inflatedView, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static DmaSettingDeviceInfoBinding bind(@NonNull View inflatedView, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated, looked up by this layout id, and casts the result
        // to this binding type.
        return (DmaSettingDeviceInfoBinding) ViewDataBinding.bind(bindingComponent, inflatedView, R.layout.dma_setting_device_info);
    }
    
    @NonNull
    public static DmaSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static DmaSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean  attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static DmaSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean  attachToParent, @Nullable Object bindingComponent) {
        return (DmaSettingDeviceInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dma_setting_device_info, parent, attachToParent, bindingComponent);
    }
    
    @Deprecated
    @NonNull
    public static DmaSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as the parent-taking form with no parent and attachToParent false, so the inflated
        // root is not attached anywhere.
        return (DmaSettingDeviceInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dma_setting_device_info, null, false, bindingComponent);
    }
    
    /**
     * Implementations store the card and schedule a rebind, while getViewModel only returns the
     * stored field.
     */
    public abstract void setViewModel(@Nullable DeviceInfoCard deviceInfoCard);
    
    @Nullable
    public DeviceInfoCard getViewModel() {
        return this.viewModel;
    }
}
