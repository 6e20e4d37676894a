/*
 * Shows one level of address choices for a selection dialog in a RecyclerView, with one row per
 * bean. buildLevel takes the dialog's AddressData and edits its bean list in place: it puts a
 * "暂不选择" placeholder and then a group of hot picks at the front when they apply, and sets
 * hasHotGroup along the way. onBindViewHolder draws each bean in one of two ways. It is either a
 * grid of hot picks built by renderHotGroups, or a normal row that shows whether its id matches
 * the level's selectedId. Taps go to two listeners set from outside: normal rows report their
 * position and bean, and hot picks report just the bean.
 */
package com.baidu.pass.ecommerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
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
import com.baidu.pass.ecommerce.view.addressdialog.AddressDialog.AddressData;
import com.baidu.sapi2.ecommerce.R;
import com.baidu.sapi2.ecommerce.result.AddressBean;
import com.baidu.sapi2.utils.Log;

import java.util.List;

public class AddressSelectorAdapter extends RecyclerView.Adapter<AddressSelectorAdapter.AddressSelectorHolder> {

    /**
     * Id given to the placeholder row that addNotSelectedItem puts at the front, so that row can
     * be told apart from real addresses.
     */
    public static final String NOT_SELECTED_ID = "-1";

    public Context context;
    /**
     * The level now shown. Its beans list is the adapter's data and already holds any rows that
     * buildLevel added. Null means nothing is shown.
     */
    public AddressData currentLevel;
    public OnItemClickListener itemClickListener;
    public OnHotItemClickListener hotClickListener;
    /**
     * True only when the last buildLevel call put a new hot group at index 0. It moves the
     * category label from row 0 to row 1.
     */
    public boolean hasHotGroup;
    public boolean darkTheme;

    public AddressSelectorAdapter(Context context, boolean dark, AddressDialog addressDialog) {
        this.context = context;
        darkTheme = dark;
        // Builds the level before the first bind, which also sets hasHotGroup.
        currentLevel = buildLevel(addressDialog);
    }

