/*
 * Base for list cards whose shared layout holds a title, a subtitle, a "more" link, an optional
 * tab bar, a RecyclerView and a view stub. onCreateView finds these views, wires the more link to
 * the overridable onMoreClick, then calls setupTabLayout, setupRecyclerView and setupViewStub in
 * that order so subclasses can customise each piece. The text and visibility setters need
 * onCreateView to have run first. Static helpers shared with other cards cover a generic adapter
 * and view holder, an equal-spacing decoration, Glide image loading, click links stored as view
 * tags under one resource id, and visibility setters that write only on change.
 */
package com.baidu.duer.superapp.mirror.card.creator.base;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.mirror.R;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import card.BaseCardCreator;

/**
 * RecyclerView 的所有卡片模板的格式是统一的：
 * 有标题，有复数数据
 */
public abstract class MirrorBaseCardCreator extends BaseCardCreator {

    private LayoutInflater mInflater;

    private TextView mItemCardTitle;
    private TextView mItemCardSubTitle;
    private TextView mItemMore;
    private TabLayout mTabLayout;
    public RecyclerView recyclerView;

    @Override
    public int layout() {
        return R.layout.mirror_card_base;
    }

    public void setCardTitle(String title) {
        mItemCardTitle.setText(title);
    }

    public void setCardSubTitle(String subTitle) {
        mItemCardSubTitle.setText(subTitle);
    }

    /**
     * True shows the link and false removes it from layout with GONE; the current value is
     * compared first, so an equal value is not written again.
     */
    public void setMoreVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        if (mItemMore.getVisibility() != vis) {
            mItemMore.setVisibility(vis);
        }
    }

    public void setTabLayoutVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        if (mTabLayout.getVisibility() != vis) {
            mTabLayout.setVisibility(vis);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to taps on the more link, which
     * onCreateView routes here.
     */
    public void onMoreClick(View view) {

    }

    public void setMoreText(String text) {
        mItemMore.setText(text);
    }

    @Override
    public void onCreateView(View view) {
        mInflater = LayoutInflater.from(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        mItemCardTitle = view.findViewById(R.id.item_card_title);
        mItemCardSubTitle = view.findViewById(R.id.item_card_subtitle);
        mItemMore = view.findViewById(R.id.item_more);
        mItemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });
        mTabLayout = view.findViewById(R.id.item_tab);
        // setupTabLayout hides the tab bar unless overridden, every subclass must implement
        // setupRecyclerView, and setupViewStub does nothing by default.
        setupTabLayout(mTabLayout);
        setupRecyclerView(recyclerView);

        ViewStub stubView = view.findViewById(R.id.view_stub);
        setupViewStub(stubView);
    }

    /**
     * 默认隐藏tab栏
     *
     * @param tabLayout 需要自定义的tab
     */
    public void setupTabLayout(TabLayout tabLayout) {
        tabLayout.setVisibility(View.GONE);
    }

    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public void setupViewStub(ViewStub viewStub) {

    }

    public RecyclerView getContentRecyclerView() {
        return recyclerView;
    }

    public TabLayout getContentTabLayout() {
        return mTabLayout;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Every item gets horizontalSpacing on its left and right and verticalSpacing on its top and
     * bottom, so neighbours are separated by twice the value. For example, 8 px horizontal gives
     * 16 px between items and 8 px at the outer edges.
     */
    public static class EqualShareItemDecoration extends RecyclerView.ItemDecoration {

        public final int horizontalSpacing;
        public final int verticalSpacing;

        public EqualShareItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = outRect.bottom = verticalSpacing;
            outRect.left = outRect.right = horizontalSpacing;
        }
    }

    /**
     * A non-empty url starts a Glide load with no placeholder or error drawable. When isSetAnim is
     * true, the view is shown for a non-empty url and set GONE otherwise.
     */
    public static void loadImage(ImageView imageView, String url, boolean isSetAnim) {
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView).load(url).into(imageView);
            visibility = View.VISIBLE;
        }
        if (isSetAnim) {
            setVisibility(imageView, visibility);
        }
    }

    public abstract static class InnerAdapter<T> extends RecyclerView.Adapter<BindViewHolder<T>> {

        /**
         * Null until setItems is called, and getItemCount reports 0 in that state.
         */
        public List<T> items;

        /**
         * Swaps in the new list reference and redraws every row through notifyDataSetChanged.
         */
        public void setItems(List<T> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }
    }

    public abstract static class BindViewHolder<T> extends RecyclerView.ViewHolder {

        public BindViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(T data, int position);
    }

    /**
     * Returns the link stored by setViewClickTag only when it is a non-empty String; a missing
     * tag, another type or an empty string gives null.
     */
    public static final String getClickLinkByViewTag(View view) {
        Object tag = view.getTag(R.id.mirror_tag_click_link);
        if (tag instanceof String) {
            String str = (String) tag;
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return null;
    }

    /**
     * Returns the raw tag of any type, or null.
     */
    public static final Object getViewClickTag(View view) {
        return view.getTag(R.id.mirror_tag_click_link);
    }

    public static final void setViewClickTag(View view, Object object) {
        view.setTag(R.id.mirror_tag_click_link, object);
    }

    /**
     * Applies visibility to the direct parent, which must be a ViewGroup, so one child can show or
     * hide its whole slot.
     */
    public static void setParentVisibility(View thisView, int visibility) {
        ViewGroup view = (ViewGroup) thisView.getParent();
        setVisibility(view, visibility);
    }

    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

}
