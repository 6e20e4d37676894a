/*
 * Binds one Bluetooth device entry in a card list: onCreateView caches the row's views, onBindView
 * fills name, image and state from a BluetoothDeviceCardInfo and installs click handlers, and
 * updateState maps the card's State onto the state label, error hint and settings button. Tapping
 * a disconnected or idle row tears down any DMA device connected under a different MAC, resets
 * that device's row to NONE, then starts a direct connection and shows CONNECTING. For unpaired
 * devices the row instead offers a button into the system Bluetooth settings. The last bound card
 * is kept in cardInfo and re-rendered on onResume.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.card2.DividerCardCreator;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ListCardClickEvent;
import com.baidu.duer.superapp.device.util.ConnectionStatistics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

/**
 * description: 用于展示蓝牙设备 <br>
 */

public class BluetoothDeviceCardCreator extends DividerCardCreator {
    /**
     * Last item bound to this creator; the click listeners and onResume read this field when they
     * run, not a value captured at bind time.
     */
    public BluetoothDeviceCardInfo cardInfo;
    public ImageView imageView;
    public TextView nameView;
    public TextView stateView;
    public TextView errorHintView;
    public Button openSettingButton;
    public View headerView;
    public View rootView;
    public View deliverView;

    @Override
    public int typeId() {
        // Same type id that BracketDeviceCardCreator returns, 4001.
        return 4001;
    }

    @Override
    public int layout() {
        return R.layout.device_bluetooth_list_item_layout;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        imageView = view.findViewById(R.id.image_view);
        nameView = view.findViewById(R.id.name_view);
        stateView = view.findViewById(R.id.state_txt_view);
        headerView = view.findViewById(R.id.header);
        errorHintView = view.findViewById(R.id.tv_error_hint);
        openSettingButton = view.findViewById(R.id.btn_open_setting);
        deliverView = view.findViewById(R.id.bt_deliver);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int itemRawPosition) {
        cardInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
        nameView.setText(cardInfo.getTitle());
        // Rows without an image URL use the bundled picture; otherwise Glide loads the URL
        // asynchronously into the view and falls back to the default logo if loading fails.
        if (TextUtils.isEmpty(cardInfo.getImage())) {
            imageView.setImageResource(R.drawable.device_list_card_img);
        } else {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.device_pic_default_logo);
            Glide.with(getActivity()).load(cardInfo.getImage()).apply(options).into(imageView);
        }
        // Runs before the block below, which then sets the error hint last: for DISCONNECT its
        // text becomes the card's error message, and for any other state the hint is hidden.
        updateState(cardInfo);

