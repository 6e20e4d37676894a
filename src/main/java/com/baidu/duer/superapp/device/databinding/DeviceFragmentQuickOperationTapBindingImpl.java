/*
 * Binds a root LinearLayout that holds four included quick-operation item layouts and two image
 * views, and passes one TwsProQuickOperationViewModel to all four items. The constructor maps the
 * seven binding slots, registers each item as a contained binding and calls invalidateAll.
 * invalidateAll sets the invalidate flag and invalidates every item. On the next executeBindings
 * the items get the fixed types 1 to 4 and the current view model, and then each item's own
 * bindings run. Pending state, lifecycle owner and invalidation are forwarded to the items, so the
 * five bindings act as one unit.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.R;

import app.device.eventbus.BindingIds;

public class DeviceFragmentQuickOperationTapBindingImpl extends DeviceFragmentQuickOperationTapBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seven slots: index 0 is the root, 1 to 4 are the included items, and 5 and 6
        // are the image views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // the four items are included layouts at binding indexes 1 to 4 of the root layout
        sIncludes.setIncludes(0,
            new String[] {"device_quick_operation_item", "device_quick_operation_item", "device_quick_operation_item",
                    "device_quick_operation_item"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.device_quick_operation_item, R.layout.device_quick_operation_item,
                    R.layout.device_quick_operation_item, R.layout.device_quick_operation_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // These views have ids but no bindings, yet they still get fixed slots so the constructor
        // can pass them to the base class.
        sViewsWithIds.put(R.id.tap_image_layer, 5);
        sViewsWithIds.put(R.id.tap_image, 6);
    }
    @Nullable
    public final DeviceQuickOperationItemBinding firstItem;
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public final DeviceQuickOperationItemBinding secondItem;
    @Nullable
    public final DeviceQuickOperationItemBinding thirdItem;
    @Nullable
    public final DeviceQuickOperationItemBinding fourthItem;

    /**
     * Maps the inflated tree into the seven-slot array that the next constructor reads.
     */
    public DeviceFragmentQuickOperationTapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count is 0 because this binding watches no LiveData or observable fields
     * itself.
     */
    public DeviceFragmentQuickOperationTapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        this.firstItem = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[1];
        // Registering the item as contained makes the base class treat it as part of this binding,
        // and the other three items follow the same pattern.
        setContainedBinding(this.firstItem);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that identified the view during mapping.
        this.mboundView0.setTag(null);
        this.secondItem = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[2];
        setContainedBinding(this.secondItem);
        this.thirdItem = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[3];
        setContainedBinding(this.thirdItem);
        this.fourthItem = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[4];
        setContainedBinding(this.fourthItem);
        setRootTag(root);
        // Sets the dirty flags to 0x2, so the first executeBindings assigns the item types as well
        // as the view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidation is forwarded so that each item's own views refresh, not only the values
        // this binding pushes into them.
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        thirdItem.invalidateAll();
        fourthItem.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any of the four items has dirty flags; the items are checked
     * in order and the first hit returns.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstItem.hasPendingBindings()) {
            return true;
        }
        if (secondItem.hasPendingBindings()) {
            return true;
        }
        if (thirdItem.hasPendingBindings()) {
            return true;
        }
        if (fourthItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the viewModel id is accepted. Any other id returns false and changes nothing, and a
     * value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x1 marks the view model as changed without clearing a pending 0x2, so both
            // changes can be applied in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * The items get the same lifecycle owner, so their LiveData observation follows this screen's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstItem.setLifecycleOwner(lifecycleOwner);
        secondItem.setLifecycleOwner(lifecycleOwner);
        thirdItem.setLifecycleOwner(lifecycleOwner);
        fourthItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so flags set while binding runs are kept
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = mViewModel;
        // Types are set only on full invalidation because nothing else changes them. For example,
        // a fresh binding (0x2) followed by a setViewModel call (0x1) has flags 0x3 and runs both
        // blocks.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstItem.setType(1);
            this.secondItem.setType(2);
            this.thirdItem.setType(3);
            this.fourthItem.setType(4);
        }
        // Mask 0x3 covers both a new view model and full invalidation. In either case the same
        // view model instance, possibly null, reaches every item.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstItem.setViewModel(viewModel);
            this.secondItem.setViewModel(viewModel);
            this.thirdItem.setViewModel(viewModel);
            this.fourthItem.setViewModel(viewModel);
        }
        // Runs each item's pending bindings now, after its type and view model were pushed, so the
        // items render the new values in this pass.
        executeBindingsOn(firstItem);
        executeBindingsOn(secondItem);
        executeBindingsOn(thirdItem);
        executeBindingsOn(fourthItem);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
