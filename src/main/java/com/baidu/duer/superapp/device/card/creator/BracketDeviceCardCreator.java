/*
 * Renders a device row for a single-choice list: connected devices show a connected label, others
 * show a select icon, and tapping an unconnected, unselected row makes it the only selected item
 * and posts a ModeEvent. Selection lives in each BluetoothDeviceCardInfo's item-select flag, so
 * clearSelection and the adapter refresh must run together for the icons to update.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.card2.DividerCardCreator;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.ModeEvent;
import org.greenrobot.eventbus.EventBus;

public class BracketDeviceCardCreator extends DividerCardCreator {
    public BluetoothDeviceCardInfo cardInfo;
    public ImageView imageView;
    public TextView nameView;
    public TextView stateView;
    public ImageView selectImageView;
    public View headerView;
    public View rootView;

    @Override
    public int typeId() {
        // Returns 4001, the same id as BluetoothDeviceCardCreator.
        return 4001;
    }

    @Override
    public int layout() {
        return R.layout.device_bracket_list_item_layout;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        imageView = view.findViewById(R.id.image_view);
        nameView = view.findViewById(R.id.name_view);
        stateView = view.findViewById(R.id.state_txt_view);
        selectImageView = view.findViewById(R.id.state_item_select);
        headerView = view.findViewById(R.id.header);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int itemRawPosition) {
        cardInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
        nameView.setText(cardInfo.getTitle());
        // The bracket header image is used when the device is connected or its title starts with
        // the localized bracket name string; any other row gets the default image.
        if (cardInfo.getState() == BluetoothDeviceCardInfo.State.CONNECTED || (!TextUtils.isEmpty(cardInfo.getTitle())
                && cardInfo.getTitle().startsWith(rootView.getContext().getString(R.string.device_connect_bracket_name)))) {
            imageView.setImageResource(R.drawable.device_bracket_list_card_header);
        } else {
            imageView.setImageResource(R.drawable.device_bracket_list_card_header_default);
        }
        updateState(cardInfo);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connected or already selected rows ignore taps, so tapping the current selection
                // again does not re-post the event.
                if (cardInfo.getState() != BluetoothDeviceCardInfo.State.CONNECTED && !cardInfo.isItemSelect()) {
                    // Clearing every item before setting this one keeps at most one selected;
                    // notifyDataSetChanged then redraws all rows so the old selection's icon
                    // updates too.
                    clearSelection();
                    cardInfo.setItemSelect(true);
                    getAdapter().notifyDataSetChanged();
                    EventBus.getDefault().post(new ModeEvent(0));
                }
            }
        });
    }

    /**
     * Sets the first item whose BLE or BT MAC equals mac back to NONE and refreshes only that row;
     * an empty mac is ignored, and every adapter item must be a BluetoothDeviceCardInfo.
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

    public final void clearSelection() {
        // Only clears the flags on the data; the caller notifies the adapter afterwards.
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            BluetoothDeviceCardInfo deviceCardInfo = (BluetoothDeviceCardInfo) getAdapter().getData().get(i).getItemData();
            deviceCardInfo.setItemSelect(false);
        }
    }

    public final void updateState(BluetoothDeviceCardInfo cardInfo) {
        // 设备状态
        BluetoothDeviceCardInfo.State state = cardInfo.getState();
        // With a null state the method returns before touching icon or label visibility, so a
        // recycled row keeps what the previous bind set.
        if (state == null) {
            stateView.setText("");
            return;
        }
        // Default layout is the select icon, pressed or normal by isItemSelect, with the label
        // hidden; CONNECTED swaps this for a visible connected label.
        selectImageView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        if (cardInfo.isItemSelect) {
            selectImageView.setImageResource(R.drawable.device_bracket_item_select_press);
        } else {
            selectImageView.setImageResource(R.drawable.device_bracket_item_select_normal);
        }
        switch (state) {
            case CONNECTED:
                stateView.setVisibility(View.VISIBLE);
                selectImageView.setVisibility(View.GONE);
                stateView.setText(R.string.device_connected_refer);
                break;
            default:
                break;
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

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies state and selection from the last bound card on resume.
        updateState(cardInfo);
    }
}
