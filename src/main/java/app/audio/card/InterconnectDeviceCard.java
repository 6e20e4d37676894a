/*
 * Shows one device row with icon, ellipsized name, optional description, a state dot and label,
 * and a selected mark, and lets a tap make this device the only selected one in the adapter.
 * Selection lives in each item's InterconnectCardInfo.selected: selectDevice clears every item
 * through clearSelection, marks its own and calls notifyDataSetChanged so all rows rebind and
 * redraw their marks. Connection states 0 and 3 count as offline for both the dot and the tap
 * check.
 */
package app.audio.card;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.card.entity.InterconnectCardInfo;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.R;
import com.bumptech.glide.Glide;

import app.card2.DividerCardCreator;
import app.util5.DensityUtils2;
import app.util5.SystemUtils;

public class InterconnectDeviceCard extends DividerCardCreator {

    public View itemView;
    public ImageView iconView;
    public TextView nameView;
    public TextView descView;
    public TextView stateView;
    public ImageView selectedView;
    public InterconnectCardInfo cardInfo;
    /**
     * Computed once per view as screen width minus 190dp, e.g. 1080px at density 3 gives 1080 -
     * 570 = 510px.
     */
    public int maxNameWidth;

    @Override
    public int layout() {
        return com.baidu.duer.superapp.audio.R.layout.interconnect_device_card;
    }

    @Override
    public int typeId() {
        return 2325;
    }

    @Override
    public void onCreateView(View view) {
        itemView = view;
        iconView = (ImageView) view.findViewById(com.baidu.duer.superapp.audio.R.id.device_icon);
        nameView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.device_name);
        descView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.device_desc);
        stateView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.device_state);
        selectedView = (ImageView) view.findViewById(com.baidu.duer.superapp.audio.R.id.device_current);
        maxNameWidth = DensityUtils2.screenWidth(getContext()) - DensityUtils2.dp2px(getContext(), 190.0F);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        cardInfo = (InterconnectCardInfo) itemInfo.getItemData();
        Glide.with(getContext()).load(cardInfo.mDeviceInfo.getImage()).into(iconView);
        // Truncates the name at the end to fit maxNameWidth pixels, measured with the view's own
        // paint.
        nameView.setText(TextUtils.ellipsize(cardInfo.mDeviceInfo.getName(),
                nameView.getPaint(), maxNameWidth, TextUtils.TruncateAt.END));
        if(TextUtils.isEmpty(cardInfo.mDeviceInfo.getDescription())){
            descView.setVisibility(View.GONE);
        }else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(cardInfo.mDeviceInfo.getDescription());
        }
        // setCompoundDrawables uses the drawable's bounds as given, so each drawable gets explicit
        // 6dp square bounds first.
        final int drawableSize = DensityUtils2.dp2px(getContext(), 6.0F);
        if (cardInfo.selected) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space so rows line up whether selected or not.
            selectedView.setVisibility(View.INVISIBLE);
        }
        // States other than 0, 2 and 3 set no drawable, leaving whatever the view already showed.
        if (cardInfo.mDeviceInfo.getConnectionState() == 2) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.baidu.duer.superapp.commonui.R.drawable.common_device_my_device_online_state);
            drawable.setBounds(0, 0, drawableSize, drawableSize);
            stateView.setCompoundDrawables(drawable, null, null, null);
        } else if (cardInfo.mDeviceInfo.getConnectionState() == 0
                || cardInfo.mDeviceInfo.getConnectionState() == 3) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.baidu.duer.superapp.commonui.R.drawable.common_device_my_device_offline_state);
            drawable.setBounds(0, 0, drawableSize, drawableSize);
            stateView.setCompoundDrawables(drawable, null, null, null);
        }
        stateView.setText(stateText(cardInfo.mDeviceInfo));
        // Set on every bind; selectDevice reads cardInfo at tap time, so it acts on the item bound
        // last.
        itemView.setOnClickListener(this::selectDevice);
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return -1;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return -1;
    }

    private void selectDevice(View v) {
        BaseDevice device = cardInfo.mDeviceInfo;
        // The same states that get the offline dot block the tap with a short toast.
        if (device.getConnectionState() == 0
                || device.getConnectionState() == 3) {
            SystemUtils.showShortToast(getContext(), "设备不在线");
            return;
        }

        // Tapping the row that is already selected changes nothing and skips the refresh.
        if (!cardInfo.selected) {
            clearSelection();
            cardInfo.selected = true;
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Types containing "bluetooth" choose connected or disconnected text from state 2 alone; other
     * types map 2 to online, 0 to offline and anything else, including 3, to unknown.
     */
    public final String stateText(final BaseDevice device) {
        if (device.getType().contains("bluetooth")) {
            final boolean conected = device.getConnectionState() == 2;
            if (conected) {
                return getContext().getResources().getString(R.string.device_state_connected_text);
            } else {
                return getContext().getResources().getString(R.string.device_state_disconnected_text);
            }
        } else {
            if (device.getConnectionState() == 2) {
                return getContext().getResources().getString(R.string.device_state_online_text);
            } else if (device.getConnectionState() == 0) {
                return getContext().getResources().getString(R.string.device_state_offline_text);
            } else {
                return getContext().getResources().getString(R.string.device_state_unkown);
            }
        }
    }

    /**
     * Walks every adapter item and casts it to InterconnectCardInfo, so the adapter must hold only
     * these cards; each device also gets its default interconnect source flag cleared.
     */
    public final void clearSelection() {
        final int size = getAdapter().getData().size();
        for (int i = 0; i < size; i++) {
            InterconnectCardInfo info =
                  (InterconnectCardInfo) getAdapter().getData().get(i).getItemData();
            info.selected = false;
            info.mDeviceInfo.setDefaultInterconectSource(false);
        }
    }

    public boolean isSelectable() {
        return false;
    }

    public final void onDeviceChanged(final BaseDevice device) {

    }
}
