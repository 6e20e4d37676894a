/*
 * Copies a DeviceInfoCard's current device into the card views: the icon gets the image URL, and
 * the two text views get the name and Bluetooth name. Setting a view model, or a change in its
 * observed device field, sets bits in dirtyFlags under a lock and requests a rebind.
 * executeBindings later takes and clears those flags, re-registers on the device observable and
 * pushes fresh values into all three views.
 */
package com.baidu.duer.superapp.dma.setting.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.BindingAdaptersKt;
import com.baidu.duer.superapp.dma.setting.DmaSettingBR;

import device.ui.DeviceInfoCard;

public class DmaSettingDeviceInfoBindingImpl extends DmaSettingDeviceInfoBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout rootLayout;
    // bit 0: device field changed, bit 1: view model set, bit 2: invalidate all
    public long dirtyFlags = -1L;
    
    public DmaSettingDeviceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the four views under the root (indices 0 to 3) into an array, with no included
        // layouts and no extra id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    public DmaSettingDeviceInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root and 1 to 3 are the icon and the two text views; the 1 is the number
        // of observable fields tracked, which is the device field registered as local field 0.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.deviceIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.bluetoothNameText.setTag(null);
        setRootTag(root);
        // Forces a first binding pass, so the views are filled even before any view model is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of or-ing replaces the initial -1 with just the invalidate-all
                // bit.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable id is accepted; any other id returns false, so the
            // caller knows it was not handled.
            if (DmaSettingBR.viewModel == variableId) {
                setViewModel((DeviceInfoCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    @Override
    public void setViewModel(@Nullable DeviceInfoCard ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DmaSettingBR.viewModel);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDeviceFieldChange((ObservableField<DmaDevice>) object, fieldId);
        }
        return false;
    }
    public final boolean onDeviceFieldChange(ObservableField<DmaDevice> DeviceObservableField, int fieldId) {
        // Only the catch-all property id marks the device dirty; a narrower property change is
        // ignored and returns false.
        if (fieldId == DmaSettingBR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen in one locked block, so flags set while views are being
            // bound start another pass and are not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelDeviceBluetoothName = null;
        String viewModelDeviceImage = null;
        DmaDevice viewModelDeviceGet = null;
        String viewModelDeviceName = null;
        DeviceInfoCard viewModel = this.viewModel;
        ObservableField<DmaDevice> viewModelDevice = null;

        // Mask 0x7 covers all three bits, so any change recomputes every value: flags of 0x2 after
        // setViewModel still read the device, image and name.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.getDeviceObservable();
                }
                // Called even with null, so swapping or clearing the view model moves the listener
                // off the old observable field.
                updateRegistration(0, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.get()
                    viewModelDeviceGet = viewModelDevice.get();
                }


                if (viewModelDeviceGet != null) {
                    // read viewModel.device.get().bluetoothName
                    viewModelDeviceBluetoothName = viewModelDeviceGet.getBluetoothName();
                    // read viewModel.device.get().image
                    viewModelDeviceImage = viewModelDeviceGet.getImage();
                    // read viewModel.device.get().name
                    viewModelDeviceName = viewModelDeviceGet.getName();
                }
        }
        // When the view model, its device field or the device itself is null, all three adapters
        // receive null values.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdaptersKt.bindImageFromUrl(this.deviceIcon, viewModelDeviceImage);
            TextViewBindingAdapter.setText(this.nameText, viewModelDeviceName);
            TextViewBindingAdapter.setText(this.bluetoothNameText, viewModelDeviceBluetoothName);
        }
    }
}
