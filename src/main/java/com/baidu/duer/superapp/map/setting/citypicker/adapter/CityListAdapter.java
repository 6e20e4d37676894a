/*
 * RecyclerView adapter for the city picker list. CityItem.getType chooses the row: 1 inflates the
 * location row and any other value, including -1 for a missing item, inflates the plain city row.
 * The location row's text and tap action follow mode. Tapping a located row picks that city, and
 * tapping a failed row switches it to locating and asks the listener to locate again.
 * updateLocation replaces the first item and redraws it only while the list is scrolled to the
 * top, and scrollToLetter jumps to the first city whose pinyin starts with the given letter.
 */
package com.baidu.duer.superapp.map.setting.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.map.R;

import java.util.List;

import com.baidu.duer.superapp.map.setting.citypicker.CityPickListener;

import com.baidu.duer.superapp.map.setting.citypicker.CityItem;
import com.baidu.duer.superapp.map.setting.citypicker.LocationCity;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityItemViewHolder> {
    private Context context;

    private CityPickListener itemClickListener;

    private List<CityItem> cities;

    /**
     * State of the location row. It is set by the constructor and updateLocation, and it changes
     * from 3 to 1 when a failed row is tapped.
     */
    private int mode;

    /**
     * Set through setLayoutManager. Used to check whether the top row is visible and to scroll to
     * a letter.
     */
    LinearLayoutManager layoutManager;

    /**
     * Marks a location change that has not been redrawn yet. It is set by updateLocation when the
     * mode changes and cleared by refreshLocationItem once row 0 is redrawn.
     */
    private boolean cityChanged;

    public CityListAdapter(Context context, List<CityItem> cities, int mode) {
        this.cities = cities;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public CityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.map_city_picker_list_default_item_layout, parent, false);
            return new DefaultViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.map_city_picker_list_location_item_layout, parent, false);
            return new LocationViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final CityItemViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof DefaultViewHolder) {
            // The click listener reports the position captured here at bind time.
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition >= cities.size() && adapterPosition < 0) {
                return;
            }
            final CityItem item = cities.get(adapterPosition);
            if (item == null) {
                return;
            }
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            defaultViewHolder.nameText.setText(item.getName());

            defaultViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onCityPicked(adapterPosition, item);
                    }
                }
            });
        }

        if (holder instanceof LocationViewHolder) {
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition >= cities.size() && adapterPosition < 0) {
                return;
            }
            final CityItem item = cities.get(adapterPosition);
            if (item == null) {
                return;
            }

            // 1: locating, 2: located, 3: failed
            switch (mode) {
                case 2:
                    ((LocationViewHolder) holder).locationText.setText("当前定位城市：" + item.getName());
                    break;
                case 1:
                    ((LocationViewHolder) holder).locationText.setText(R.string.map_cp_locating);
                    break;
                case 3:
                    ((LocationViewHolder) holder).locationText.setText(R.string.map_cp_locate_failed);
                    break;
                default:
                    break;

            }

            ((LocationViewHolder) holder).locationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == 2) {
                        if (itemClickListener != null) {
                            itemClickListener.onCityPicked(adapterPosition, item);
                        }
                    } else if (mode == 3) {
                        // Redraws row 0 as locating before asking for a relocation; this relies on
                        // the location row being the first item.
                        mode = 1;
                        notifyItemChanged(0);
                        if (itemClickListener != null) {
                            itemClickListener.onRelocate();
                        }
                    }
                }
            });
        }

    }

    public void refreshLocationItem() {
        // Redraws only when a change is pending and row 0 is the first visible item. Otherwise
        // cityChanged stays set, so a later call can still redraw. layoutManager must be set once
        // a change is pending.
        if (cityChanged && layoutManager.findFirstVisibleItemPosition() == 0) {
            cityChanged = false;
            notifyItemChanged(0);
        }
    }

    /**
     * Compares the first character of letter with the first character of each city's pinyin,
     * case-sensitively: "S" matches "Shanghai" but not "shanghai". The first match is scrolled to
     * the top with offset 0; with no match nothing moves.
     */
    public void scrollToLetter(String letter) {
        if (cities == null || cities.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(letter)) {
            return;

        }
        for (int i = 0, len = cities.size(); i < len; i++) {
            if ((cities.get(i) == null) || !TextUtils.equals(letter.substring(0, 1), cities.get(i).getPinyin().substring(0, 1))) {
                continue;
            }
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list, an out-of-range position or a null item, and these rows
        // get the plain city layout.
        if (cities == null || cities.isEmpty()) {
            return -1;
        } else if (position >= cities.size()) {
            return -1;
        }

        if (cities.get(position) == null) {
            return -1;
        }

        return cities.get(position).getType();
    }

    /**
     * Stores the given list itself; updateLocation later edits this same list in place.
     */
    public void setCities(List<CityItem> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * The list must be non-empty, because its first item is replaced. For example, with mode 1 and
     * status 2, cityChanged becomes true and mode becomes 2, so the row changes from locating to
     * the city name once it is redrawn.
     */
    public void updateLocation(LocationCity locationCity, int status) {
        // 始终将更新出来的定位结果放在列表第一项
        cities.remove(0);
        cities.add(0, locationCity);
        // 是否是要提示用户的定位变化
        cityChanged = (mode != status);
        mode = status;
        // 如果已经显示在列表顶部，则立刻刷定位项
        refreshLocationItem();
    }

    public void setItemClickListener(CityPickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Common holder type, so onCreateViewHolder can return either row kind.
     */
    static class CityItemViewHolder extends RecyclerView.ViewHolder {

        public CityItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class LocationViewHolder extends CityItemViewHolder {
        private TextView locationText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.cp_list_item_location);
        }
    }

    static class DefaultViewHolder extends CityItemViewHolder {
        private TextView nameText;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cp_list_item_name);
        }
    }
}
