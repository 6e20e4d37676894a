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
import com.baidu.duer.superapp.equalizer.view.EqDistributionView;
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * The binding of equalizer_fragment_equalizer_homepage (what the data binding compiler writes; there is no kapt in
 * this build). The switch shows viewModel.homepageEqSwitch and reports a user's change through the global view model
 * (bindHomePageCheckToGlobalVm); the curve shows viewModel.resultCurve, in colour when the user has an effect
 * (playerFlag); "customize" and "customize again" open the notes page (goToPage(1)).
 */
public class EqualizerFragmentEqualizerHomepageBindingImpl extends EqualizerFragmentEqualizerHomepageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audio_data_model_tv, 1);
        sViewsWithIds.put(R.id.eq_switch, 2);
        sViewsWithIds.put(R.id.eq_view, 3);
        sViewsWithIds.put(R.id.i_want_to_customize, 4);
        sViewsWithIds.put(R.id.img_bg, 5);
        sViewsWithIds.put(R.id.iv_setting_common_back, 6);
        sViewsWithIds.put(R.id.listen_model_lay, 7);
        sViewsWithIds.put(R.id.re_customize, 8);
        sViewsWithIds.put(R.id.sound_desp, 9);
        sViewsWithIds.put(R.id.sound_tv, 10);
        sViewsWithIds.put(R.id.switch_tip, 11);
        sViewsWithIds.put(R.id.tip, 12);
        sViewsWithIds.put(R.id.tip_tv, 13);
        sViewsWithIds.put(R.id.titleBar, 14);
        sViewsWithIds.put(R.id.try_Listen, 15);
        sViewsWithIds.put(R.id.tv_setting_common_title, 16);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public EqualizerFragmentEqualizerHomepageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqualizerHomepageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (TextView) bindings[1]
                , (Switch) bindings[2]
                , (EqDistributionView) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (RelativeLayout) bindings[14]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[16]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        View.OnClickListener customize = v -> {
            EqualizerViewModel vm = viewModel;
            if (vm != null) {
                vm.goToPage(1);
            }
        };
        this.descriptionView.setOnClickListener(customize);
        this.firstTextView.setOnClickListener(customize);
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
        } else if (BR2.eqGlobalVm == variableId) {
            setGlobalViewModel((EqGlobalViewModel) variable);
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
    public void setGlobalViewModel(@Nullable EqGlobalViewModel globalViewModel) {
        this.globalViewModel = globalViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR2.eqGlobalVm);
        super.requestRebind();
    }

    /** Slot 0 is homepageEqSwitch, 1 resultCurve, 2 playerFlag: any change of one binds again. */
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
        EqGlobalViewModel globalVm = globalViewModel;
        ObservableBoolean eqSwitch = vm != null ? vm.getHomepageEqSwitch() : null;
        MutableLiveData<float[]> resultCurve = vm != null ? vm.getResultCurve() : null;
        MutableLiveData<Boolean> playerFlag = vm != null ? vm.getPlayerFlag() : null;
        updateRegistration(0, eqSwitch);
        updateLiveDataRegistration(1, resultCurve);
        updateLiveDataRegistration(2, playerFlag);

        this.stateSwitch.setChecked(eqSwitch != null && eqSwitch.get());
        if (globalVm != null) {
            EqBindAdapterKt.bindHomePageCheckToGlobalVm(this.stateSwitch, globalVm);
        }
        EqBindAdapterKt.setGreyData(this.distributionView, resultCurve != null ? resultCurve.getValue() : null);
        EqBindAdapterKt.setShowingColoredPentagon(this.distributionView, playerFlag != null ? playerFlag.getValue() : null);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
