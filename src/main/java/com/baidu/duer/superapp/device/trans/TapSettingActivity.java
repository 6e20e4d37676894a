/*
 * Settings screen for tap gestures, with two vertical lists built from the same mode list. The
 * left list is applied through the view model's level and the right list through its mode. On
 * creation, both lists are built first. Then the stored level and mode are loaded and observed,
 * and the values that arrive preselect one item on each side. Picking an item on one side passes
 * its index to the other side's adapter through setSelectionMode. When the device is in simple tap
 * setting, a nonzero pick on both sides is refused with a dialog. Both final choices are reported
 * when the screen is destroyed.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.Entry.Resource;
import com.baidu.duer.superapp.device.trans.adapter.TapSettingAdapter;
import com.baidu.duer.superapp.device.trans.data.TapSettingMode;
import com.baidu.duer.superapp.device.trans.display.TapSettingDialog;
import com.baidu.duer.superapp.device.trans.vm.TapSettingViewModel;
import com.baidu.duer.superapp.device.util.DeviceState;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势设置页面
 */
@Route(path = "/device/TapSettingActivity")
public class TapSettingActivity extends CommonTitleActivity {

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private TapSettingAdapter leftAdapter;
    private TapSettingAdapter rightAdapter;
    /**
     * Zero-based positions into modes for the current left and right choices, starting at the
     * first entry. The selection listeners read them to detect conflicts, and onDestroy reads them
     * for reporting.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;
    /**
     * Display width in pixels, kept only to size the conflict dialog.
     */
    private int mWidth;
    private TextView simpleSettingTips;

    private TapSettingViewModel viewModel;
    /**
     * The same list instance is handed to both adapters, so both sides always offer identical
     * entries.
     */
    private List<TapSettingMode> modes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock_setting);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        // The view model is scoped to this activity, so it outlives configuration changes while
        // the activity stays alive.
        viewModel = ViewModelProviders.of(this).get(TapSettingViewModel.class);
        modes = viewModel.getTapModes();
        // Both adapters must exist before the observers are attached. Each handler touches both
        // adapters, and LiveData can deliver a stored value as soon as observe is called.
        setupLeftList();
        setupRightList();
        observeLeftSelection();
        observeRightSelection();

        simpleSettingTips = findViewById(R.id.knock_simple_setting_tips);
        // The tips view is shown only in simple tap setting, the same condition that enables the
        // conflict check.
        simpleSettingTips.setVisibility(DeviceState.INSTANCE.isSimpleKnockSetting() ? View.VISIBLE : View.GONE);
    }


    private void observeLeftSelection() {
        viewModel.loadLevelData();
        viewModel.getLevelData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The unchecked cast assumes the level LiveData carries Resource objects with
                // Integer data.
                handleLeftResource((Resource<Integer>) o);
            }

            public void handleLeftResource(@Nullable Resource<Integer> resource) {

                if (null != resource && resource.status == Resource.Status.SUCCESS) {
                    // Stored values are one-based. For example, a level of 3 becomes index 2, and
                    // 0 or any negative value falls back to index 0.
                    int index = resource.data <= 0 ? 0 : (resource.data - 1);
                    // Out-of-range values are only logged, and leftIndex keeps its previous value.
                    if (index < leftAdapter.getItemCount()) {
                        leftIndex = index;
                        // The other side's adapter is told the new index before this side marks
                        // its own item.
                        rightAdapter.setSelectionMode(leftIndex);
                        leftAdapter.selectItem(leftIndex);
                    } else {
                        Logger.t("TapSettingActivity").d("IndexOutOfBounds: l Index: " + index);
                    }

                }
            }
        });
    }

    private void observeRightSelection() {
        viewModel.loadModeData();
        viewModel.getModeData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleRightResource((Resource<Integer>) o);
            }

            public void handleRightResource(@Nullable Resource<Integer> resource) {

                // Unlike the left handler, this one does not check the status. Any non-null
                // resource is applied.
                if (null != resource) {

                    int index = resource.data <= 0 ? 0 : (resource.data - 1);
                    if (index < rightAdapter.getItemCount()) {
                        rightIndex = index;
                        leftAdapter.setSelectionMode(rightIndex);
                        rightAdapter.selectItem(rightIndex);
                    } else {
                        Logger.t("TapSettingActivity").d("IndexOutOfBounds: r Index: " + index);
                    }

                }
            }
        });
    }


    private void setupLeftList() {
        leftRecyclerView = findViewById(R.id.knock_left_setting);
        leftAdapter = new TapSettingAdapter(modes);
        leftRecyclerView.setAdapter(leftAdapter);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        leftAdapter.setOnModeSelectListener(new TapSettingAdapter.OnModeSelectListener() {
            @Override
            public void onModeSelected(int newSelectedIndex) {

                //简易设置下不允许左右同时设置功能
                if (DeviceState.INSTANCE.isSimpleKnockSetting() && rightIndex != 0 && newSelectedIndex != 0) {
                    showConflictDialog();
                } else {
                    // The index is stored before the feature is applied, so later conflict checks
                    // on the right list see the new choice.
                    leftIndex = newSelectedIndex;
                    rightAdapter.setSelectionMode(newSelectedIndex);
                    // The feature type of the chosen entry, not its index, is sent as the level.
                    applyLeftFeature(modes.get(newSelectedIndex).getFeatureType());
                }

            }
        });
    }

    private void setupRightList() {
        rightRecyclerView = findViewById(R.id.knock_right_setting);
        rightAdapter = new TapSettingAdapter(modes);
        rightRecyclerView.setAdapter(rightAdapter);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rightAdapter.setOnModeSelectListener(new TapSettingAdapter.OnModeSelectListener() {
            @Override
            public void onModeSelected(int newSelectedIndex) {

                //简易设置下不允许左右同时设置功能
                if (DeviceState.INSTANCE.isSimpleKnockSetting() && leftIndex != 0 && newSelectedIndex != 0) {
                    showConflictDialog();
                } else {
                    rightIndex = newSelectedIndex;
                    leftAdapter.setSelectionMode(newSelectedIndex);
                    // The chosen entry's feature type is sent as the mode.
                    applyRightFeature(modes.get(newSelectedIndex).getFeatureType());
                }
            }
        });
    }

    private void applyRightFeature(int featureType) {
        viewModel.setMode(featureType);
    }

    private void applyLeftFeature(int featureType) {
        viewModel.setLevel(featureType);
    }

    private void showConflictDialog() {
        TapSettingDialog dialog = new TapSettingDialog.Builder(this)
                .setTitleRes(R.string.device_knock_setting_dialog_title)
                .setContentRes(R.string.device_knock_setting_dialog_content)
                .setConfirmButtonRes(R.string.device_knock_setting_dialog_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                .create();
        // Integer division runs first. For a width of 1080, the dialog is 108 * 8 = 864 pixels
        // wide, and a width of 1085 gives the same result.
        dialog.getWindow().setLayout(mWidth / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        //打点
        TransStatistics.reportTapConflictDialogShow();
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.device_knock_setting);
    }

    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }

    //埋点上报所有设置修改
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The descriptions are reported for whatever indexes are current at teardown. These come
        // from user picks or from values loaded from the view model.
        TransStatistics.reportTapSetting(modes.get(leftIndex).getDescription(), modes.get(rightIndex).getDescription());
    }
}
