package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.calltranscription.viewmodel.CallTransListViewModel;

import app.device.eventbus.BindingIds;

/**
 * The list screen's binding: it takes the view model variable; no layout expression reads it,
 * so there is nothing to apply.
 */
public class DeviceActivityCallTransListBindingImpl extends DeviceActivityCallTransListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.bottom_call, 2);
        sViewsWithIds.put(R.id.bottom_content, 3);
        sViewsWithIds.put(R.id.bottom_text, 4);
        sViewsWithIds.put(R.id.call_trans_control_btn, 5);
        sViewsWithIds.put(R.id.call_trans_list_empty_image, 6);
        sViewsWithIds.put(R.id.call_trans_recording_title, 7);
        sViewsWithIds.put(R.id.call_trans_recording_title_divider, 8);
        sViewsWithIds.put(R.id.call_trans_recording_title_icon, 9);
        sViewsWithIds.put(R.id.call_trans_time, 10);
        sViewsWithIds.put(R.id.call_trans_title, 11);
        sViewsWithIds.put(R.id.call_trans_wave, 12);
        sViewsWithIds.put(R.id.extra_arrows, 13);
        sViewsWithIds.put(R.id.fragment_call_trans_recording, 14);
        sViewsWithIds.put(R.id.middle_content, 15);
        sViewsWithIds.put(R.id.recycler_list, 16);
        sViewsWithIds.put(R.id.search_btn, 17);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceActivityCallTransListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private DeviceActivityCallTransListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (com.baidu.duer.superapp.device.voicenote.view.RecordWaveView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.FrameLayout) bindings[14]
                , (android.view.View) bindings[15]
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (android.widget.ImageView) bindings[17]
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingIds.viewModel == variableId) {
            setViewModel((CallTransListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CallTransListViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
