/*
 * Shows map location results in a RecyclerView: a search-box header, one row per POI JSON object,
 * and a load-more footer. getItemViewType maps each position to one of the three types by
 * comparing it with headerCount and the POI count. onBindViewHolder then shifts item positions by
 * headerCount before reading poiList. setPois and clearPois replace the list and redraw
 * everything. Each POI row asks the presenter for the selected map address id to draw its checked
 * state and highlights the keyword in its name. On a tap it calls the item listener and then
 * redraws all rows.
 */
package com.baidu.pass.ecommerce.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.pass.ecommerce.common.adapter.BaseRecyclerViewAdapter;
import com.baidu.pass.ecommerce.common.adapter.BaseRecyclerViewHolder;
import com.baidu.pass.ecommerce.common.adapter.CommonFootViewHolder;
import com.baidu.pass.ecommerce.presenter.MapLocationPoiPresenter;
import com.baidu.pass.ecommerce.view.ScrollRecyclerView;
import com.baidu.sapi2.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapLocAddrAdapter extends BaseRecyclerViewAdapter {

    public static final String TAG = "MapLocAddrAdapter";

    /**
     * View types, in the order they appear in the list: search box, items, footer.
     */
    public static final int TYPE_SEARCH_BOX = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOT = 2;
    public MapLocationPoiPresenter presenter;
    public boolean darkTheme;
    public List<JSONObject> poiList;
    public ScrollRecyclerView.OnItemClickListener itemClickListener;
    public String keyword;
    /**
     * Handed to the footer holder on bind, and replaced by each setPois call.
     */
    public boolean hasMore = true;
    /**
     * Number of rows after the POIs (footer) and before them (header). With 1 each, five POIs sit
     * at positions 1 to 5.
     */
    public int footerCount = 1;
    public int headerCount = 1;

    public MapLocAddrAdapter(MapLocationPoiPresenter locationPoiPresenter, boolean darkTheme) {
        this.presenter = locationPoiPresenter;
        this.darkTheme = darkTheme;
    }

    public void clearPois() {
        if (poiList == null) {
            poiList = new ArrayList<>();
        } else {
            poiList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with one header row and 5 POIs: position 0 is the search box, 1 to 5 are items,
        // and 6 or more is the footer.
        if (position < headerCount) {
            return TYPE_SEARCH_BOX;
        }
        if (position >= headerCount && position < getPoiCount() + headerCount) {
            return TYPE_ITEM;
        }
        return TYPE_FOOT;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (TYPE_ITEM == itemViewType) {
            // Subtracts the header rows to get the POI index, so position 1 reads poiList index 0.
            // The search box holder is never given data.
            int pos = position - headerCount;
            holder.bindData(pos, poiList.get(pos));
        } else if (TYPE_FOOT == itemViewType) {
            // The footer gets its adapter position and hasMore.
            holder.bindData(position, hasMore);
        }
    }

    @Override
    public int getItemCount() {
        // With no POIs the list is empty altogether, search box and footer included. Otherwise,
        // for example, 1 + 5 + 1 = 7 rows.
        if (getPoiCount() == 0) {
            return 0;
        }
        return headerCount + getPoiCount() + footerCount;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        if (viewType == TYPE_SEARCH_BOX) {
            holder = new SearchBoxViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sapi_sdk_addr_map_searchbox, parent,
                            false));
        } else if (viewType == TYPE_ITEM) {
            holder = new MapAddressViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sapi_sdk_item_address_map, parent,
                            false));
        } else {
            holder = new CommonFootViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_sapi_sdk_item_address_map_load_more, parent, false), darkTheme);
        }
        return holder;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show. hasMore is stored before the redraw so the footer binds with the new value.
     */
    public void setPois(List<JSONObject> pois, boolean hasMore) {
        this.hasMore = hasMore;
        if (poiList == null) {
            poiList = new ArrayList<>();
        } else {
            poiList.clear();
        }
        poiList.addAll(pois);
        notifyDataSetChanged();
    }

    public final int getPoiCount() {
        return poiList == null ? 0 : poiList.size();
    }

    public void setItemClickListener(ScrollRecyclerView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Inner class so it can read the adapter's theme, presenter, keyword and listener, and can
     * refresh the whole adapter.
     */
    public class MapAddressViewHolder extends BaseRecyclerViewHolder<JSONObject> implements View.OnClickListener {

        public TextView nameView;
        public TextView distanceView;
        public TextView addressView;
        public View lineView;
        public ImageView iconView;
        public ImageView checkedIcon;

        public MapAddressViewHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(this);

            iconView = view.findViewById(R.id.sapi_sdk_addr_map_item_ic);
            nameView = view.findViewById(R.id.sapi_sdk_addr_map_item_name);
            distanceView = view.findViewById(R.id.sapi_sdk_addr_map_item_distance);
            addressView = view.findViewById(R.id.sapi_sdk_addr_map_item_address);
            checkedIcon = view.findViewById(R.id.sapi_sdk_addr_map_item_checked_ic);
            lineView = view.findViewById(R.id.sapi_sdk_addr_map_item_line);
            Resources resources = view.getContext().getResources();
            // In the dark theme, the background color set first is replaced by the background
            // drawable set after it.
            if (darkTheme) {
                view.setBackgroundColor(resources.getColor(R.color.sapi_sdk_addr_list_bg_dark_color));
                nameView.setTextColor(resources
                        .getColor(R.color.sapi_sdk_addr_suggest_list_item_name_text_dark_color));
                distanceView.setTextColor(
                        resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                addressView.setTextColor(
                        resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                lineView.setBackgroundColor(resources
                        .getColor(R.color.sapi_sdk_dialog_address_selector_line_dark_color));
                checkedIcon.setImageResource(R.drawable.sapi_sdk_addr_map_addr_checked_dark_ic);
                view.setBackgroundResource(R.drawable.sapi_sdk_map_addr_item_bg_dark);
            } else {
                view.setBackgroundResource(R.drawable.sapi_sdk_map_addr_item_bg);
            }
        }

        @Override
        public void bindData(int position, JSONObject jsonObject) {
            super.bindData(position, jsonObject);
            boolean checked = false;
            // A row is checked only when the presenter reports a non-empty id equal to the item's
            // "map_addrid". Otherwise every row is plain.
            String map_addrid = presenter.getSelectedMapAddrId();
            if (!TextUtils.isEmpty(map_addrid)) {
                String addrId = jsonObject.optString("map_addrid");
                checked = TextUtils.equals(addrId, map_addrid);
            }
            if (checked) {
                checkedIcon.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(darkTheme ? R.drawable.sapi_sdk_map_addr_item_bg_dark
                        : R.drawable.sapi_sdk_map_addr_item_bg);
                if (darkTheme) {
                    iconView.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_checked_dark_ic);
                } else {
                    iconView.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_checked_ic);
                }
            } else {
                // Unchecked rows reset the background, icon and check mark, since holders are
                // reused.
                itemView.setBackgroundColor(Color.TRANSPARENT);
                if (darkTheme) {
                    iconView.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_no_check_dark_ic);
                } else {
                    iconView.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_no_check_ic);
                }
                checkedIcon.setVisibility(View.GONE);
            }
            String name = jsonObject.optString("map_name");
            if (!TextUtils.isEmpty(keyword)) {
                // Only the first match of the keyword is colored, and matching is case-sensitive.
                // For example, keyword "门" in "东门北门" colors index 1 only.
                int start = name.indexOf(keyword);
                if (start >= 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    Resources resources = nameView.getContext().getResources();
                    if (darkTheme) {
                        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.sapi_sdk_color_4e6ff2_dark)),
                                start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.sapi_sdk_color_4e6ff2)),
                                start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameView.setText(builder);
                } else {
                    nameView.setText(name);
                }
            } else {
                nameView.setText(name);
            }
            // A missing "map_distance" reads as 0 and shows "0m". Below 1000 the value is shown in
            // whole meters; otherwise it is shown in kilometers with one decimal in the default
            // locale. For example, 1234 becomes 1.234 and shows as "1.2km", and 1000 shows as
            // "1.0km".
            int distance = jsonObject.optInt("map_distance");
            if (distance < 1000) {
                distanceView.setText(distance + "m");
            } else {
                distanceView.setText(String.format("%.1f", distance / 1000f) + "km");
            }
            addressView.setText(jsonObject.optString("map_address"));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's position and data. notifyDataSetChanged then rebinds every row
            // so the checked mark follows the presenter's current selection.
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(position, data);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Header holder that only clears its background; it is never bound with data.
     */
    public class SearchBoxViewHolder extends BaseRecyclerViewHolder {

        public SearchBoxViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
