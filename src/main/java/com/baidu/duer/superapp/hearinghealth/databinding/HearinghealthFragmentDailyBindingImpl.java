/*
 * Concrete binding for the daily fragment that keeps view text and visibility in step with six
 * LiveData values of HearingHealthViewModel. Each LiveData gets a local field slot 0–5 and a
 * matching dirty bit 0x1–0x20; setViewModel sets 0x40 and invalidateAll sets 0x80. Change
 * callbacks and setters only OR in bits and schedule a rebind. executeBindings then takes and
 * clears the flags under the lock, re-reads and re-registers only the LiveData whose mask is hit,
 * and writes the results to the views. Every mask includes 0x40 and 0x80, so a new model or a full
 * invalidation refreshes everything.
 */
package com.baidu.duer.superapp.hearinghealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.hearinghealth.BR2;
import com.baidu.duer.superapp.hearinghealth.R;
import com.baidu.duer.superapp.hearinghealth.ui.HearingHealthBindingAdapters;
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthViewModel;
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView;

public class HearinghealthFragmentDailyBindingImpl extends HearinghealthFragmentDailyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that no expression writes to are found by id and placed in slots 6–14. Slots 0–5
        // hold the root, the tip view and the four title/value views that bindings update;
        // mapBindings locates those another way, and the constructor clears their tags.
        sViewsWithIds.put(R.id.chart, 6);
        sViewsWithIds.put(R.id.chart_tip_1, 7);
        sViewsWithIds.put(R.id.chart_tip_2, 8);
        sViewsWithIds.put(R.id.time_period_icon, 9);
        sViewsWithIds.put(R.id.time_period_label, 10);
        sViewsWithIds.put(R.id.listening_time_icon, 11);
        sViewsWithIds.put(R.id.listening_time_label, 12);
        sViewsWithIds.put(R.id.volume_range_icon, 13);
        sViewsWithIds.put(R.id.volume_range_label, 14);
    }

    /**
     * Slot 0 of the bindings array; its tag is cleared in the constructor.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Tip toggled by getEmptyFlag; it sits in slot 1 and has no typed field in the parent class.
     */
    @NonNull
    public final TextView tipView;

    /**
     * Bit set of pending work: 0x1–0x20 one per LiveData slot, 0x40 for a new view model, 0x80 for
     * full invalidation. Starts as -1L until the constructor's invalidateAll narrows it to 0x80.
     */
    public long dirtyFlags = -1L;

    public HearinghealthFragmentDailyBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 15 slots: the root and five bound views (0–5) plus the nine id-mapped views (6–14).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public HearinghealthFragmentDailyBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 6 reserves one observer slot per LiveData. Slot order in this call
        // places chartTitle at 2, timePeriodValue at 3, listeningTimeValue at 4 and
        // volumeRangeValue at 5.
        super(bindingComponent, root, 6, (HealthBarChartView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[2], (ImageView) bindings[11], (TextView) bindings[12], (TextView) bindings[4], (ImageView) bindings[9], (TextView) bindings[10], (TextView) bindings[3], (ImageView) bindings[13], (TextView) bindings[14], (TextView) bindings[5]);
        this.chartTitle.setTag(null);
        this.listeningTimeValue.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipView = (TextView) bindings[1];
        this.tipView.setTag(null);
        this.timePeriodValue.setTag(null);
        this.volumeRangeValue.setTag(null);
        // setRootTag ties this binding to the root view; invalidateAll then queues the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Slot 0
        // is getRangeText, 1 getEmptyFlag, 2 getHasData, 3 getDateText, 4 getTotalCount and 5
        // getValueText. Whatever the handler names say, the slot fixes the bit: slot n sets 1 <<
        // n.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChartTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTipVisible((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelListeningVisible((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelTimePeriod((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelListeningTime((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelVolumeRange((MutableLiveData<String>) object, fieldId);
        }
        // Unknown slots report no change to the caller.
        return false;
    }
    public final boolean onChangeViewModelChartTitle(MutableLiveData<String> ViewModelChartTitle,
            int fieldId) {
        // Only the whole-object change id BR2.__all counts. Returning true lets the caller
        // schedule a rebind, and bit 0x1 makes the next pass refresh timePeriodValue from
        // getRangeText.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTipVisible(MutableLiveData<Boolean> ViewModelTipVisible,
            int fieldId) {
        // Bit 0x2 drives tipView visibility on the next pass.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelListeningVisible(
            MutableLiveData<Boolean> ViewModelListeningVisible, int fieldId) {
        // Bit 0x4 drives chartTitle visibility.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTimePeriod(MutableLiveData<String> ViewModelTimePeriod,
            int fieldId) {
        // Bit 0x8 drives the chartTitle text.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelListeningTime(MutableLiveData<Integer> ViewModelListeningTime,
            int fieldId) {
        // Bit 0x10 drives the listening-time value.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelVolumeRange(MutableLiveData<String> ViewModelVolumeRange,
            int fieldId) {
        // Bit 0x20 drives the volume-range value.
        if (fieldId == BR2.__all) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and reset happen under the lock, so a change arriving during the pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once per pass. With a null model every value stays null or false: texts are set to
        // null, the tip is GONE and the chart title is INVISIBLE.
        HearingHealthViewModel viewModel = mViewModel;
        String viewModelRangeTextGet = null;
        int viewModelTipVisibility = 0;
        int viewModelListeningVisibility = 0;
        String viewModelTimePeriodGet = null;
        Integer viewModelListeningTimeGet = null;
        String viewModelVolumeRangeGet = null;

        // 0xff covers all eight request bits; only when one of them is set is the model read at
        // all.
        if ((dirtyFlags & 0xffL) != 0) {
            // Example: if only the emptyFlag LiveData changed, flags are 0x2. The 0xc1 test fails,
            // so range text is neither re-read nor rewritten, while the 0xc2 block below runs.
            if ((dirtyFlags & 0xc1L) != 0) {
                MutableLiveData<String> viewModelRangeText = null;
                if (viewModel != null) {
                    // read viewModel.rangeText
                    viewModelRangeText = viewModel.getRangeText();
                }
                // Re-registering on each pass moves observation to the current model's LiveData;
                // passing null drops the observer held in slot 0.
                updateLiveDataRegistration(0, viewModelRangeText);
                if (viewModelRangeText != null) {
                    viewModelRangeTextGet = viewModelRangeText.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                MutableLiveData<Boolean> viewModelTipVisible = null;
                if (viewModel != null) {
                    // read viewModel.tipVisible
                    viewModelTipVisible = viewModel.getEmptyFlag();
                }
                updateLiveDataRegistration(1, viewModelTipVisible);
                // safeUnbox turns a missing LiveData or a null value into false, so the tip stays
                // GONE until getEmptyFlag holds true.
                boolean tipVisible = ViewDataBinding.safeUnbox(viewModelTipVisible != null ? viewModelTipVisible.getValue() : null);
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (tipVisible) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                viewModelTipVisibility = tipVisible ? View.VISIBLE : View.GONE;
            }
            // Reached for bit 0x4, a new model or a full invalidation.
            if ((dirtyFlags & 0xc4L) != 0) {
                MutableLiveData<Boolean> viewModelListeningVisible = null;
                if (viewModel != null) {
                    // read viewModel.listeningVisible
                    viewModelListeningVisible = viewModel.getHasData();
                }
                updateLiveDataRegistration(2, viewModelListeningVisible);
                // As with the tip, a null LiveData or null value yields false.
                boolean listeningVisible = ViewDataBinding.safeUnbox(viewModelListeningVisible != null ? viewModelListeningVisible.getValue() : null);
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (listeningVisible) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // INVISIBLE, unlike the tip's GONE, keeps the chart title's space in the layout
                // while it is hidden.
                viewModelListeningVisibility = listeningVisible ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                MutableLiveData<String> viewModelTimePeriod = null;
                if (viewModel != null) {
                    // read viewModel.timePeriod
                    viewModelTimePeriod = viewModel.getDateText();
                }
                // Slot 3 follows getDateText, whose value becomes the chart title text below.
                updateLiveDataRegistration(3, viewModelTimePeriod);
                if (viewModelTimePeriod != null) {
                    viewModelTimePeriodGet = viewModelTimePeriod.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                MutableLiveData<Integer> viewModelListeningTime = null;
                if (viewModel != null) {
                    // read viewModel.listeningTime
                    viewModelListeningTime = viewModel.getTotalCount();
                }
                updateLiveDataRegistration(4, viewModelListeningTime);
                if (viewModelListeningTime != null) {
                    // Kept as a boxed Integer; a null is passed on to setDuration unchanged.
                    viewModelListeningTimeGet = viewModelListeningTime.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                MutableLiveData<String> viewModelVolumeRange = null;
                if (viewModel != null) {
                    // read viewModel.volumeRange
                    viewModelVolumeRange = viewModel.getValueText();
                }
                // Slot 5 follows getValueText, later handed to setDbRange.
                updateLiveDataRegistration(5, viewModelVolumeRange);
                if (viewModelVolumeRange != null) {
                    viewModelVolumeRangeGet = viewModelVolumeRange.getValue();
                }
            }
        }
        // View writes come after all reads and reuse the same masks, so each view is touched only
        // when its own source, the model or the whole binding was invalidated.
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.chartTitle, viewModelTimePeriodGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Title visibility follows getHasData, while its text follows getDateText.
            this.chartTitle.setVisibility(viewModelListeningVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Formatting of the duration, including a null value, is left to
            // HearingHealthBindingAdapters.setDuration.
            HearingHealthBindingAdapters.setDuration(this.listeningTimeValue, viewModelListeningTimeGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.tipView.setVisibility(viewModelTipVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // timePeriodValue shows getRangeText, not getDateText.
            TextViewBindingAdapter.setText(this.timePeriodValue, viewModelRangeTextGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The decibel range string is formatted by HearingHealthBindingAdapters.setDbRange.
            HearingHealthBindingAdapters.setDbRange(this.volumeRangeValue, viewModelVolumeRangeGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any request bit until executeBindings clears them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is in every mask, so the next pass re-reads all six LiveData and rewrites every
            // bound view.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR2.viewModel is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR2.viewModel == variableId) {
            setViewModel((HearingHealthViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HearingHealthViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x40 is in every mask, so swapping models refreshes all views and moves all six
            // LiveData registrations to the new model.
            dirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that viewModel changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }
}
