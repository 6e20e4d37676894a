/*
 * Hosts a Bluetooth device list built by Skeleton inside a plain frame layout. It forwards each
 * activity lifecycle callback to that container. The container is created in onCreate, and the
 * forwarding callbacks rely on it being set by then.
 */
package com.baidu.duer.superapp.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.container.BluetoothDeviceListContainer;

/**
 * 智能蓝牙设备列表页
 */
@Route(path = "/device/DmaDeviceListActivity")
public class DmaDeviceListActivity extends CommonTitleActivity
{

    public FrameLayout rootLayout;

    /**
     * Holds the list; onActivityResult, onSaveInstanceState and the lifecycle overrides pass their
     * calls on to it.
     */
    public BluetoothDeviceListContainer listContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dma_list_activity);

        rootLayout = (FrameLayout) this.findViewById(R.id.device_root);

        ListInfo listInfo = new ListInfo();
        listInfo.setIsFooterViewInvisible(true);
        listInfo.title = "智能蓝牙设备";
        // Looked up under the key "device.bluetooth.list"; the cast assumes Skeleton returns a
        // BluetoothDeviceListContainer for that key.
        listContainer = (BluetoothDeviceListContainer) Skeleton.getInstance()
                .generateContainer("device.bluetooth.list", listInfo);

        // The view is created against rootLayout, added at full size, and only then is the
        // container's onCreate called.
        View listContainerView = listContainer.onCreateView(this, null, rootLayout, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(listContainerView, layoutParams);
        listContainer.onCreate();
    }

    @Override
    public String getTitleName() {
        // The title bar text is left empty; the list's own title is set through ListInfo above.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container only gets onDestroyView here, after the activity's own onDestroy.
        listContainer.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        listContainer.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        listContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listContainer.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listContainer.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        listContainer.onStop();
    }
}
