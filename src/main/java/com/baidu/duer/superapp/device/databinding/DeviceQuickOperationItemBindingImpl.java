/*
 * Drives one quick-operation item row: a label text, a value text and a selection icon inside a
 * ConstraintLayout. The label shows the name for this row's type number, and the value shows the
 * name for the number that the view model's LiveData map assigns to that type. The icon is visible
 * only when selected is true. The LiveData is observed as local field 0, so a new value sets flag
 * 0x1 through onFieldChange and the value text is recomputed on the next executeBindings. Clicking
 * the label asks the view model to open the hold-down setting for this row's type.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

import app.device.eventbus.BindingIds;

import callback.ViewClickCallback;

public class DeviceQuickOperationItemBindingImpl extends DeviceQuickOperationItemBinding implements ViewClickCallback.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This is the label's click listener, created in the constructor with this binding as listener
     * and source id 1.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public DeviceQuickOperationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DeviceQuickOperationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the view model's quickOperationLiveData;
        // the three views come from binding slots 3, 2 and 1.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.selectedIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        mCallback1 = new ViewClickCallback(this, 1);
        // Starts with only 0x10 set, so the first pass computes every view and attaches the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This row uses the isSelected id for its selected value, while type and viewModel use
        // their own ids. An unknown id returns false.
        if (BindingIds.isSelected == variableId) {
            setSelected((Boolean) variable);
        }
        else if (BindingIds.type == variableId) {
            setType((Integer) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((TwsProQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // The setters own these bits: selected 0x2, type 0x4 and view model 0x8. Bit 0x1 is
            // kept for LiveData changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.isSelected);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable Integer Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.type);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable TwsProQuickOperationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onDataChanged((androidx.lifecycle.MutableLiveData<QuickOperationModel>) object, fieldId);
        }
        return false;
    }
    public final boolean onDataChanged(androidx.lifecycle.MutableLiveData<QuickOperationModel> Data, int fieldId) {
        // Only the catch-all field id marks the value dirty, and returning true tells the base
        // class that a rebind is needed.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<QuickOperationModel> viewModelQuickOperationLiveData = null;
        java.lang.Boolean selected = mSelected;
        java.lang.String viewModelQuickOperationLiveDataGetValueMapJavaLangObjectNullTypeJavaLangStringLabelText = null;
        java.lang.String midTypeS = null;
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = mViewModel;
        int selectedViewVISIBLEViewGONE = 0;
        java.lang.Integer type = mType;
        boolean selectedJavaLangBooleanTrueSelectedBooleanJavaLangObjectNull = false;
        com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel quickOperationLiveDataGetValue = null;
        java.util.HashMap<java.lang.Integer,java.lang.Integer> quickOperationLiveDataGetValueMapJavaLangObjectNullType = null;
        int typeJavaLangObjectNull = 0;

        // Mask 0x12 means selected or invalidate. A null selected value unboxes to false, so the
        // icon becomes GONE.
        if ((dirtyFlags & 0x12L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(selected)
                selectedJavaLangBooleanTrueSelectedBooleanJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x12L) != 0) {
                if(selectedJavaLangBooleanTrueSelectedBooleanJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read selected ? View.VISIBLE : View.GONE
                selectedViewVISIBLEViewGONE = (selectedJavaLangBooleanTrueSelectedBooleanJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0x1d covers LiveData (0x1), type (0x4), view model (0x8) and invalidate (0x10),
        // which are all the inputs of the value text. A null type unboxes to 0.
        if ((dirtyFlags & 0x1dL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(type)
                typeJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(type);


            // With no view model the LiveData stays null. The registration below then drops any
            // earlier observation, and the value text becomes getStringByType(0).
            if (viewModel != null) {
                // read viewModel.quickOperationLiveData
                viewModelQuickOperationLiveData = viewModel.getQuickOperationLiveData();
            }

            // Registering again on every pass keeps slot 0 on the current view model's LiveData,
            // so replacing the view model moves the observation to the new one.
            updateLiveDataRegistration(0, viewModelQuickOperationLiveData);
            // The label depends only on type, so it is recomputed only for 0x4 or 0x10. midTypeS
            // stays null otherwise, but the label is not written in that case either.
            if ((dirtyFlags & 0x14L) != 0) {

                    // read QuickOperationModel.getStringByType(type)
                    midTypeS = QuickOperationModel.getStringByType(typeJavaLangObjectNull);
            }

                    if (viewModelQuickOperationLiveData != null) {
                        // read viewModel.quickOperationLiveData.getValue
                        quickOperationLiveDataGetValue = viewModelQuickOperationLiveData.getValue();
                    }

                    // A missing model, a missing map or a map without this type all give null,
                    // which unboxes to 0 before the name lookup. For example, type 2 with the map
                    // {2=5} shows getStringByType(5), and an empty map shows getStringByType(0).
                    if (quickOperationLiveDataGetValue != null) {
                        // read viewModel.quickOperationLiveData.getValue.map
                        quickOperationLiveDataGetValueMapJavaLangObjectNullType = quickOperationLiveDataGetValue.getMap();
                    }


                // read QuickOperationModel.getStringByType(viewModel.quickOperationLiveData.getValue.map[type])
                viewModelQuickOperationLiveDataGetValueMapJavaLangObjectNullTypeJavaLangStringLabelText = com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel.getStringByType(androidx.databinding.ViewDataBinding.safeUnbox(quickOperationLiveDataGetValueMapJavaLangObjectNullType != null ? quickOperationLiveDataGetValueMapJavaLangObjectNullType.get(typeJavaLangObjectNull) : null));
        }

        if ((dirtyFlags & 0x12L) != 0) {
            // GONE removes the icon from layout instead of only hiding it.
            this.selectedIcon.setVisibility(selectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelQuickOperationLiveDataGetValueMapJavaLangObjectNullTypeJavaLangStringLabelText);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, midTypeS);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The click listener goes on the label, not the root, and is attached only on full
            // invalidation.
            this.labelText.setOnClickListener(mCallback1);
        }
    }
    /**
     * Reads mType and mViewModel at click time. With no view model the click does nothing, and a
     * null type is passed on unchanged.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel.openHoldDownSetting(type)
        java.lang.Integer viewModelType = mType;
        // viewModel
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.openHoldDownSetting(viewModelType);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.quickOperationLiveData
        flag 1 (0x2L): selected
        flag 2 (0x4L): type
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): selected is false
        flag 6 (0x40L): selected is true
    flag mapping end*/
}
