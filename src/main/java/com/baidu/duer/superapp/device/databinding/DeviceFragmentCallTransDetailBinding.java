/*
 * Binding for the call transcription detail layout that exposes its RecyclerView as a final field
 * and offers static factories that either inflate the layout or bind a view already inflated from
 * it. Each overload without a DataBindingComponent delegates to its sibling with DataBindingUtil's
 * default component. The single-argument inflate path uses no parent and does not attach. bindView
 * casts the result of ViewDataBinding.bind against the same layout id, so the view passed in must
 * come from that layout.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.R;

@SuppressWarnings("unchecked")
public abstract class DeviceFragmentCallTransDetailBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView callTransDetailsList;

    /**
     * Subclasses pass in the list view they found in the root; _localFieldCount is forwarded
     * unchanged to ViewDataBinding.
     */
    protected DeviceFragmentCallTransDetailBinding(DataBindingComponent _bindingComponent, View _root,
                                                   int _localFieldCount, RecyclerView callTransDetailsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callTransDetailsList = callTransDetailsList;
    }

    @NonNull
    public static DeviceFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DeviceFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false means the returned root has no parent until the
        // caller adds it somewhere.
        return DataBindingUtil.<DeviceFragmentCallTransDetailBinding>inflate(inflater,
                R.layout.device_fragment_call_trans_detail, null, false, bindingComponent);
    }

    @NonNull
    public static DeviceFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceFragmentCallTransDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Passing a root with attachToRoot true adds the inflated view to that root; with false
        // the root only supplies layout parameters.
        return DataBindingUtil.<DeviceFragmentCallTransDetailBinding>inflate(inflater,
                R.layout.device_fragment_call_trans_detail, root, attachToRoot, bindingComponent);
    }

    public static DeviceFragmentCallTransDetailBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DeviceFragmentCallTransDetailBinding bindView(@NonNull View view,
                                                                @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the view belonging to device_fragment_call_trans_detail; a view from
        // another layout would not produce this binding type.
        return (DeviceFragmentCallTransDetailBinding) bind(bindingComponent, view, R.layout.device_fragment_call_trans_detail);
    }
}
