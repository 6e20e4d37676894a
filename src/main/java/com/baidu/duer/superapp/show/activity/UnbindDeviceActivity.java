/*
 * Lists the show devices the user owns, each with image, name, connection state and an unbind
 * button, below a header that reports the bind limit. loadDevices fills deviceList from
 * DeviceConnectionManager with owners only, and the adapter reads that field, shifting positions
 * by one because position 0 is the header. The activity registers itself as a device listener;
 * each list change reloads the devices and finishes the activity once none remain. Unbinding goes
 * to ShowDeviceBindManager; this screen reacts only to failure by requesting a refresh, and
 * otherwise changes only through onDeviceListChanged.
 */
package com.baidu.duer.superapp.show.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtils;

/**
 * desc : 解绑设备页面
 */

public class UnbindDeviceActivity extends CommonTitleActivity {

    public RecyclerView recyclerView;
    public DeviceAdapter adapter;
    /**
     * Replaced rather than cleared by loadDevices; the adapter reads this field on every bind, so
     * it always sees the latest list.
     */
    public List<ShowDevice> deviceList = new ArrayList<>();

    /**
     * Every returned device is cast to ShowDevice, so any other type throws ClassCastException.
     * Example: three devices of which two are owned give a list of two and an item count of three.
     */
    public final void loadDevices() {
        deviceList = new ArrayList<>();
        for (Object device : DeviceConnectionManager.getInstance().getDevicesContaining("general_show")) {
            final ShowDevice showDevice = (ShowDevice) device;
            if (showDevice.isOwner()) {
                deviceList.add(showDevice);
            }
        }
        // Needs adapter, so this runs only after initView; a full rebind also refreshes the header
        // counts.
        adapter.notifyDataSetChanged();
    }

    public final void initView() {
        recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        // Vertical, not reversed, so the header stays at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what delivers onDeviceListChanged to this activity.
        DeviceConnectionManager.getInstance().addDeviceListener(this);
        initView();
        loadDevices();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.show_unbind_device_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeviceListChanged(List<BaseDevice> deviceList) {
        super.onDeviceListChanged(deviceList);
        loadDevices();
        if (this.deviceList.isEmpty()) {
            finish();
        }
    }

    // 设备列表适配器，首项为头部
    public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_HEADER = 1;
        public static final int TYPE_ITEM = 2;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                // Position 1 is the first device, index 0, because the header takes position 0.
                final ShowDevice showDevice = deviceList.get(position - 1);
                // The application context ties the Glide request to the app's lifetime rather than
                // to this activity.
                Glide.with(getApplicationContext()).load(showDevice.getImage()).into(((ItemViewHolder) holder).iconView);
                ((ItemViewHolder) holder).nameView.setText(showDevice.getName());
                // 更新状态显示
                updateStateView(((ItemViewHolder) holder), showDevice);

                ((ItemViewHolder) holder).unbindView.setOnClickListener(view -> onUnbindClick(showDevice, view));
            } else if (holder instanceof HeaderViewHolder) {
                // A negative limit is shown as 0.
                int totalCount = ShowDeviceBindManager.getInstance().getMaxBindCount();
                if (totalCount < 0) {
                    totalCount = 0;
                }
                // The value comes from countOwnedShowDevices. Example: a limit of 3 and a count of
                // 2 use the has-remaining text with 3 and 2; a count of 0 or less uses the
                // no-remaining text with only 3.
                final int leftCount = ShowDeviceBindManager.getInstance().countOwnedShowDevices();
                if (leftCount <= 0) {
                    ((HeaderViewHolder) holder).headerText.setText(getString(R.string.show_unbind_device_header_text_no_remaining, totalCount));
                } else {
                    ((HeaderViewHolder) holder).headerText.setText(getString(R.string.show_unbind_device_header_text_has_remaining, totalCount, leftCount));
                }


            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_HEADER gets the device item layout.
            if (viewType == TYPE_HEADER) {
                View headerView = LayoutInflater.from(UnbindDeviceActivity.this).inflate(R.layout.show_unbind_device_header_layout, parent, false);
                return new HeaderViewHolder(headerView);
            }
            View itemView = LayoutInflater.from(UnbindDeviceActivity.this).inflate(R.layout.show_unbind_device_item_layout, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // The extra slot is the header, so an empty list still shows one row.
            return deviceList.size() + 1;
        }


        private void onUnbindClick(final ShowDevice showDevice, View unbindView) {
            // The reason string is passed through to the bind manager, whose result goes to
            // onUnbindResult.
            ShowDeviceBindManager.getInstance().unbindDevice(UnbindDeviceActivity.this, showDevice.getClientId(), showDevice.getSn(), "app_bound_devices_over_threshold", (success, code, message) -> onUnbindResult(success, code, message));
        }

        private void onUnbindResult(boolean success, int code, String message) {
            // On success nothing is done here; the list updates only when onDeviceListChanged
            // runs.
            if (!success) {
                // 失败，刷新下列表
                ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
            }
        }

        /**
         * 更新状态信息，目前有在线、离线和未知
         */
        public final void updateStateView(ItemViewHolder itemViewHolder, ShowDevice showDevice) {
            // 更新图标信息
            Drawable iconDrawable;
            // Despite its name, this is the side of the square state icon, 6 dp converted to
            // pixels.
            int padding = DensityUtils.dpToPx(getApplicationContext(), 6.0F);
            // State 2 shows the online text and icon; 0 or 3 show offline; any other value shows
            // the unknown text with the offline icon.
            if (showDevice.getConnectionState() == 2) {
                // 在线
                itemViewHolder.stateView.setText(getString(R.string.show_unbind_device_state_online_text));
                iconDrawable = getResources().getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_device_my_device_online_state);
            } else if (showDevice.getConnectionState() == 0 ||
                    showDevice.getConnectionState() == 3) {
                // 离线
                itemViewHolder.stateView.setText(getString(R.string.show_unbind_device_state_offline_text));
                iconDrawable = getResources().getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_device_my_device_offline_state);
            } else {
                // 其他情况认为未知
                itemViewHolder.stateView.setText(getString(R.string.show_unbind_device_state_unkown));
                iconDrawable = getResources().getDrawable(com.baidu.duer.superapp.commonui.R.drawable.common_device_my_device_offline_state);
            }
            // setCompoundDrawables draws nothing without bounds, so the size must be set first.
            iconDrawable.setBounds(0, 0, padding, padding);
            itemViewHolder.stateView.setCompoundDrawables(iconDrawable, null, null, null);
        }

    }

    /**
     * Holds the header text filled in by onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Caches the item row's views so binding avoids repeated findViewById calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView stateView;

        public TextView unbindView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
            stateView = itemView.findViewById(R.id.tv_state);
            unbindView = itemView.findViewById(R.id.tv_unbind);
        }
    }
}
