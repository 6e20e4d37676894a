/*
 * Binds the rows of one level of an address picker to a RecyclerView. Each row is either a normal
 * address entry or a single header row holding a grid of hot entries. Data passed to the
 * constructor or setData first goes through initData, which edits the list in place. It appends a
 * not-selected entry when the last entry is not a leaf, and puts a hot header at index 0 when hot
 * entries exist. Taps on either kind of row report to OnAddressSelectedListener and set
 * hotSelected, which the next initData call reads through updateHotSelection to mark the chosen
 * hot tile.
 */
package com.baidu.pass.ecommerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.pass.ecommerce.view.addressdialog.AddressDialog;
import com.baidu.sapi2.ecommerce.R;
import com.baidu.sapi2.ecommerce.result.AddressBean;
import com.baidu.sapi2.utils.Log;

import java.util.List;

/**
 * 地址选择对话框列表适配器
 */
public class AddrPagerListAdapter extends RecyclerView.Adapter<AddrPagerListAdapter.AddressSelectorHolder> {

    /**
     * Position reported to the listener for taps on hot tiles, which have no row position of their
     * own.
     */
    public static final int NO_POSITION = -1;
    /**
     * Id given to the not-selected entry that addNotSelectedItem appends.
     */
    public static final String NOT_SELECTED_ID = "-1";

    public Context context;
    /**
     * True once index 0 holds the hot header; onBindViewHolder reads it to move the category label
     * to index 1.
     */
    public boolean hasHotHeader;
    /**
     * Set true by a hot tile tap and false by a normal row tap; decides whether updateHotSelection
     * marks a hot tile or clears them all.
     */
    public boolean hotSelected;
    public boolean darkTheme;
    public AddressDialog.AddressData data;
    public OnAddressSelectedListener listener;
    /**
     * Id compared against hot entries in updateHotSelection; separate from data.selectedId, which
     * drives the row highlight.
     */
    public String selectedId;

    /**
     * darkTheme is fixed here and passed to every holder, so the theme cannot change for the life
     * of this adapter.
     */
    public AddrPagerListAdapter(Context context, boolean darkTheme, AddressDialog.AddressData data) {
        this.context = context;
        this.darkTheme = darkTheme;
        this.data = initData(data);
    }

