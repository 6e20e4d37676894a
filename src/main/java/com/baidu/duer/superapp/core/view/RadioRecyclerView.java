/*
 * Shows a vertical single-choice list of title/description rows, each bound to a
 * SettingSecondaryItemView. The current choice lives in checkedPosition, which starts at 0.
 * Clicking a row stores its position, reports it to the OnCheckedListener, and rebinds every row
 * so only that row stays checked. setData and setChecked also rebind the whole list, but
 * setChecked does not call the listener. getItemCount reads items.size(), so a list must come from
 * the constructor or setData before the adapter is laid out.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.duer.superapp.core.R;

import java.util.List;

/**
 * 单选列表
 */

public class RadioRecyclerView extends RecyclerView {


   public List<RadioItem> items;
   public int checkedPosition;
   public RadioAdapter adapter;
   public OnCheckedListener listener;

   public RadioRecyclerView(Context context) {
      super(context);
      init();
   }

   public RadioRecyclerView(Context context, List<RadioItem> items) {
      super(context);
      this.items = items;
      init();
   }


   public RadioRecyclerView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public final void init() {
      // The cast requires the animator to be a SimpleItemAnimator; change animations are turned
      // off for the row rebinds that follow each check change.
      RecyclerView.ItemAnimator animator = getItemAnimator();
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
      checkedPosition = 0;
      adapter = new RadioAdapter();
      setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      setAdapter(adapter);
   }


   /**
    * Replaces the list and rebinds everything; checkedPosition is kept, even if it now points past
    * the end.
    */
   public void setData(List<RadioItem> items) {
      this.items = items;
      adapter.notifyDataSetChanged();
   }

   /**
    * No bounds check is made. A position outside the list leaves no row checked, since no bound
    * position will equal it.
    */
   public void setChecked(int checkedPosition) {
      this.checkedPosition = checkedPosition;
      adapter.notifyDataSetChanged();
   }

   public void setOnCheckedListener(OnCheckedListener listener) {
      this.listener = listener;
   }

   public final void notifyChecked(int checkedPosition) {
      if (listener != null) {
         listener.onItemChecked(checkedPosition);
      }
   }


   /**
    * 单选数据
    */
   public static class RadioItem {
      public String title;
      public String description;

      public RadioItem() {
      }

      public RadioItem(String title, String description) {
         this.title = title;
         this.description = description;
      }
   }


   public interface OnCheckedListener {
      //单选回调
      public void onItemChecked(int checkedPosition);
   }

   public class RadioAdapter extends RecyclerView.Adapter<ItemViewHolder> {

      @NonNull
      @Override
      public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         LayoutInflater inflater = LayoutInflater.from(getContext());
         View view = inflater.inflate(R.layout.common_radio_recycler_view_item, parent, false);
         return new ItemViewHolder(view);
      }

      @Override
      public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
         // The click listener is set again on each bind, so a recycled view always acts for its
         // current holder.
         SettingSecondaryItemView settingView = holder.settingItemView;
         settingView.setTitle(items.get(position).title);
         settingView.setDescription(items.get(position).description);

         settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reads the holder's live position instead of the bound one, because rows may have
               // moved; NO_POSITION means the holder has no valid position right now, and the
               // click is ignored.
               int adapterPosition = holder.getAdapterPosition();
               if (adapterPosition == NO_POSITION) {
                  return;
               }
               checkedPosition = adapterPosition;
               // Checks the tapped row at once; the full rebind below then clears the row that was
               // checked before. The listener fires even when the row was already checked.
               settingView.setChecked(true);
               notifyChecked(checkedPosition);
               RadioAdapter.this.notifyDataSetChanged();
            }
         });

         if (checkedPosition == position) {
            settingView.setChecked(true);
         } else {
            settingView.setChecked(false);
         }

         // Hides the divider under the last row only. With three items, rows 0 and 1 show it and
         // row 2 does not.
         if (position == getItemCount() - 1) {
            settingView.setDividerShow(false);
         } else {
            settingView.setDividerShow(true);
         }
      }

      @Override
      public int getItemCount() {
         return items.size();
      }

   }

   public class ItemViewHolder extends RecyclerView.ViewHolder {

      public SettingSecondaryItemView settingItemView;

      public ItemViewHolder(View itemView) {
         super(itemView);
         // The inflated row layout must hold a SettingSecondaryItemView with id item_view.
         settingItemView = itemView.findViewById(R.id.item_view);
      }

   }
}
