/*
 * Concrete binding for the noise-control row that records which variables changed as bits in
 * dirtyFlags, so executeBindings pushes only the affected values into the views. Each setter
 * stores its value, sets one bit (icon 0x1, title 0x2, type 0x4, visible 0x8, subtitle 0x10,
 * viewModel 0x20), notifies listeners and schedules a rebind. invalidateAll sets 0x40, which every
 * branch of executeBindings tests, so a full pass writes all views. A click on the root layout
 * goes through ViewClickCallback to _internalCallbackOnClick, which passes the current type to the
 * view model's applyQuickOperation. type and viewModel never reach the views and are only read at
 * click time.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.device.eventbus.BindingIds;

import callback.ViewClickCallback;

/**
 * Implementing ViewClickCallback.Listener lets the callback built in the constructor call back
 * into _internalCallbackOnClick.
 */
public class DeviceQuickOperationNoiseControlItemBindingImpl extends DeviceQuickOperationNoiseControlItemBinding implements ViewClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no included-layout table and no id-only view table
        // for this layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView stateImage;
    @Nullable
    public final View.OnClickListener clickListener;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x40.
     */
    public long dirtyFlags = -1L;

    public DeviceQuickOperationNoiseControlItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five bindings: index 0 is the root layout, 1 iconView, 2 titleView, 3 subtitleView and 4
        // stateImage, as cast in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DeviceQuickOperationNoiseControlItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateImage = (android.widget.ImageView) bindings[4];
        this.stateImage.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ViewClickCallback(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the click listener and
        // writes all current values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: any pending bits are replaced by the
                // full-refresh bit 0x40, which already covers every view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while a setter or invalidateAll has set bits that executeBindings has not
            // yet consumed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.icon == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (BindingIds.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BindingIds.type == variableId) {
            setType((java.lang.Integer) variable);
        }
        else if (BindingIds.visible == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else if (BindingIds.subtitle == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its bit under the lock, notify
     * property listeners, then request a rebind. The bit is set before the request, so the
     * scheduled pass sees it. Bit 0x1 falls inside the 0x41 mask that rebinds iconView.
     */
    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.icon = Icon;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.icon);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable java.lang.Integer Type) {
        this.type = Type;
        synchronized(this) {
            // Bit 0x4 appears in no executeBindings mask, so changing type only affects what the
            // next click passes to applyQuickOperation.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.type);
        super.requestRebind();
    }
    @Override
    public void setVisible(@Nullable java.lang.Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.visible);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.subtitle);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is likewise never tested, because the view model is only read in the click
            // callback.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because this binding registers no observable fields.
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock, so a setter called during this pass sets
        // bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable icon = this.icon;
        java.lang.String title = this.title;
        java.lang.Boolean visible = this.visible;
        java.lang.String subtitle = this.subtitle;
        int visibleViewVISIBLEViewGONE = 0;

        // 0x48 means visible changed (0x8) or a full refresh (0x40). safeUnbox turns a null
        // visible into false, so null hides stateImage with GONE instead of throwing; for example,
        // visible=null gives false, which gives View.GONE.
        if ((dirtyFlags & 0x48L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(visible)
                boolean visibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(visible);
            if((dirtyFlags & 0x48L) != 0) {
                if(visibleBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(visible) ? View.VISIBLE : View.GONE
                visibleViewVISIBLEViewGONE = (androidx.databinding.ViewDataBinding.safeUnbox(visible)) ? View.VISIBLE : View.GONE;
        }
        // 0x50 means subtitle changed (0x10) or a full refresh.
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // Only a full refresh attaches the click listener, since the listener object is created
        // once and never replaced.
        if ((dirtyFlags & 0x40L) != 0) {

            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.stateImage.setVisibility(visibleViewVISIBLEViewGONE);
        }
        // 0x41 means icon changed or a full refresh. The drawable is passed as is, including null.
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // type
        java.lang.Integer type = this.type;
        // viewModel
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // type and viewModel were copied into locals above. A null view model makes the click do
        // nothing, while a null type is passed unchanged to applyQuickOperation.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.applyQuickOperation(type);
        }
    }
}