    @NonNull
    @Override
    public AddressSelectorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressSelectorHolder(LayoutInflater.from(context).
                inflate(R.layout.layout_sapi_sdk_item_address_selector, parent, false), darkTheme);
    }

    /**
     * Position indexes straight into data.list, which already contains any entries initData
     * inserted, so position 0 is the hot header when hasHotHeader is true.
     */
    @Override
    public void onBindViewHolder(@NonNull final AddressSelectorHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (data == null) {
            return;
        }

        List<AddressBean> list = data.list;
        if (list == null || list.size() == 0) {
            return;
        }

        final AddressBean bean = list.get(position);
        if (bean == null) {
            return;
        }

        // A row with hot entries shows only the hot label and grid, and the grid is rebuilt on
        // every bind.
        if (bean.hotlists != null && !bean.hotlists.isEmpty()) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.hotText.setVisibility(View.VISIBLE);
            holder.hotGroup.setVisibility(View.VISIBLE);

            addHotGroups(holder.hotGroup, bean.hotlists);
        } else {
            holder.hotText.setVisibility(View.GONE);
            holder.hotGroup.setVisibility(View.GONE);

            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.pyText.setText(bean.namePyInit == null ? "" : bean.namePyInit.toUpperCase());
            holder.pyText.setVisibility(bean.isShowPy ? View.VISIBLE : View.GONE);
            holder.nameText.setText(bean.name == null ? "" : bean.name);


            // The highlight follows data.selectedId, not the adapter's selectedId field; a
            // matching entry gets the selected background, the selected text color and a visible
            // check icon.
            String selectedId = data.selectedId;
            if (selectedId != null && selectedId.equals(bean.id)) {
                if (darkTheme) {
                    holder.itemLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_dark_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_dark_color));
                } else {
                    holder.itemLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
                }

                holder.checkIcon.setVisibility(View.VISIBLE);
                // The tint uses the light-theme selected text color in both themes.
                holder.checkIcon.setColorFilter(context.getResources()
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
            } else {
                if (darkTheme) {
                    holder.itemLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg_dark));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
                } else {
                    holder.itemLayout.setBackground(context.getResources()
                            .getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_color));
                }

                holder.checkIcon.setVisibility(View.GONE);
            }

            // position and bean are captured at bind time, so the callback reports the row as it
            // was when it was bound.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        hotSelected = false;
                        listener.onAddressSelected(position, bean);
                    }
                }
            });
        }

        // The category label goes on the first real row: index 1 when the list has a hot header
        // at 0, otherwise index 0.
        if (hasHotHeader) {
            holder.categoryText.setVisibility((position == 1) ? View.VISIBLE : View.GONE);
        } else {
            holder.categoryText.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks hot entries from the adapter's selectedId after a hot tile tap, and clears every mark
     * otherwise. bean.hotlists must be non-null, which both calls in addHotHeader ensure. When
     * hotSelected is true, selectedId must already be set through setSelectedId, because it is
     * dereferenced.
     */
    public final void updateHotSelection(AddressBean bean) {
        if (hotSelected) {
            for (AddressBean b : bean.hotlists) {
                b.isHotSelected = selectedId.equals(b.id);
            }
        } else {
            for (AddressBean b : bean.hotlists) {
                b.isHotSelected = false;
            }
        }
    }

    /**
     * Resets hasHotHeader first, so a null or empty list leaves it false. The list is edited in
     * place, and both helpers skip their insert when their entry is already present, so passing
     * the same data again through setData adds nothing twice.
     */
    public final AddressDialog.AddressData initData(AddressDialog.AddressData data) {
        hasHotHeader = false;

        if (data == null) {
            return null;
        }

        List<AddressBean> list = data.list;
        if (list == null || list.size() == 0) {
            return data;
        }

        addNotSelectedItem(list);
        addHotHeader(data, list);

        return data;
    }

    /**
     * Either reuses an existing hot header at index 0 and refreshes its marks, or inserts a new
     * one holding data.hotList with hasLeaf set. With no hot entries, hasHotHeader stays false and
     * the list is untouched.
     */
    public final void addHotHeader(AddressDialog.AddressData data, List<AddressBean> list) {
        List<AddressBean> hotList = data.hotList;

        AddressBean header = list.get(0);

        if (hotList != null && !hotList.isEmpty()) {
            if (header.hotlists != null) {
                hasHotHeader = true;
                updateHotSelection(header);
            } else {
                // no hot entry at the top yet, insert one holding the hot list
                header = new AddressBean();
                header.hotlists = hotList;
                header.hasLeaf = true;

                list.add(0, header);

                hasHotHeader = true;

                updateHotSelection(header);
            }
        }
    }

    /**
     * Reads only the last entry: a list ending in a non-leaf entry gets a new entry appended with
     * id NOT_SELECTED_ID and the same type as that last entry. Any exception is logged rather than
     * thrown.
     */
    public final void addNotSelectedItem(List<AddressBean> list) {
        try {
            AddressBean last = list.get(list.size() - 1);
            if (last == null) {
                return;
            }

            // only a leaf level without such an entry gets the "not selected" item
            if (last.hasLeaf || last.isNotSelected) {
                return;
            }

            AddressBean notSelectedItem = new AddressBean();
            notSelectedItem.id = NOT_SELECTED_ID;
            notSelectedItem.name = "暂不选择";
            notSelectedItem.type = last.type;
            notSelectedItem.isNotSelected = true;

            list.add(notSelectedItem);
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * Clears and refills the grid with at most eight tiles, in rows of four. The row count is size
     * / 4 with integer division, so leftovers are dropped: 7 entries give one row of 4, and 3
     * entries give no row at all.
     */
    public final void addHotGroups(final LinearLayout groupsLayout, List<AddressBean> lists) {
        groupsLayout.removeAllViews();

        int max = 8;
        if (lists.size() > max) {
            lists = lists.subList(0, max);
        }

        int groupCount = lists.size() / 4;
        for (int i = 0; i < groupCount; i++) {
            LinearLayout groupLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            groupLayout.setLayoutParams(lp);

            int paddingTop = (int) context.getResources().
                    getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_top_padding);
            // The value is applied as left and right padding only.
            groupLayout.setPadding(paddingTop, 0, paddingTop, 0);

            for (int j = 0; j < 4; j++) {
                final AddressBean address = lists.get(i * 4 + j);
                // A null entry skips both its tile and the spacer after it, leaving that row
                // shorter.
                if (address == null) {
                    continue;
                }

                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                        (int) context.getResources().
                                getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_width),
                        (int) context.getResources().
                                getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_height)
                );
                textLp.bottomMargin = (int) context.getResources()
                        .getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_top_margin);
                textView.setLayoutParams(textLp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setClickable(true);

                // isHotSelected is set by updateHotSelection during initData, so the marking
                // reflects the last setData call rather than the latest tap.
                if (address.isHotSelected) {
                    if (darkTheme) {
                        textView.setBackground(context.getResources()
                                .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected_dark));
                        textView.setTextColor(context.getResources()
                                .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected_dark));
                    } else {
                        textView.setBackground(context.getResources()
                                .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected));
                        textView.setTextColor(context.getResources()
                                .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected));
                    }
                } else {
                    if (darkTheme) {
                        textView.setBackground(context.getResources()
                                .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_dark_bg));
                        textView.setTextColor(context.getResources()
                                .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_dark));
                    } else {
                        textView.setBackground(context.getResources()
                                .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg));
                        textView.setTextColor(context.getResources()
                                .getColor(R.color.sapi_sdk_dialog_address_hot_city_text));
                    }
                }

                textView.setGravity(Gravity.CENTER);
                textView.setText(address.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Flags the tap as a hot choice before notifying, so the listener and
                            // a later initData already see hotSelected as true.
                            hotSelected = true;
                            listener.onAddressSelected(NO_POSITION, address);
                        }
                    }
                });
                groupLayout.addView(textView);

                // Zero-size weighted spacers between the four fixed-width tiles share the leftover
                // width evenly; no spacer follows the last tile.
                if (j != 3) {
                    View v = new View(context);
                    LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(0, 0);
                    wlp.weight = 1.0f;
                    v.setLayoutParams(wlp);
                    groupLayout.addView(v);
                }
            }
            groupsLayout.addView(groupLayout);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list after initData's insertions, so the total includes the hot header and
        // the not-selected entry when they are present.
        if (data == null || data.list == null) {
            return 0;
        }

        return data.list.size();
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through initData like the constructor, so the caller's list is edited in place and
     * hasHotHeader is recomputed.
     */
    public void setData(AddressDialog.AddressData data) {
        this.data = initData(data);
    }

    /**
     * After a hot tile tap, set this before setData, since updateHotSelection reads it at that
     * point.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * position is NO_POSITION for hot tile taps and the row index for normal rows.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(int position, AddressBean item);
    }

    public static class AddressSelectorHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RelativeLayout itemLayout;
        public TextView categoryText;
        public TextView pyText;
        public TextView nameText;
        public TextView hotText;
        public LinearLayout hotGroup;
        public ImageView checkIcon;

        /**
         * Dark-theme text colors are applied once here, while the light theme keeps the layout's
         * colors. onBindViewHolder still overrides the nameText color on every bind.
         */
        public AddressSelectorHolder(@NonNull View itemView, boolean darkTheme) {
            super(itemView);

            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.sapi_sdk_rl_address_item);
            categoryText = itemView.findViewById(R.id.sapi_sdk_tv_address_category);
            pyText = itemView.findViewById(R.id.sapi_sdk_tv_address_py);
            nameText = itemView.findViewById(R.id.sapi_sdk_tv_address_name);
            hotText = itemView.findViewById(R.id.sapi_sdk_tv_address_hot);
            hotGroup = itemView.findViewById(R.id.sapi_sdk_ll_address_hot_group);
            checkIcon = itemView.findViewById(R.id.sapi_sdk_tv_address_check);

            Resources resources = itemView.getContext().getResources();

            if (darkTheme) {
                hotText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                categoryText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                pyText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                nameText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
            }
        }
    }
}
