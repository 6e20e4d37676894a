package com.baidu.duer.superapp.equalizer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.device.view.SimpleVideoView;
import com.baidu.duer.superapp.equalizer.BR;
import com.baidu.duer.superapp.equalizer.EqBindAdapterKt;
import com.baidu.duer.superapp.equalizer.EqState;
import com.baidu.duer.superapp.equalizer.R;
import com.baidu.duer.superapp.equalizer.ui.EqualizerCustomFragment;
import com.baidu.duer.superapp.equalizer.view.CountDownView;
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel;

/**
 * The binding of equalizer_fragment_eq_custom (what the data binding compiler writes; there is no kapt in this
 * build). The test's state (viewModel.state) drives the count-down (bindEqState, with the fragment's listener), the
 * animation's and the progress bar's visibility and the tip (bindTipText, with the band played, bandIndex); the
 * counter shows currentIndex over bandCountLabel. Clicks: back (listener.onBackClick), heard / not heard
 * (onHeard / onNotHeard), next (its text nextButtonText; saveAndNext) and test again (reTest).
 */
public class EqualizerFragmentEqCustomBindingImpl extends EqualizerFragmentEqCustomBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anim_view, 5);
        sViewsWithIds.put(R.id.anim_view_holder, 6);
        sViewsWithIds.put(R.id.current_count, 7);
        sViewsWithIds.put(R.id.iv_setting_common_back, 8);
        sViewsWithIds.put(R.id.max_count, 9);
        sViewsWithIds.put(R.id.placeholder, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.re_test, 12);
        sViewsWithIds.put(R.id.bottom_btn_lay, 13);
        sViewsWithIds.put(R.id.titleBar, 14);
        sViewsWithIds.put(R.id.tv_1, 15);
        sViewsWithIds.put(R.id.tv_setting_common_title, 16);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CountDownView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public EqualizerFragmentEqCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private EqualizerFragmentEqCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (SimpleVideoView) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[7]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (Placeholder) bindings[10]
                , (ProgressBar) bindings[11]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CountDownView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.secondImageView.setOnClickListener(v -> {
            EqualizerCustomFragment.BackClickListener backListener = listener;
            if (backListener != null) {
                backListener.onBackClick();
            }
        });
        this.mboundView2.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onHeard();
            }
        });
        this.mboundView3.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onNotHeard();
            }
        });
        this.mboundView4.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.saveAndNext();
            }
        });
        this.firstLayout.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.reTest();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x7fL;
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
        if (BR.viewModel == variableId) {
            setViewModel((EqualizerViewModel) variable);
        } else if (BR.listener == variableId) {
            setListener((EqualizerCustomFragment.BackClickListener) variable);
        } else if (BR.countDownListener == variableId) {
            setCountDownListener((CountDownView.CountDownListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable EqualizerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable EqualizerCustomFragment.BackClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.listener);
    }

    @Override
    public void setCountDownListener(@Nullable CountDownView.CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.countDownListener);
        super.requestRebind();
    }

    /** Slot 0 is state, 1 currentIndex, 2 bandIndex, 3 nextButtonText: any change of one binds again. */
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
        MutableLiveData<EqState> state = vm != null ? vm.getState() : null;
        ObservableInt currentIndex = vm != null ? vm.getCurrentIndex() : null;
        ObservableInt bandIndex = vm != null ? vm.getBandIndex() : null;
        MutableLiveData<String> nextButtonText = vm != null ? vm.getNextButtonText() : null;
        updateLiveDataRegistration(0, state);
        updateRegistration(1, currentIndex);
        updateRegistration(2, bandIndex);
        updateLiveDataRegistration(3, nextButtonText);
        EqState stateValue = state != null ? state.getValue() : null;

        // As the generated code does, each adapter runs only when what it reads changed: a bind with READY starts
        // the count-down again, so it must not follow a change of the counter.
        if ((dirtyFlags & 0x40L) != 0) {
            EqBindAdapterKt.setCountDownListener(this.mboundView1, countDownListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            EqBindAdapterKt.setCountDownState(this.mboundView1, stateValue);
            EqBindAdapterKt.setScrolling(this.videoView, stateValue);
            EqBindAdapterKt.setProgressVis(this.progressBar, stateValue);
        }
        if ((dirtyFlags & 0x15L) != 0 && stateValue != null) {
            EqBindAdapterKt.setTipText(this.thirdTextView, stateValue, bandIndex != null ? bandIndex.get() : 0);
        }
        TextViewBindingAdapter.setText(this.textView, currentIndex != null ? String.valueOf(currentIndex.get()) : null);
        TextViewBindingAdapter.setText(this.secondTextView, vm != null ? vm.getBandCountLabel() : null);
        TextViewBindingAdapter.setText(this.mboundView4, nextButtonText != null ? nextButtonText.getValue() : null);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
