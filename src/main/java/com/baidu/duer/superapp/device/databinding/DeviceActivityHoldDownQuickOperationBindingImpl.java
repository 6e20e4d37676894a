/*
 * Concrete binding for the hold-down quick operation layout: it wires two hold-down item bindings
 * and three noise-control item bindings, which are included in two LinearLayouts, to a
 * HoldDownQuickOperationViewModel. Changes arrive through setViewModel and through the model
 * LiveData registered as local field 0; each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the flags under the lock and reads the current
 * HoldDownQuickOperationModel once. It then pushes selection and visibility state, fixed titles,
 * icons and type numbers, and the view model itself into the included bindings, and finally runs
 * their pending bindings. The lifecycle owner and invalidation are forwarded to each included
 * binding.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

import app.device.eventbus.BindingIds;

public class DeviceActivityHoldDownQuickOperationBindingImpl extends DeviceActivityHoldDownQuickOperationBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The layout has seven binding slots. Slot 0, the root, includes hold-down item layouts at
        // slots 2 and 6, and slot 1 includes noise-control item layouts at slots 3, 4 and 5; the
        // constructor reads the bindings from exactly these slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"device_quick_operation_hold_down_item", "device_quick_operation_hold_down_item"},
            new int[] {2, 6},
            new int[] {R.layout.device_quick_operation_hold_down_item, R.layout.device_quick_operation_hold_down_item});
        sIncludes.setIncludes(1, 
            new String[] {"device_quick_operation_noise_control_item", "device_quick_operation_noise_control_item", "device_quick_operation_noise_control_item"},
            new int[] {3, 4, 5},
            new int[] {R.layout.device_quick_operation_noise_control_item, R.layout.device_quick_operation_noise_control_item, R.layout.device_quick_operation_noise_control_item});
        // Null means no view is mapped by id alone, so slots are filled only from tags and the
        // includes above.
        sViewsWithIds = null;
    }
    @NonNull
    public final LinearLayout mboundView0;
    @Nullable
    public final DeviceQuickOperationHoldDownItemBinding mboundView2;
    /**
     * This is the parent of slots 3 to 5. Its visibility follows the model's noiseControl flag, so
     * all three noise-control items are hidden together.
     */
    @NonNull
    public final LinearLayout mboundView1;
    @Nullable
    public final DeviceQuickOperationNoiseControlItemBinding mboundView3;
    @Nullable
    public final DeviceQuickOperationNoiseControlItemBinding mboundView4;
    @Nullable
    public final DeviceQuickOperationNoiseControlItemBinding mboundView5;
    @Nullable
    public final DeviceQuickOperationHoldDownItemBinding mboundView6;

    /**
     * Maps the inflated hierarchy into a seven-element array in the slot order above and hands it
     * to the main constructor.
     */
    public DeviceActivityHoldDownQuickOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * One local field is passed to the base, which matches the single LiveData registration at
     * index 0 in executeBindings. Tags on the bound layouts are cleared after mapping, each
     * include is registered as a contained binding, and the invalidateAll call at the end
     * schedules the first full bind.
     */
    public DeviceActivityHoldDownQuickOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (DeviceQuickOperationHoldDownItemBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (DeviceQuickOperationNoiseControlItemBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (DeviceQuickOperationNoiseControlItemBinding) bindings[4];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (DeviceQuickOperationNoiseControlItemBinding) bindings[5];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (DeviceQuickOperationHoldDownItemBinding) bindings[6];
        setContainedBinding(this.mboundView6);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x4, the full-refresh bit, and replaces any other pending bits. Because
        // 0x4 falls inside every mask that executeBindings tests (0x7, 0x4 and 0x6), each group of
        // assignments runs, including the fixed titles and icons.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Included bindings keep their own dirty flags, so each one must be invalidated as well or
        // its views would not refresh.
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own flags are set or if any of the five included
     * bindings has pending work. The children are checked in order, and the check stops at the
     * first one that does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BindingIds.viewModel is accepted, and the cast throws ClassCastException if the
     * variable has another type. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((HoldDownQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x2 marks a new view model. It falls inside masks 0x7 and 0x6, so the next pass
        // rereads the model and hands the view model to the included bindings, but it leaves the
        // titles and icons guarded by 0x4 alone.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Local field 0 is the model LiveData registered in executeBindings; no other index is
     * registered, so any other index returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((MutableLiveData<HoldDownQuickOperationModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BindingIds.all) sets bit 0x1 and returns true, which triggers a
     * rebind. Bit 0x1 is covered only by mask 0x7, so such a change updates selections and
     * visibility without rewriting titles or re-passing the view model to the children.
     */
    public final boolean onModelChanged(MutableLiveData<HoldDownQuickOperationModel> ViewModelModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner to every included binding. A binding observes LiveData only while it has
     * a LifecycleOwner, so a child without one would not react to changes in its own LiveData.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one synchronized step, so a change that arrives during
        // this pass sets fresh bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model, its LiveData or the LiveData value is null:
        // nothing is selected or visible, and the noise-control container is set to GONE.
        LiveData<HoldDownQuickOperationModel> viewModelModel = null;
        HoldDownQuickOperationModel viewModelModelValue = null;
        boolean viewModelModelNoiseControl = false;
        boolean viewModelModelJalvoZoHelper = false;
        boolean viewModelModelNoiseTransOpenSelected = false;
        boolean viewModelModelNoiseReductionOpenSelected = false;
        boolean viewModelModelNoiseReductionCloseSelected = false;
        int viewModelModelNoiseControlViewVISIBLEViewGONE = 0;

        HoldDownQuickOperationViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModelLiveData();
                }
                // Registers the current LiveData, or null, as local field 0, so a later value
                // change reaches onFieldChange. Registering a different object replaces the
                // previous observation.
                updateLiveDataRegistration(0, viewModelModel);


                if (viewModelModel != null) {
                    // read viewModel.model.getValue()
                    viewModelModelValue = viewModelModel.getValue();
                }


                if (viewModelModelValue != null) {
                    // read viewModel.model.noiseTransOpenSelected
                    viewModelModelNoiseTransOpenSelected = viewModelModelValue.getNoiseTransOpenSelected();
                    // read viewModel.model.noiseReductionCloseSelected
                    viewModelModelNoiseReductionCloseSelected = viewModelModelValue.getNoiseReductionCloseSelected();
                    // read viewModel.model.noiseControl
                    viewModelModelNoiseControl = viewModelModelValue.isNoiseControl();
                    // read viewModel.model.noiseReductionOpenSelected
                    viewModelModelNoiseReductionOpenSelected = viewModelModelValue.getNoiseReductionOpenSelected();
                    // read viewModel.model.jalvoZoHelper
                    viewModelModelJalvoZoHelper = viewModelModelValue.isJalvoZoHelper();
                }
                    if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelModelNoiseControl) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    // read viewModel.model.noiseControl ? View.VISIBLE : View.GONE
                    viewModelModelNoiseControlViewVISIBLEViewGONE = viewModelModelNoiseControl ? View.VISIBLE : View.GONE;
        }

        // Example: if noiseControl is true, jalvoZoHelper is false and only noiseTransOpenSelected
        // is true, slot 2 is selected, slot 6 is not, the container in slot 1 is VISIBLE, and slot
        // 4 is marked visible while slots 3 and 5 are not.
        if ((dirtyFlags & 0x7L) != 0) {

                this.mboundView2.setSelected(viewModelModelNoiseControl);
                this.mboundView6.setSelected(viewModelModelJalvoZoHelper);
            this.mboundView1.setVisibility(viewModelModelNoiseControlViewVISIBLEViewGONE);
                this.mboundView3.setVisible(viewModelModelNoiseReductionOpenSelected);
                this.mboundView4.setVisible(viewModelModelNoiseTransOpenSelected);
                this.mboundView5.setVisible(viewModelModelNoiseReductionCloseSelected);
        }
        // Runs only on a full refresh (bit 0x4). These strings, icons and type numbers do not
        // depend on the model, so model or view-model changes do not rewrite them.
        if ((dirtyFlags & 0x4L) != 0) {

                this.mboundView2.setTitle(getRoot().getResources().getString(R.string.device_setting_noise_control));
                this.mboundView2.setType(106);
                this.mboundView6.setTitle(getRoot().getResources().getString(R.string.device_setting_jalvozo_helper));
                this.mboundView6.setType(105);
                this.mboundView3.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.device_noise_control_item_open));
                this.mboundView3.setSubtitle(getRoot().getResources().getString(R.string.device_noise_control_open_sub));
                this.mboundView3.setTitle(getRoot().getResources().getString(R.string.device_noise_control_open));
                this.mboundView3.setType(201);
                this.mboundView4.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.device_noise_control_item_tongtou));
                this.mboundView4.setSubtitle(getRoot().getResources().getString(R.string.device_noise_control_transparent_sub));
                this.mboundView4.setTitle(getRoot().getResources().getString(R.string.device_noise_control_transparent));
                this.mboundView4.setType(202);
                this.mboundView5.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.device_noise_control_item_close));
                this.mboundView5.setSubtitle(getRoot().getResources().getString(R.string.device_noise_control_close_sub));
                this.mboundView5.setTitle(getRoot().getResources().getString(R.string.device_noise_control_close));
                this.mboundView5.setType(203);
        }
        // Mask 0x6 covers a new view model or a full refresh but not a LiveData change (0x1),
        // because in that case the view model object itself is unchanged.
        if ((dirtyFlags & 0x6L) != 0) {

                this.mboundView2.setViewModel(viewModel);
                this.mboundView3.setViewModel(viewModel);
                this.mboundView4.setViewModel(viewModel);
                this.mboundView5.setViewModel(viewModel);
                this.mboundView6.setViewModel(viewModel);
        }
        // Runs each included binding's pending work now, after the values above were set, so the
        // child views update in this same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
