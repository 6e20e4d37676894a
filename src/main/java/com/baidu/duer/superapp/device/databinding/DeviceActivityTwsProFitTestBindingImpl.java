/*
 * Concrete binding for the fit test layout: it maps nineteen view slots, keeps three extra bound
 * views of its own, and renders a TordaTecState read from the view model's uiState LiveData. In
 * mDirtyFlags, bit 0x1 marks a change of that LiveData, 0x2 a new view model and 0x4 a full
 * refresh. onModelChanged, setViewModel and invalidateAll set these bits and request a rebind.
 * executeBindings clears the flags, reads the state once, derives visibility and text colors from
 * four booleans, and writes texts, the enabled state, visibility and colors to the views in a
 * single block.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel;

import app.tordatec.TordaTecState;

import app.device.eventbus.BindingIds;

public class DeviceActivityTwsProFitTestBindingImpl extends DeviceActivityTwsProFitTestBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts. The ids below map views that have no bound values to
        // slots 10 to 18, after the tagged bound views in slots 0 to 9.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fit_detection_content, 10);
        sViewsWithIds.put(R.id.icon_bomb, 11);
        sViewsWithIds.put(R.id.icon_bomb_title, 12);
        sViewsWithIds.put(R.id.icon_anc, 13);
        sViewsWithIds.put(R.id.icon_anc_title, 14);
        sViewsWithIds.put(R.id.image_left, 15);
        sViewsWithIds.put(R.id.image_right, 16);
        sViewsWithIds.put(R.id.fit_detection_failed, 17);
        sViewsWithIds.put(R.id.fit_detection_failed_title, 18);
    }

    /**
     * Slot 5 is VISIBLE only while the test is in progress, the reverse of bombContainer.
     */
    @NonNull
    public final LinearLayout mboundView5;

    /**
     * Slot 7; its text and color come from the state's left status and left result, and
     * rightStatus in slot 8 mirrors this for the right side.
     */
    @NonNull
    public final TextView leftStatus;

    @NonNull
    public final TextView rightStatus;

    /**
     * Nineteen slots cover indexes 0 to 18, the highest index mapped above.
     */
    public DeviceActivityTwsProFitTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * The slot order must match the base constructor's parameter order; for example, slot 9 is
     * startButton and slot 6 is bombContainer. Tags are cleared on the tag-mapped slots 0 to 9,
     * and the invalidateAll call at the end schedules the first full bind.
     */
    public DeviceActivityTwsProFitTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[17]
                , (TextView) bindings[18]
                , (ConstraintLayout) bindings[6]
                , (ImageView) bindings[13]
                , (TextView) bindings[14]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (FrameLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.startButton.setTag(null);
        this.bombContainer.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.leftStatus = (TextView) bindings[7];
        this.leftStatus.setTag(null);
        this.rightStatus = (TextView) bindings[8];
        this.rightStatus.setTag(null);
        this.fitDetectionFrame.setTag(null);
        this.fitDetectionHint.setTag(null);
        this.fitDetectionSubtitle.setTag(null);
        this.leftLabel.setTag(null);
        this.rightLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x4. Every update in executeBindings is guarded by mask
        // 0x7, so a full refresh rewrites the same views that a model change does.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * There are no included bindings, so only this binding's own flags are checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BindingIds.viewModel is accepted, and the cast throws ClassCastException if the
        // variable has a different type. Any other id returns false.
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((TwsProFitDetectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TwsProFitDetectionViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x2 makes the next pass fetch uiState from the new view model and move the LiveData
        // registration to it.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Local field 0 is the uiState LiveData registered in executeBindings; any other index returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((MutableLiveData<TordaTecState>) object, fieldId);
        }
        return false;
    }

    /**
     * Only BindingIds.all sets bit 0x1 and returns true, so a rebind follows. Any other field id
     * returns false and leaves the flags unchanged.
     */
    public final boolean onModelChanged(MutableLiveData<TordaTecState> ViewModelModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so an update that arrives during this pass
        // marks new bits and causes another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model, the LiveData or its value is null: null texts,
        // a disabled button, and every flag and result false.
        TwsProFitDetectionViewModel viewModel = mViewModel;
        LiveData<TordaTecState> viewModelUiState = null;
        TordaTecState viewModelUiStateValue = null;
        String viewModelUiStateButtonText = null;
        boolean viewModelUiStateButtonEnabled = false;
        String viewModelUiStateLeftStatus = null;
        String viewModelUiStateRightStatus = null;
        String viewModelUiStateLeftLabel = null;
        String viewModelUiStateRightLabel = null;
        boolean viewModelUiStateInProgress = false;
        boolean viewModelUiStateDone = false;
        boolean viewModelUiStateLeftResult = false;
        boolean viewModelUiStateRightResult = false;
        int bombContainerVisibility = 0;
        int mboundView5Visibility = 0;
        int fitDetectionHintVisibility = 0;
        int fitDetectionSubtitleVisibility = 0;
        int leftStatusTextColor = 0;
        int rightStatusTextColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.uiState
                viewModelUiState = viewModel.getUiState();
            }
            // Registers the current LiveData, or null, at local field 0. A later value change then
            // arrives through onFieldChange, provided a LifecycleOwner is set on this binding.
            updateLiveDataRegistration(0, viewModelUiState);


            if (viewModelUiState != null) {
                // read viewModel.uiState.getValue()
                viewModelUiStateValue = viewModelUiState.getValue();
            }


            // Example: a state with inProgress true, done false, leftResult true and rightResult
            // false hides bombContainer and shows mboundView5. It keeps the hint VISIBLE with the
            // subtitle GONE, and it colors leftStatus green and rightStatus red.
            if (viewModelUiStateValue != null) {
                viewModelUiStateLeftLabel = viewModelUiStateValue.getLeftLabel();
                viewModelUiStateButtonEnabled = viewModelUiStateValue.getButtonEnabled();
                viewModelUiStateRightLabel = viewModelUiStateValue.getRightLabel();
                viewModelUiStateInProgress = viewModelUiStateValue.getInProgress();
                viewModelUiStateDone = viewModelUiStateValue.getDone();
                viewModelUiStateRightResult = viewModelUiStateValue.getRightResult();
                viewModelUiStateButtonText = viewModelUiStateValue.getButtonText();
                viewModelUiStateLeftStatus = viewModelUiStateValue.getLeftStatus();
                viewModelUiStateRightStatus = viewModelUiStateValue.getRightStatus();
                viewModelUiStateLeftResult = viewModelUiStateValue.getLeftResult();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelUiStateInProgress) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelUiStateDone) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelUiStateRightResult) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelUiStateLeftResult) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // the bomb container is hidden while the test runs, the other container shown instead
            bombContainerVisibility = viewModelUiStateInProgress ? View.GONE : View.VISIBLE;
            mboundView5Visibility = viewModelUiStateInProgress ? View.VISIBLE : View.GONE;
            fitDetectionHintVisibility = viewModelUiStateDone ? View.GONE : View.VISIBLE;
            fitDetectionSubtitleVisibility = viewModelUiStateDone ? View.VISIBLE : View.GONE;
            // getColorFromResource resolves the color id through the given view's context each
            // time the state changes.
            rightStatusTextColor = getColorFromResource(rightStatus,
                    viewModelUiStateRightResult ? R.color.device_tws_pro_green : R.color.device_tws_pro_red);
            leftStatusTextColor = getColorFromResource(leftStatus,
                    viewModelUiStateLeftResult ? R.color.device_tws_pro_green : R.color.device_tws_pro_red);
        }
        // Every view write is guarded by the same mask, so any dirty bit rewrites all twelve bound
        // properties together.
        if ((dirtyFlags & 0x7L) != 0) {

            this.startButton.setEnabled(viewModelUiStateButtonEnabled);
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            TextViewBindingAdapter.setText(this.startButton, viewModelUiStateButtonText);
            this.bombContainer.setVisibility(bombContainerVisibility);
            this.mboundView5.setVisibility(mboundView5Visibility);
            TextViewBindingAdapter.setText(this.leftStatus, viewModelUiStateLeftStatus);
            this.leftStatus.setTextColor(leftStatusTextColor);
            TextViewBindingAdapter.setText(this.rightStatus, viewModelUiStateRightStatus);
            this.rightStatus.setTextColor(rightStatusTextColor);
            this.fitDetectionHint.setVisibility(fitDetectionHintVisibility);
            this.fitDetectionSubtitle.setVisibility(fitDetectionSubtitleVisibility);
            TextViewBindingAdapter.setText(this.leftLabel, viewModelUiStateLeftLabel);
            TextViewBindingAdapter.setText(this.rightLabel, viewModelUiStateRightLabel);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
