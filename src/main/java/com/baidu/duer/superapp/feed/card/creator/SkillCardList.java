/*
 * Shows up to five skills under a title, each row with an icon, a name, a quoted hint and an
 * optional category tag. onCreateView inflates the five rows once and adds them to the content
 * layout. On each bind, fillItems copies the list into those rows in order, skipping any item
 * whose title is in hiddenTitles and hiding unused rows. Row clicks and the more view open a
 * common web activity through Router2. onViewRecycled clears the row icon loads.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.SkillCardInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.card2.DividerCardCreator;
import router.Router2;

public class SkillCardList extends DividerCardCreator implements View.OnClickListener {

    public Handler handler;

    public SkillCardInfo cardInfo;

    public String itemId;

    /**
     * The number of row views inflated; fillItems fills at most this many.
     */
    public final int itemCount = 5;
    public TextView titleView;
    public TextView subtitleView;
    public TextView moreView;
    public LinearLayout contentLayout;
    /**
     * Item titles that never get a row; each is matched exactly against an item's title.
     */
    public Set<String> hiddenTitles;

    public List<SkillItemHolder> itemViews;

    @Override
    public int typeId() {
        return 5001;
    }

    @Override
    public int layout() {
        return R.layout.feed_skill_card;
    }

    @Override
    public void onCreateView(View itemView) {
        handler = new Handler(Looper.getMainLooper());
        hiddenTitles = createHiddenTitles();
        bindItemViews(itemView);
        bindMoreClick();
    }

    /**
     * Holds one fixed title, so any item with exactly that title is skipped.
     */
    public final Set<String> createHiddenTitles() {
        Set<String> titles = new HashSet<>();
        titles.add("闹钟");
        return titles;
    }

    public final void bindItemViews(View itemView) {
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(com.baidu.duer.superapp.core.R.id.subtitle);
        moreView = itemView.findViewById(R.id.more);
        contentLayout = itemView.findViewById(R.id.ll_content);
        subtitleView.setVisibility(View.GONE);

        // Rows are inflated against itemView only for layout params, without attaching, then added
        // to contentLayout; binds reuse these same views.
        itemViews = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            View convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.feed_skill_card_item, (ViewGroup) itemView, false);
            SkillItemHolder holder = new SkillItemHolder();
            holder.itemView = convertView;
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.hintView = convertView.findViewById(R.id.tv_hint);
            holder.categoryView = convertView.findViewById(R.id.tv_category);
            holder.dividerView = convertView.findViewById(R.id.divider);
            itemViews.add(holder);

            contentLayout.addView(convertView);
        }
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int count) {
        super.onBindView(itemInfo, count);
        itemId = itemInfo.getId();
        cardInfo = (SkillCardInfo) itemInfo.getItemData();

        titleView.setText(cardInfo.title);
        fillItems();
    }

    public final void bindMoreClick() {
        moreView.setOnClickListener(this);
    }

    /**
     * Passes the page title and URL to the common web activity under fixed extras keys.
     */
    public final void openWebPage(String link, String title) {
        Bundle extras = new Bundle();
        extras.putString("webview_title", title);
        extras.putString("web_url", link);
        Router2.getInstance().build("/core/CommonWebActivity").with(extras).navigation(getContext());
    }

    public final void fillItems() {
        // This local itemCount is the data size and hides the field of the same name; the field is
        // reached below as this.itemCount.
        int itemCount = cardInfo.list.size();
        int validIndex = 0;
        for (int i = 0; i < itemCount; i++) {
            // Hidden titles do not use up a row, so validIndex counts only filled rows. With seven
            // items where the second is hidden, items 1, 3, 4, 5 and 6 fill rows 0 to 4 and item 7
            // is dropped.
            if (validIndex >= itemViews.size()) {
                break;
            }

            final SkillCardInfo.ItemInfo item = cardInfo.list.get(i);
            String icon = item.coverUrl;
            String name = item.title;

            if (hiddenTitles.contains(name)) {
                continue;
            }

            // A missing summary gives an empty hint, shown as a bare pair of quote marks. The
            // category is the first tag, or empty when tags are null, empty or start with an empty
            // tag.
            String hint = TextUtils.isEmpty(item.summary) ? "" : item.summary;
            String category = item.tags == null || item.tags.isEmpty() || TextUtils.isEmpty(item.tags.get(0)) ? "" : item.tags
                    .get(0);

            // The row is made visible again because an earlier bind with fewer items may have
            // hidden it.
            itemViews.get(validIndex).itemView.setVisibility(View.VISIBLE);

            itemViews.get(validIndex).nameView.setText(name);
            itemViews.get(validIndex).hintView.setText(String.format("“%s”", hint));
            itemViews.get(validIndex).categoryView.setText(category);
            // The placeholder shows while loading; the icon is centre-cropped, then rounded using
            // the dimension resource cut down to whole pixels.
            RequestOptions options = new RequestOptions().placeholder(com.baidu.duer.superapp.core.R.drawable.common_image_rectangle_bg)
                    .transforms(new CenterCrop(), new RoundedCorners((int) (getContext().getResources().getDimension
                            (R.dimen
                                    .feed_skill_item_icon_corner_radius))));
            Glide.with(getActivity()).load(icon).apply(options).into(itemViews.get(validIndex).iconView);
            // The category and its divider are shown or hidden together.
            if (!TextUtils.isEmpty(category)) {
                itemViews.get(validIndex).categoryView.setVisibility(View.VISIBLE);
                itemViews.get(validIndex).dividerView.setVisibility(View.VISIBLE);
            } else {
                itemViews.get(validIndex).categoryView.setVisibility(View.GONE);
                itemViews.get(validIndex).dividerView.setVisibility(View.GONE);
            }
            // The listener captures this item, so each row opens its own link with the skill store
            // title.
            itemViews.get(validIndex).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(item.link, getContext().getResources().getString(R.string.feed_skill_store_title));
                }
            });
            validIndex++;
        }
        // hide the slots left without an item, counting from the last one
        if (validIndex < this.itemCount) {
            // Walks back from the last row. With validIndex 3 and five rows, rows 4 and 3 are
            // hidden; the size check skips any index that itemViews lacks.
            int firstHiddenIndex = this.itemCount - 1;
            for (int i = 0; i < this.itemCount - validIndex; i++) {
                if (itemViews.size() > firstHiddenIndex - i) {
                    itemViews.get(firstHiddenIndex - i).itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more view uses this listener; it opens the current binding's moreUrl.
        if (v == moreView) {
            openWebPage(cardInfo.moreUrl, getContext().getResources().getString(R.string.feed_skill_store_title));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clearing each icon request cancels pending loads and releases their images while the
        // card waits to be reused.
        for (SkillItemHolder holder : itemViews) {
            Glide.with(getActivity()).clear(holder.iconView);
        }
    }

    /**
     * Cached child views of one inflated row.
     */
    public class SkillItemHolder {

        public View itemView;
        public ImageView iconView;
        public TextView nameView;
        public TextView hintView;
        public TextView categoryView;
        public View dividerView;
    }
}