        // For DISCONNECT the settings button and divider view stay as updateState set them; the
        // other branch hides them so a recycled row does not keep them from an earlier bind.
        if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT) {
            errorHintView.setVisibility(View.VISIBLE);
            errorHintView.setText(cardInfo.getErrorMsg());
        } else {
            errorHintView.setVisibility(View.GONE);
            openSettingButton.setVisibility(View.GONE);
            deliverView.setVisibility(View.GONE);
        }

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only idle or disconnected rows react; taps on CONNECTING or CONNECTED rows do
                // nothing, not even the event post.
                if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT
                        || cardInfo.getState() == BluetoothDeviceCardInfo.State.NONE) {
                    // Posted before any check below, so it fires even when the tap later returns
                    // early or skips connecting.
                    EventBus.getDefault().post(new ListCardClickEvent(0));
                    DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                    if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
                        IChannelManage channelManage = dmaDevice.getChannelManage();
                        // A match of the channel's current device against either the BLE or the BT
                        // MAC of this card counts as the same device.
                        if (!TextUtils.isEmpty(channelManage.getCurrentDevice()) &&
                                (channelManage.getCurrentDevice().equals(cardInfo.getBleMac())
                                        || channelManage.getCurrentDevice().equals(cardInfo.getBtMac()))) {
                            //当前连接的设备和要连接的设备相同
                            if (!ConnectionStateEngine.isEmpty()) {
                                // Same device and ConnectionStateEngine not empty: the tap stops
                                // here without reconnecting; if the engine is empty the code falls
                                // through and connects again.
                                return;
                            }
                        } else {
                            // A different or empty current device: its row, if any, is set back to
                            // NONE and the current DMA device is destroyed before connecting to
                            // this one; with an empty MAC only the destroy happens.
                            resetDeviceStateByMac(channelManage.getCurrentDevice());
                            DeviceManager.getInstance().destroyCurrentDmaDevice();
                        }
                    }

                    // A disconnected, unpaired device is not connected directly; the user is left
                    // with the settings button that updateState shows for that case.
                    if (cardInfo.getState() == BluetoothDeviceCardInfo.State.DISCONNECT
                            && cardInfo.isUnpaired()) {
                        // 未配对时不直接连接
                    } else {
                        ConnectionStatistics.getInstance().reportPairClick(cardInfo.getTitle(), false);
                        // The connection uses the classic BT MAC, not the BLE one.
                        DeviceManager.getInstance().directConnect(cardInfo.getBtMac(),
                                cardInfo.getTitle(),
                                true);
                        // The row switches to CONNECTING locally through updateState, without an
                        // adapter notify.
                        cardInfo.setState(BluetoothDeviceCardInfo.State.CONNECTING);
                        updateState(cardInfo);
                    }
                }
            }
        });

        openSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click together with the unpaired flag, then opens the system
                // Bluetooth settings.
                ConnectionStatistics.getInstance().reportPairClick(cardInfo.getTitle(), cardInfo.isUnpaired());
                openBluetoothSettings();
            }
        });
    }

    /**
     * Renders state into the label, its drawable and colour; CONNECTING shows a guide hint,
     * CONNECTED hides it, and DISCONNECT shows the settings button and divider view only when
     * unpaired. NONE leaves the hint and button as they were.
     */
    public final void updateState(BluetoothDeviceCardInfo cardInfo) {
        // 设备状态
        BluetoothDeviceCardInfo.State state = cardInfo.getState();
        // A null state only clears the label text and returns, skipping the padding update at the
        // end.
        if (state == null) {
            stateView.setText("");
            return;
        }

        switch (state) {
            case NONE:
                stateView.setText("");
                stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateView.setTextColor(getContext().getResources().getColor(R.color.device_item_layout_txt_color));
                break;
            case CONNECTING:
                stateView.setText(R.string.device_connecting_refer);
                stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateView.setTextColor(getContext().getResources().getColor(R.color.device_item_layout_txt_color));
                errorHintView.setVisibility(View.VISIBLE);
                errorHintView.setText(R.string.device_connecting_guide_hint);
                break;
            case CONNECTED:
                errorHintView.setVisibility(View.GONE);
                stateView.setText(R.string.device_connected_refer);
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_connected_icon, 0, 0, 0);
                stateView.setTextColor(getContext().getResources().getColor(R.color.device_item_layout_txt_color));
                break;
            case DISCONNECT:
                if (cardInfo.isUnpaired()) {
                    stateView.setText(R.string.device_connect_error_unpaired);
                    stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_connect_error_icon,
                            0, 0, 0);
                    stateView.setTextColor(
                            getContext().getResources().getColor(R.color.device_item_layout_error_txt_color));
                    openSettingButton.setVisibility(View.VISIBLE);
                    deliverView.setVisibility(View.VISIBLE);
                } else {
                    stateView.setText(R.string.device_connect_error_refer);
                    stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_connect_error_icon,
                            0, 0, 0);
                    stateView.setTextColor(
                            getContext().getResources().getColor(R.color.device_item_layout_error_txt_color));
                    openSettingButton.setVisibility(View.GONE);
                    deliverView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The header gets bottom padding only while the error hint is GONE, so spacing follows
        // whichever state last changed the hint's visibility.
        if (errorHintView.getVisibility() == View.GONE) {
            headerView.setPadding(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.device_list_item_padding));
        } else {
            headerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 2;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 2;
    }

    public final void openBluetoothSettings() {
        // rootView is set in onCreateView; before that there is no context to start the activity
        // from, so nothing happens.
        if (rootView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets the settings activity start from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            rootView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(e, "get exception here");
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders from cardInfo so state changed on the shared card object while paused shows
        // on return.
        updateState(cardInfo);
    }


    /**
     * Finds the first adapter item whose BLE or BT MAC equals mac, sets it to NONE and refreshes
     * just that position; every item is cast to BluetoothDeviceCardInfo, so the adapter must hold
     * only those. For example, with mac equal to item 2's BT MAC, item 2 becomes NONE,
     * notifyItemChanged(2) runs and the scan stops. An empty mac returns at once.
     */
    public final void resetDeviceStateByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        for (int i = 0; i < getAdapter().getData().size(); i++) {
            BluetoothDeviceCardInfo deviceCardInfo = (BluetoothDeviceCardInfo)
                    getAdapter().getData().get(i).getItemData();
            if (mac.equals(deviceCardInfo.getBleMac())
                    || mac.equals(deviceCardInfo.getBtMac())) {
                deviceCardInfo.setState(BluetoothDeviceCardInfo.State.NONE);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }
}
