/*
 * Shows wake-up words as radio-style setting rows in a RecyclerView and reports which word the
 * user selects. Callers fill the list with setItems and register a listener with setListener. Each
 * bind sets the row's checked state and title from the item, then attaches a callback that passes
 * only check events, never uncheck events, to the listener along with the row view and the word.
 */
package com.baidu.duer.superapp.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.card.data.WakeUpWordItemCardInfo;

import java.util.ArrayList;

public class WakeupWordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<WakeUpWordItemCardInfo.ItemList> items;
    /**
     * Read once from the connection manager singleton when the adapter is created, so a later
     * change of the selected device is not reflected here.
     */
    public BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
    public WakeUpWordItemCardInfo cardInfo;
    public OnWakeupWordCheckedListener listener;

    public LayoutInflater inflater;

    public WakeupWordListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Uncheck events are dropped, so the listener hears only about the row that became checked;
     * with no listener set the event is ignored.
     */
    private void onItemChecked(WakeUpWordItemCardInfo.ItemList item, SettingSecondaryItemView itemView, boolean checked) {
        if (!checked) {
            return;
        }

        if (listener != null) {
            listener.onWakeupWordChecked(itemView, item.wakeupWord);
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row; it must not be
     * given null, because getItemCount calls size() without a check.
     */
    public void setItems(ArrayList<WakeUpWordItemCardInfo.ItemList> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final WakeUpWordItemCardInfo.ItemList item = items.get(position);
        WakeupWordListHolder holder = (WakeupWordListHolder) viewHolder;
        holder.radioItem.setChecked(item.isSelected);
        holder.radioItem.setTitle(item.wakeupWord);
        // A new callback is attached on every bind so a recycled row reports the item at its
        // current position.
        holder.radioItem.setOnCheckedChangeListener((view, checked) -> {
            onItemChecked(item, view, checked);
        });
    }

    public void setCardInfo(WakeUpWordItemCardInfo card) {
        this.cardInfo = card;
    }

    public void setListener(OnWakeupWordCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnWakeupWordCheckedListener {
        void onWakeupWordChecked(View view, String wakeupWord);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WakeupWordListHolder(inflater.inflate(R.layout.wakeup_word_item, parent, false));
    }

    public static class WakeupWordListHolder extends RecyclerView.ViewHolder {
        public SettingSecondaryItemView radioItem;
        public View rootView;
        public int position;
        public WakeUpWordItemCardInfo.ItemList item;

        public WakeupWordListHolder(View view) {
            super(view);
            rootView = view;
            radioItem = view.findViewById(R.id.wakeup_word_radio_item);
        }
    }
}
