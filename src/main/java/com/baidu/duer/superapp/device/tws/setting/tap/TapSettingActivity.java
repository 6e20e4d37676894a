/*
 * Lets the user pick a tap action for the left and the right earbud from two lists built from the
 * view model's modes. Each click goes through the activity's listener, which either refuses it
 * with a warning dialog or stores the position and sends the mode's feature type to the view
 * model. Saved settings come back as Resource<Integer> LiveData and are turned into list positions
 * that update the selection fields and the adapters. Each side's selection is also passed to the
 * other side's adapter as its selectedIndex, and the adapter uses it for the same refusal rule.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.duer.superapp.device.util.VadSettings;

import java.util.ArrayList;
import java.util.List;

import app.statistics2.StatisticsEvents;
import logging.Logger2;

/**
 * Function : 敲击操作设置页面
 */
@Route(path = "/device/TapSettingActivity")
public class TapSettingActivity extends CommonTitleActivity {

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private TapSettingAdapter leftAdapter;
    private TapSettingAdapter rightAdapter;
    /**
     * These hold list positions, not feature types; position 0 is the first mode, which the dialog
     * rule always allows. onDestroy reads them as indexes into modes.
     */
    private int leftSelected = 0;
    private int rightSelected = 0;
    private int screenWidth;
    /**
     * Replaced in onCreate by the view model's list. Both adapters get this same list, so each
     * mode's select flag is shared between them.
     */
    private List<TapSettingMode> modes = new ArrayList<>();
    private TextView simpleSettingTips;

    private TapSettingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock_setting);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Kept for sizing the warning dialog.
        screenWidth = wm.getDefaultDisplay().getWidth();

        viewModel = ViewModelProviders.of(this).get(TapSettingViewModel.class);
        // Must be set before the list init methods, which hand this list to the adapters.
        modes = viewModel.getModes();


        initLeftList();
        initRightList();
        // The list init methods run first because the observers write to both adapters. Each
        // observe method triggers its load before subscribing.
        observeLeftSelection();
        observeRightSelection();

        simpleSettingTips = findViewById(R.id.knock_simple_setting_tips);
        // The tips line shows only while VadSettings reports tap setting enabled, the same flag
        // that gates the click rule.
        simpleSettingTips.setVisibility(VadSettings.INSTANCE.getTapSettingEnabled() ? View.VISIBLE : View.GONE);
    }


    private void initLeftList() {
        leftRecyclerView = findViewById(R.id.knock_left_setting);
        leftAdapter = new TapSettingAdapter(modes);
        leftRecyclerView.setAdapter(leftAdapter);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leftAdapter.setListener(new TapSettingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only one side may use a non-default tap action while VAD is on
                if (VadSettings.INSTANCE.getTapSettingEnabled() && rightSelected != 0 && position != 0) {
                    showKnockSettingDialog();
                    return;
                }
                // Stores the position and tells the right adapter about it for its own check. It
                // then saves the mode's feature type, not the position.
                leftSelected = position;
                rightAdapter.setSelectedIndex(position);
                setLeftFeature(modes.get(position).getFeatureType());
            }
        });
    }

    private void initRightList() {
        rightRecyclerView = findViewById(R.id.knock_right_setting);
        rightAdapter = new TapSettingAdapter(modes);
        rightRecyclerView.setAdapter(rightAdapter);
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rightAdapter.setListener(new TapSettingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same rule as the left list, with the sides swapped.
                if (VadSettings.INSTANCE.getTapSettingEnabled() && leftSelected != 0 && position != 0) {
                    showKnockSettingDialog();
                    return;
                }
                rightSelected = position;
                leftAdapter.setSelectedIndex(position);
                setRightFeature(modes.get(position).getFeatureType());
            }
        });
    }

    private void setLeftFeature(int featureType) {
        viewModel.setLeftSetting(featureType);
    }

    private void setRightFeature(int featureType) {
        viewModel.setRightSetting(featureType);
    }

    private void observeLeftSelection() {
        viewModel.loadLeftSetting();
        viewModel.getLeftLiveData().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(@Nullable Resource<Integer> resource) {
                if (resource != null && resource.status == Resource.Status.SUCCESS) {
                    // Stored values are one-based. For example, data 3 gives position 2, and data
                    // 1, 0 or any negative value gives position 0.
                    int lIndex = resource.data - 1;
                    lIndex = lIndex <= 0 ? 0 : lIndex ;
                    // A position past the end of the list is only logged, and the adapters and
                    // leftSelected are left unchanged.
                    if (lIndex < leftAdapter.getItemCount()) {
                        leftSelected = lIndex;
                        // Updates the other adapter's selectedIndex and marks this row. selectItem
                        // does not clear the other rows.
                        rightAdapter.setSelectedIndex(leftSelected);
                        leftAdapter.selectItem(leftSelected);
                    } else {
                        Logger2.tag("TapSettingActivity")
                            .d("IndexOutOfBounds: l Index: " + lIndex);
                    }
                }
            }
        });
    }

    private void observeRightSelection() {
        viewModel.loadRightSetting();
        viewModel.getRightLiveData().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(@Nullable Resource<Integer> resource) {
                if (resource != null && resource.status == Resource.Status.SUCCESS) {
                    // Same mapping as the left side; for example, data 2 gives position 1.
                    int rIndex = resource.data - 1;
                    rIndex = rIndex <= 0 ? 0 : rIndex;
                    if (rIndex < rightAdapter.getItemCount()) {
                        rightSelected = rIndex;
                        leftAdapter.setSelectedIndex(rightSelected);
                        rightAdapter.selectItem(rightSelected);
                    } else {
                        Logger2.tag("TapSettingActivity")
                            .d("IndexOutOfBounds: r Index: " + rIndex);
                    }
                }
            }
        });
    }

    private void showKnockSettingDialog() {
        TapSettingDialog dialog = new TapSettingDialog.Builder(this)
                .setTitleRes(R.string.device_knock_setting_dialog_title)
                .setMessageResOnly(R.string.device_knock_setting_dialog_content)
                .setConfirmButton(R.string.device_knock_setting_dialog_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create();

        // Width is 80% of the screen with integer division first. For example, 1080 gives 864 and
        // 1079 gives 856.
        dialog.getWindow().setLayout(screenWidth / 10 * 8, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Reported each time the refusal dialog is shown.
        StatisticsEvents.reportTapSettingWarningDialogDisplayed();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.device_knock_setting);
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the final mode descriptions for both sides, looked up by their stored positions.
        StatisticsEvents.reportPageExit(modes.get(leftSelected).getDescription(),
                modes.get(rightSelected).getDescription());
    }
}
