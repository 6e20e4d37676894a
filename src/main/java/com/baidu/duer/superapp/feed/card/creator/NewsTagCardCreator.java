/*
 * Shows news tags in a GridView, and tapping a cell opens its tag's link through UrlRouter.
 * onBindView sizes the grid from the tag count and sets a new TagAdapter over tagInfo.list. The
 * adapter reuses cell views through a TagViewHolder stored in each view's tag.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.NewsTagInfo;

import java.util.ArrayList;
import java.util.List;

import app.card2.CompactCardCreator;
import router.UrlRouter;
import util.DensityUtils;

/**
 * Description: news tag card creator.
 */
public class NewsTagCardCreator extends CompactCardCreator {
    public GridView gridView;
    public NewsTagInfo tagInfo;

    @Override
    public int layout() {
        return R.layout.feed_news_tag_card;
    }

    @Override
    public int typeId() {
        return 5309;
    }

    @Override
    public void onCreateView(View view) {
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        tagInfo = (NewsTagInfo) commonItemInfo.getItemData();
        // Up to 4 tags give a 28dp grid and more give 68dp; at a density of 3.0 that is 84px or
        // 204px. The params object is changed in place, and setAdapter below leads to a new
        // layout.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (tagInfo.list.size() <= 4) {
            params.height = DensityUtils.dp2px(getContext(), 28.f);
        } else {
            params.height = DensityUtils.dp2px(getContext(), 68.f);
        }
        TagAdapter tagAdapter = new TagAdapter();
        tagAdapter.setTags(tagInfo.list);
        gridView.setAdapter(tagAdapter);
    }

    public class TagAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount works before setTags; setTags stores the caller's
         * list itself.
         */
        public List<NewsTagInfo.Tag> tags;

        public TagAdapter() {
            tags = new ArrayList<>();
        }

        public void setTags(List<NewsTagInfo.Tag> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TagViewHolder holder;
            // A new cell and its holder are made only when there is no view to reuse; otherwise
            // the holder saved in the view's tag is used.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.feed_news_tag_card_item, viewGroup, false);
                holder = new TagViewHolder();
                holder.tagView = (TextView) view.findViewById(R.id.tag);
                view.setTag(holder);
            } else {
                holder = (TagViewHolder) view.getTag();
            }

            final NewsTagInfo.Tag tag = tags.get(i);
            holder.tagView.setText(tag.tagTitle);
            // The listener is set on every call because a reused cell may have shown another tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.getInstance().open(tag.link);
                }
            });
            return view;
        }

        public class TagViewHolder {
            public TextView tagView;
        }
    }
}
