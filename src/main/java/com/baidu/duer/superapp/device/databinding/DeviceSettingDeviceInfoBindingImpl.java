/*
 * Implements the device-info card binding: it shows the image and name of the BaseDevice held in
 * the card's device-info observable and re-renders when either the card or that observable
 * changes. Changes are tracked as bits in dirtyFlags (0x1 observable changed, 0x2 card replaced,
 * 0x4 full refresh). executeBindings walks card, then observable, then device, checking for null
 * at each step, and writes both views together. Registering the observable in slot 0 makes the
 * base class call onFieldChange, which sets bit 0x1 so the next pass picks up the new device.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.device.eventbus.BindingIds;

public class DeviceSettingDeviceInfoBindingImpl extends DeviceSettingDeviceInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set, and the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1L;

    public DeviceSettingDeviceInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bindings: index 0 is the root layout, 1 imageView and 2 nameView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public DeviceSettingDeviceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, used for the card's device-info
        // ObservableField.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces pending bits. Since 0x4 lies inside the 0x7 mask, the
                // next pass rebinds both views.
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
        if (BindingIds.card == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is also inside the 0x7 mask, so a replaced card re-runs updateRegistration and
            // the watched observable becomes the new card's.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.card);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDeviceInfoObservable((androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelDeviceInfoObservable(androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice> ViewModelDeviceInfoObservable, int fieldId) {
        // Whole-object changes (property id 0) and changes to the deviceInfo property mark the
        // binding dirty. Any other property id is ignored and returns false.
        if (fieldId == 0 || fieldId == BindingIds.deviceInfo) {
            synchronized(this) {
                    // Bit 0x1 is only tested through the shared 0x7 mask, so a device change
                    // refreshes both the image and the name.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags under the lock, so changes arriving mid-pass are kept for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard viewModel = this.viewModel;
        java.lang.String viewModelDeviceInfoImage = null;
        androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice> viewModelDeviceInfoObservable = null;
        com.baidu.duer.superapp.core.device.bean.BaseDevice viewModelDeviceInfoObservableGet = null;
        java.lang.String viewModelDeviceInfoName = null;

        // Any of the three bits runs the whole chain, and each step yields null when its source is
        // null. For example, a null card gives a null observable, then a null device, so both
        // image and name are null.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel != null ? viewModel.getDeviceInfoObservable() : null
                    viewModelDeviceInfoObservable = ((viewModel) != (null)) ? viewModel.getDeviceInfoObservable() : null;
                    // Runs on every pass, so slot 0 always follows the card's current observable.
                    // Passing null drops the previous registration.
                    updateRegistration(0, viewModelDeviceInfoObservable);


                    // read viewModel.deviceInfo.get()
                    viewModelDeviceInfoObservableGet = (viewModelDeviceInfoObservable != null) ? viewModelDeviceInfoObservable.get() : null;


                    // read viewModel.deviceInfo.get() != null ? viewModel.deviceInfo.get().image : null
                    viewModelDeviceInfoImage = (viewModelDeviceInfoObservableGet != null) ? viewModelDeviceInfoObservableGet.getImage() : null;
                    // read viewModel.deviceInfo.get() != null ? viewModel.deviceInfo.get().name : null
                    viewModelDeviceInfoName = (viewModelDeviceInfoObservableGet != null) ? viewModelDeviceInfoObservableGet.getName() : null;
        }
        // Same 0x7 mask as above, so image and name are always written together. bindImageFromUrl
        // receives null when no device is present.
        if ((dirtyFlags & 0x7L) != 0) {

            com.baidu.duer.superapp.device.util.BindingAdaptersKt.bindImageFromUrl(this.imageView, viewModelDeviceInfoImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelDeviceInfoName);
        }
    }
}
