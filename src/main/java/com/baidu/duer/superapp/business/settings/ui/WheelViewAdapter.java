/*
 * Adapts a list of TimeSlot objects to a RecyclerView, binding each slot's duration and time into
 * an inflated row. selectItem records one selected position and asks for rebinds. onBindViewHolder
 * compares each position with the selection to choose the focused or unfocused text sizes and
 * colors. Each position reports its own view type, so rows are pooled per position.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.business.settings.R;

import model.TimeSlot;

import java.util.LinkedList;

public class WheelViewAdapter extends RecyclerView.Adapter<WheelViewAdapter.TimeItemViewHolder> {
    public LinkedList<TimeSlot> items;
    public Context context;

    /**
     * Stays -1 until selectItem runs, so no row is focused at first.
     */
    public int selectedPosition = -1;

    public WheelViewAdapter(LinkedList<TimeSlot> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Always rebinds position, plus position + 1 when isFirstOffset is set and that item exists,
     * and position - 1 when isLastOffset is set and position > 0. With 5 items, selectItem(4,
     * true, true) rebinds only 4 and 3, because 5 is out of range.
     */
    public void selectItem(int position, boolean isFirstOffset, boolean isLastOffset) {
        selectedPosition = position;
        if (isFirstOffset && position + 1 < items.size()) {
            notifyItemChanged(position + 1);
        }
        if (isLastOffset && position > 0) {
            notifyItemChanged(position - 1);
        }
        notifyItemChanged(position);
    }

    /**
     * Both branches set all four sizes and colors, so a reused holder never keeps the other style.
     * getDimension already returns pixels, hence COMPLEX_UNIT_PX instead of the default sp unit.
     */
    @Override
    public void onBindViewHolder(TimeItemViewHolder holder, int position) {
        holder.durationView.setText(items.get(position).getDuration());
        holder.timeView.setText(items.get(position).getTime());

        if (selectedPosition == position) {
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.settings_commute_focus_time_text_size));
            holder.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.settings_commute_focus_duration_text_size));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.settings_commute_focus_text_color));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.settings_commute_focus_text_color));

        } else {
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.settings_commute_unfocus_time_text_size));
            holder.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimension(R.dimen.settings_commute_unfocus_duration_text_size));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.settings_commute_unfocus_text_color));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.settings_commute_unfocus_text_color));

        }
    }

    @Override
    public TimeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_time_picker_item, parent, false);
        TimeItemViewHolder timeItemViewHolder = new TimeItemViewHolder(view);
        return timeItemViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the position as the view type; onCreateViewHolder ignores it and inflates the same
     * layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class TimeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView timeView;

        public TimeItemViewHolder(View itemView) {
            super(itemView);
            durationView = itemView.findViewById(R.id.commute_item_duration);
            timeView = itemView.findViewById(R.id.commute_item_time);
            // Lets code holding only the item view reach its holder through getTag.
            itemView.setTag(this);
        }
    }
}
