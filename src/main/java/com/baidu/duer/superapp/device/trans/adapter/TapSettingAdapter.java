/*
 * Shows a list of TapSettingMode rows, each with a label and a selection marker, and lets a tap
 * move the single selection. A click always reports its position to the listener first. Whether
 * the list then changes depends on the connection state from DeviceState and on the value passed
 * to setSelectionMode. The adapter keeps a reference to the caller's list and changes its entries'
 * selection flags in place.
 */
package com.baidu.duer.superapp.device.trans.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.data.TapSettingMode;
import com.baidu.duer.superapp.device.util.DeviceState;

import java.util.List;

/**
 * 敲击设置模式列适配器
 */
public class TapSettingAdapter extends RecyclerView.Adapter<TapSettingAdapter.TapSettingViewHolder> {
    private List<TapSettingMode> list;
    private int selectionMode;
    private OnModeSelectListener listener;

    public TapSettingAdapter(List<TapSettingMode> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public TapSettingAdapter.TapSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_knock_item, parent, false);
        return new TapSettingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TapSettingAdapter.TapSettingViewHolder holder, int position) {
        // INVISIBLE keeps the marker's layout space, so the row has the same width whether or not
        // it is selected.
        holder.selectIcon.setVisibility(list.get(position).isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.modeText.setText(list.get(position).getMode());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onModeSelected(position);
                //已连接且选择模式非0时，只有第一项可以被选中
                if (DeviceState.instance.isConnected() && selectionMode != 0 && position != 0) {
                    return;
                }

                // Clearing every flag before setting one keeps at most one row selected. The old
                // selection's position is not tracked, so notifyDataSetChanged redraws every row.
                for (TapSettingMode mode : list) {
                    mode.setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Unlike a click, this does not clear the other rows' flags, and only the given row is
     * redrawn.
     */
    public void selectItem(int position) {
        list.get(position).setSelect(true);
        notifyItemChanged(position);
    }

    public void setOnModeSelectListener(OnModeSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    class TapSettingViewHolder extends RecyclerView.ViewHolder {
        private TextView modeText;
        private ImageView selectIcon;

        public TapSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            modeText = itemView.findViewById(R.id.knock_mode);
            selectIcon = itemView.findViewById(R.id.is_select);
        }
    }
    public interface OnModeSelectListener {
        public void onModeSelected(int position);
    }
}