    @NonNull
    @Override
    public AddressSelectorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressSelectorHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_sapi_sdk_item_address_selector, parent, false), darkTheme);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressSelectorHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null level, an empty list or a null bean returns without touching the holder, so the
        // holder keeps whatever it showed last.
        if (currentLevel == null) {
            return;
        }
        List<AddressBean> groups = currentLevel.beans;
        if (groups == null || groups.size() == 0) {
            return;
        }
        AddressBean addressBean = groups.get(position);
        if (addressBean == null) {
            return;
        }
        List<AddressBean> hots = addressBean.hotlists;
        // A bean with a non-empty hotlists is the hot group row. The normal row is hidden and the
        // picks are drawn inside hotGroup.
        if (hots != null && !hots.isEmpty()) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.hotText.setVisibility(View.VISIBLE);
            holder.hotGroup.setVisibility(View.VISIBLE);

            renderHotGroups(holder.hotGroup, addressBean.hotlists);
        } else {
            // Each branch sets the visibility of every part of the row, because holders are reused
            // between hot and normal rows and between selected and plain ones.
            holder.hotText.setVisibility(View.GONE);
            holder.hotGroup.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);

            // The pinyin initial is uppercased, and a null one becomes empty. It is only visible
            // when the bean's isShowPy is set.
            holder.pinyinText.setText(addressBean.namePyInit == null ? "" : addressBean.namePyInit.toUpperCase());
            holder.pinyinText.setVisibility(addressBean.isShowPy ? View.VISIBLE : View.GONE);
            holder.nameText.setText(addressBean.name != null ? addressBean.name : "");
            // A row is selected when the level's selectedId equals its id. A null selectedId
            // leaves every row plain.
            if (currentLevel.selectedId != null && currentLevel.selectedId.equals(addressBean.id)) {
                if (darkTheme) {
                    holder.itemLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_dark_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_dark_color));
                } else {
                    holder.itemLayout.setBackgroundColor(
                            context.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
                }

                holder.checkIcon.setVisibility(View.VISIBLE);
                // The check icon is tinted with the light-theme selected text color in both
                // themes.
                holder.checkIcon.setColorFilter(context.getResources()
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
            } else {
                if (darkTheme) {
                    holder.itemLayout.setBackground(
                            context.getResources().getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg_dark));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
                } else {
                    holder.itemLayout.setBackground(
                            context.getResources().getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg));
                    holder.nameText.setTextColor(context.getResources()
                            .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_color));
                }
                holder.checkIcon.setVisibility(View.GONE);
            }
            // The listener gets the position and bean captured when this row was bound. Hot group
            // rows get no listener here; their picks have their own.
            holder.itemLayout.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, addressBean);
                }
            });
        }
        // Puts the category label over the first normal row: position 1 when a hot group sits at
        // 0, otherwise position 0. With both extras the list is [hot group, 暂不选择, ...], so the
        // label goes above the placeholder.
        if (hasHotGroup) {
            holder.categoryText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.categoryText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Zero when there is no level or no bean list. Otherwise it is the list size, with any
        // added placeholder and hot group counted.
        if (currentLevel != null && currentLevel.beans != null) {
            return currentLevel.beans.size();
        }
        return 0;
    }

    /**
     * Rebuilds the hot-pick grid from scratch each time, since a reused LinearLayout still holds
     * the rows of its previous bean. It shows at most 8 picks, laid out in rows of exactly 4.
     */
    public final void renderHotGroups(LinearLayout hotGroup, List<AddressBean> addressBeans) {
        hotGroup.removeAllViews();
        // 只显示8个
        final List<AddressBean> addressBeans1 = addressBeans.size() > 8 ? addressBeans.subList(0, 8) : addressBeans;
        // Integer division keeps only full rows. For example, 8 picks give 2 rows, 7 give 1 row
        // with 3 left out, and fewer than 4 give no rows.
        int pageSize = addressBeans1.size() / 4;
        for (int j = 0; j < pageSize; j++) {
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Only left and right padding is set on a row; top and bottom are zero.
            row.setPadding((int) context.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_top_padding), 0,
                    (int) context.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_top_padding), 0);

            for (int i = 0; i < 4; i++) {
                AddressBean addressBean = addressBeans1.get(j * 4 + i);
                // A null pick adds no view and no spacer to the row.
                if (addressBean != null) {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) context.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_width),
                            (int) context.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_height)
                    );
                    layoutParams.bottomMargin = (int) context.getResources()
                            .getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_top_margin);
                    textView.setLayoutParams(layoutParams);
                    // Text size is fixed at 13dp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    textView.setClickable(true);
                    // isHotSelected was set by markHotSelected when the level was built.
                    if (addressBean.isHotSelected) {
                        if (darkTheme) {
                            textView.setBackground(context.getResources()
                                    .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected_dark));
                            textView.setTextColor(context.getResources()
                                    .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected_dark));
                        } else {
                            textView.setBackground(context.getResources()
                                    .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected));
                            textView.setTextColor(
                                    context.getResources()
                                            .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected));
                        }
                    } else {
                        if (darkTheme) {
                            textView.setBackground(context.getResources()
                                    .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_dark_bg));
                            textView.setTextColor(
                                    context.getResources()
                                            .getColor(R.color.sapi_sdk_dialog_address_hot_city_text_dark));
                        } else {
                            textView.setBackground(
                                    context.getResources()
                                            .getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg));
                            textView.setTextColor(
                                    context.getResources()
                                            .getColor(R.color.sapi_sdk_dialog_address_hot_city_text));
                        }
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(addressBean.name);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hotClickListener != null) {
                                hotClickListener.onHotItemClick(addressBean);
                            }
                        }
                    });
                    row.addView(textView);
                    // A zero-size spacer with weight 1 follows each of the first three picks. The
                    // free width is split evenly over those three gaps, so the fourth pick ends at
                    // the row's right edge.
                    if (i != 3) {
                        View mu = new View(context);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, 0);
                        layoutParams1.weight = 1;
                        mu.setLayoutParams(layoutParams1);
                        row.addView(mu);
                    }
                }
            }
            hotGroup.addView(row);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHotClickListener(OnHotItemClickListener hotClickListener) {
        this.hotClickListener = hotClickListener;
    }

    /**
     * Switches to a new level built the same way as in the constructor. It does not call
     * notifyDataSetChanged, so the caller has to refresh the list.
     */
    public void setAddressData(AddressDialog addressDialog) {
        currentLevel = buildLevel(addressDialog);
    }

    /**
     * hasHotGroup is cleared first, so a level that gets no new hot group never keeps the old
     * flag. Returns null for a missing dialog or data, and returns the data unchanged when its
     * bean list is empty. Otherwise the placeholder goes in first and the hot group after it, so
     * the hot group ends up at index 0.
     */
    public final AddressData buildLevel(AddressDialog addressDialog) {
        hasHotGroup = false;
        if (addressDialog == null || addressDialog.data == null) {
            return null;
        }
        AddressData addressData = addressDialog.data;
        if (addressData.beans == null || addressData.beans.size() == 0) {
            return addressData;
        }
        addNotSelectedItem(addressData.beans);
        addHotGroup(addressDialog, addressData.beans);
        return addressData;
    }

    /**
     * Acts only when the dialog's data has hot beans. If the first bean already carries hotlists,
     * the group is already there: only its selected marks are refreshed and hasHotGroup stays
     * false. Otherwise a new bean holding the hot list, with hasLeaf set, is put at index 0.
     */
    public final void addHotGroup(AddressDialog addressDialog, List<AddressBean> addressBeans) {
        List<AddressBean> hots = addressDialog.data.hotBeans;
        AddressBean bean0 = addressBeans.get(0);
        if (hots != null && !hots.isEmpty()) {
            if (bean0.hotlists != null) {
                markHotSelected(addressDialog, bean0);
            } else {
                AddressBean hotGroup = new AddressBean();
                hotGroup.hotlists = hots;
                hotGroup.hasLeaf = true;
                addressBeans.add(0, hotGroup);
                hasHotGroup = true;
                markHotSelected(addressDialog, hotGroup);
            }
        }
    }

    /**
     * Reads selectedId from the level returned by AddressDialog.getParent and from the level above
     * that one. If both are empty or missing, it returns and leaves the existing flags as they
     * are. Otherwise a pick is marked when its id equals the parent's id, or when its pid equals
     * the parent's id and its id equals the upper level's id. Example with parent "A" and upper
     * "B": {id A} is marked, {id B, pid A} is marked, {id B, pid C} is not.
     */
    public final void markHotSelected(AddressDialog addressDialog, AddressBean hotGroup) {
        AddressDialog parent = AddressDialog.getParent(addressDialog);
        String parentSelectedId = "";
        if (parent != null && parent.data != null) {
            parentSelectedId = parent.data.selectedId;
        }
        String selectedId = "";
        if (parent != null && parent.parent != null && parent.parent.data != null) {
            selectedId = parent.parent.data.selectedId;
        }
        if (TextUtils.isEmpty(selectedId) && TextUtils.isEmpty(parentSelectedId)) {
            return;
        }
        // Null ids become empty strings so the equals calls below can run on them.
        if (selectedId == null) {
            selectedId = "";
        }
        if (parentSelectedId == null) {
            parentSelectedId = "";
        }
        for (AddressBean bean : hotGroup.hotlists) {
            bean.isHotSelected = parentSelectedId.equals(bean.id) || (parentSelectedId.equals(bean.pid)
                    && selectedId.equals(bean.id));
        }
    }

    /**
     * Puts a placeholder with NOT_SELECTED_ID at the front, unless the last bean is null, has
     * hasLeaf set or is itself a placeholder. Any exception, such as from an empty or fixed-size
     * list, is logged and the list is left unchanged.
     */
    public final void addNotSelectedItem(List<AddressBean> addressBeans) {
        try {
            AddressBean beanN = addressBeans.get(addressBeans.size() - 1);
            if (beanN == null) {
                return;
            }

            if (beanN.hasLeaf || beanN.isNotSelected) {
                return;
            }
            AddressBean addressBean = new AddressBean();
            addressBean.id = NOT_SELECTED_ID;
            addressBean.name = "暂不选择";
            addressBean.isNotSelected = true;
            addressBeans.add(0, addressBean);
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * Called when a normal row is tapped, with its adapter position and bean.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, AddressBean addressBean);
    }

    /**
     * Called when a hot pick is tapped, with the picked bean.
     */
    public interface OnHotItemClickListener {
        void onHotItemClick(AddressBean addressBean);
    }

    /**
     * Holds the views of one row layout. The same layout serves both hot group rows and normal
     * rows, and the binder switches which part is visible.
     */
    public static class AddressSelectorHolder extends RecyclerView.ViewHolder {

        public TextView categoryText;
        public RelativeLayout itemLayout;
        public TextView pinyinText;
        public TextView nameText;
        public ImageView checkIcon;
        public View rootView;
        public TextView hotText;
        public LinearLayout hotGroup;

        public AddressSelectorHolder(@NonNull View itemView, boolean darkTheme) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.sapi_sdk_rl_address_item);
            categoryText = itemView.findViewById(R.id.sapi_sdk_tv_address_category);
            pinyinText = itemView.findViewById(R.id.sapi_sdk_tv_address_py);
            nameText = itemView.findViewById(R.id.sapi_sdk_tv_address_name);
            hotText = itemView.findViewById(R.id.sapi_sdk_tv_address_hot);
            hotGroup = itemView.findViewById(R.id.sapi_sdk_ll_address_hot_group);
            checkIcon = itemView.findViewById(R.id.sapi_sdk_tv_address_check);
            Resources resources = itemView.getContext().getResources();

            // Only the dark theme recolors text here; the light theme keeps the layout's colors.
            // Name colors are set again on each bind.
            if (darkTheme) {
                hotText.setTextColor(resources
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                categoryText.setTextColor(resources
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                pinyinText.setTextColor(resources
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                nameText.setTextColor(resources
                        .getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
            }
        }
    }
}
