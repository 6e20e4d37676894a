package com.baidu.duer.superapp.equalizer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.equalizer.BR2;
import com.baidu.duer.superapp.equalizer.EqBindAdapterKt;
import com.baidu.duer.superapp.equalizer.R;
import com.baidu.duer.superapp.equalizer.ui.EqualizerSuccessFragment;
import com.baidu.duer.superapp.equalizer.view.EqDistributionView;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * The binding of equalizer_fragment_eq_success (what the data binding compiler writes; there is no kapt in this
 * build). The curve shows the test's ear curve (viewModel.earCurve); the switch shows viewModel.eqSwitch and sends a
 * user's change to the earphones (bindTestCheckChangeListener); the try-listen button toggles the sample
 * (toggleListenPlay), its icon and text following playState. Back and "customize again" go back through the
 * fragment's listener (onBackClick), "save and use" saves (onSaveClick).
 */
public class EqualizerFragmentEqSuccessBindingImpl extends EqualizerFragmentEqSuccessBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audio_data_model_tv, 4);
        sViewsWithIds.put(R.id.bottom_btn_lay, 5);
        sViewsWithIds.put(R.id.eq_switch, 6);
        sViewsWithIds.put(R.id.eq_view, 7);
        sViewsWithIds.put(R.id.img_bg, 8);
        sViewsWithIds.put(R.id.listen_model_lay, 9);
        sViewsWithIds.put(R.id.re_customize, 10);
        sViewsWithIds.put(R.id.retest, 11);
        sViewsWithIds.put(R.id.save_and_use, 12);
        sViewsWithIds.put(R.id.sound_desp, 13);
        sViewsWithIds.put(R.id.switch_tip, 14);
        sViewsWithIds.put(R.id.titleBar, 15);
        sViewsWithIds.put(R.id.try_Listen, 16);
        sViewsWithIds.put(R.id.tv_setting_common_title, 17);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public EqualizerFragmentEqSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (Switch) bindings[6]
                , (EqDistributionView) bindings[7]
                , (ImageView) bindings[8]
                , (ConstraintLayout) bindings[9]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (RelativeLayout) bindings[15]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[17]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        View.OnClickListener back = v -> {
            EqualizerSuccessFragment.ClickProxy proxy = listener;
            if (proxy != null) {
                proxy.onBackClick();
            }
        };
        this.mboundView1.setOnClickListener(back);
        this.layout.setOnClickListener(back);
        this.secondTextView.setOnClickListener(v -> {
            EqualizerSuccessFragment.ClickProxy proxy = listener;
            if (proxy != null) {
                proxy.onSaveClick();
            }
        });
        this.secondLayout.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.toggleListenPlay();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1fL;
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
        if (BR2.viewModel == variableId) {
            setViewModel((EqualizerViewModel) variable);
        } else if (BR2.clickProxy == variableId) {
            setListener((EqualizerSuccessFragment.ClickProxy) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable EqualizerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable EqualizerSuccessFragment.ClickProxy listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR2.clickProxy);
    }

    /** Slot 0 is eqSwitch, 1 earCurve, 2 playState: any change of one binds again. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        EqualizerViewModel vm = viewModel;
        ObservableBoolean eqSwitch = vm != null ? vm.getEqSwitch() : null;
        MutableLiveData<float[]> earCurve = vm != null ? vm.getEarCurve() : null;
        MutableLiveData<Boolean> playState = vm != null ? vm.getPlayState() : null;
        updateRegistration(0, eqSwitch);
        updateLiveDataRegistration(1, earCurve);
        updateLiveDataRegistration(2, playState);
        Boolean playing = playState != null ? playState.getValue() : null;

        this.stateSwitch.setChecked(eqSwitch != null && eqSwitch.get());
        if ((dirtyFlags & 0x8L) != 0 && vm != null) {
            EqBindAdapterKt.bindTestCheckChangeListener(this.stateSwitch, vm);
        }
        EqBindAdapterKt.setGreyData(this.distributionView, earCurve != null ? earCurve.getValue() : null);
        EqBindAdapterKt.setTryListenImg(this.mboundView2, playing);
        EqBindAdapterKt.setTryListenText(this.mboundView3, playing);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
