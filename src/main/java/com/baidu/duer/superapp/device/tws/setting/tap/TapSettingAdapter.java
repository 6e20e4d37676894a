/*
 * Binds tap modes to rows, with a checkmark for each mode's select flag, and forwards row clicks
 * to an ItemClickListener. After forwarding, a click moves the checkmark to that row. The
 * exception is when tap setting is enabled and both this row and selectedIndex are non-zero, which
 * is the same case in which the activity shows its dialog.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.util.VadSettings;

import java.util.List;

public class TapSettingAdapter extends RecyclerView.Adapter<TapSettingAdapter.ViewHolder> {

    private List<TapSettingMode> modes;
    private ItemClickListener listener;
    // Selection of the other ear's list
    private int selectedIndex;

    public TapSettingAdapter(List<TapSettingMode> modes) {
        this.modes = modes;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.selectIcon.setVisibility(modes.get(position).isSelect()
                ? View.VISIBLE : View.INVISIBLE);
        holder.modeText.setText(modes.get(position).getMode());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first, and it must be set before any click because it is
                // not null-checked.
                listener.onItemClick(position);
                if (VadSettings.INSTANCE.getTapSettingEnabled() && selectedIndex != 0 && position != 0) {
                    return;
                }
                // Clears every flag in the list, sets this row's flag, then redraws all rows.
                for (TapSettingMode m : modes) {
                    m.setSelect(false);
                }
                modes.get(position).setSelect(true);
                notifyDataSetChanged();
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_knock_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets one flag and redraws only that row; flags on other rows stay as they are.
     */
    void selectItem(int pos) {
        modes.get(pos).setSelect(true);
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView modeText;
        private ImageView selectIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            modeText = itemView.findViewById(R.id.knock_mode);
            selectIcon = itemView.findViewById(R.id.is_select);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
