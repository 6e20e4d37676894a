/*
 * Shows a feed card of recommended songs: a title, an optional hint subtitle, an optional play-all
 * button and more link, and a horizontally scrolling three-row grid filled by
 * SongsRecommendAdapter. onCreateView builds the grid, adapter and spacing decoration once, and
 * onBindView fills the headers and hands the item list to the adapter. Clicks on items, favorites,
 * play-all and more are reported through LinkStatistics with the reportLabel taken from the bound
 * item. While resumed, the creator listens on EventBus for RenderEvent and syncs each item's
 * favorite flag with the audio now playing; onPause unregisters it.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.SongsRecommendAdapter;
import com.baidu.duer.superapp.feed.card.entity.SongsRecommendInfo;
import com.baidu.duer.superapp.service.audio.AudioBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.card2.CompactCardCreator;

import render.RenderEvent;

import app.audio2.ClickTracker;

import app.util5.DensityUtils2;

import audio.music.AudioPlayerConfig;

import router.UrlRouter;

public class SongsRecommendCreator extends CompactCardCreator implements SongsRecommendAdapter.ItemClickListener, SongsRecommendAdapter.FavoriteClickListener {
    public TextView titleView;
    public TextView subTitleView;
    public ImageView playAllButton;
    public TextView moreView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public SongsRecommendAdapter adapter;
    public SongsRecommendInfo info;
    /**
     * Set from module attrs at bind time, null when attrs are missing, and passed as is to every
     * statistics call.
     */
    public String reportLabel = null;

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);
        this.info = (SongsRecommendInfo) commonItemInfo.getItemData();
        // When module or attrs is null, reportLabel is cleared.
        if (info.module != null && info.module.attrs != null) {
            reportLabel = info.module.attrs.getReportLaber();
        } else {
            reportLabel = null;
        }
        titleView.setText(info.title);
        // The subtitle uses only the first hint, inserted into the feed_hint_album_default string.
        if (info.hints != null && info.hints.size() > 0 && !TextUtils.isEmpty(info.hints.get(0).title)) {
            String subTitle = BaseApplication.Companion.getInstance().getResources().getString(R.string.feed_hint_album_default, info.hints.get(0).title);
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        if (info.play == null || TextUtils.isEmpty(info.play.link)) {
            playAllButton.setVisibility(View.GONE);
        } else {
            playAllButton.setVisibility(View.VISIBLE);
            // The listener reads the info field at click time, so it always acts on the most
            // recently bound item.
            playAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.getInstance().openLink(info.play.link, true, true);
                    reportItemClick(null, info.play.link);
                }
            });
        }
        if (info.more == null || TextUtils.isEmpty(info.more.link)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.getInstance().route(info.more.link);
                    LinkStatistics.reportMoreClick(reportLabel, info.title, info.more.link);
                }
            });
        }
        // Rows come from info.list; onRenderPayloadEvent later updates those same entries by index
        // and notifies the adapter.
        adapter.setItems(info.list);
    }

    /**
     * Play-all passes a null item, so the item title and id are sent as empty strings.
     */
    public final void reportItemClick(SongsRecommendInfo.SongsRecommendCardItem item, String url) {
        if (item != null) {
            LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title, item.id, url);
        } else {
            LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, "", "", url);
        }
    }

    @Override
    public void onCreateView(View view) {
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        playAllButton = view.findViewById(R.id.play_all_button);
        moreView = view.findViewById(R.id.more);
        recyclerView = view.findViewById(R.id.recycler_row);
        // Nested scrolling is off, so this inner grid takes no part in the parent's nested scroll.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SongsRecommendAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // With HORIZONTAL orientation the span count 3 is the number of rows. Items fill each
        // column top to bottom before moving right, so items 0-2 form the first column and 3-5 the
        // second.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(this);
        adapter.setFavoriteClickListener(this);
        // The first argument becomes bottomSpacing and the second sideSpacing, so 13dp goes below
        // items and 15dp is used for the side gaps.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DensityUtils2.dip2px(getContext(), 13f), DensityUtils2.dip2px(getContext(), 15f)));//设置分隔线
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//设置为false，去除条目修改时候的闪烁效果
    }

    @Override
    public int layout() {
        return R.layout.feed_music_tab_recycler_card;
    }

    @Override
    public int typeId() {
        return 5320;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registration in onResume; no events arrive while the card is paused.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent renderEvent) {
        // The playing bean comes from the audio player service; nothing changes when nothing is
        // playing.
        AudioPlayerConfig audioPlayerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        AudioBean audioBean = audioPlayerConfig.getCurrentAudioBean();
        if (audioBean == null) {
            return;
        }
        if (info.list != null && info.list.size() > 0) {
            for (int i = 0; i < info.list.size(); i++) {
                if (info.list.get(i).autoPlayLink == null) {
                    continue;
                }
                // An item matches when its autoPlayLink contains the playing album id or item id
                // (each only if non-empty) and it has userData. For example, album id "a1" matches
                // any link containing "a1"; only that row is then refreshed.
                if ((!TextUtils.isEmpty(audioBean.audioAlbumId) && info.list.get(i).autoPlayLink.contains(audioBean.audioAlbumId)
                        || !TextUtils.isEmpty(audioBean.audioItemId) && info.list.get(i).autoPlayLink.contains(audioBean.audioItemId))
                        && info.list.get(i).userData != null) {
                    info.list.get(i).userData.isFavorited = audioBean.isFavorite;
                    adapter.notifyItemRangeChanged(i, 1);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guard stops a repeated resume from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemClick(View v, SongsRecommendInfo.SongsRecommendCardItem itemData) {
        // Items without an autoPlayLink ignore taps and are not reported.
        if (TextUtils.isEmpty(itemData.autoPlayLink)) {
            return;
        }
        ClickTracker.getInstance().openLink(itemData.autoPlayLink, false, true);
        reportItemClick(itemData, itemData.autoPlayLink);
    }

    @Override
    public void onFavoriteClick(View v, SongsRecommendInfo.SongsRecommendCardItem itemData, String playUrl) {
        // Only reports the click, using the play URL supplied by the adapter.
        reportItemClick(itemData, playUrl);
    }

    /**
     * Spacing for the horizontal grid; the span count is read from the GridLayoutManager on every
     * offset call.
     */
    public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
        public int sideSpacing;//列左右间距
        public int bottomSpacing;//行底部间距
        public Paint paint;

        public GridDividerItemDecoration(int columnSpacing, int rowSpacing) {
            this.bottomSpacing = columnSpacing;
            this.sideSpacing = rowSpacing;
        }

        public final int getSpanCount3(RecyclerView parent) {
            // Stays -1 when the manager is not a GridLayoutManager.
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemIndex = parent.getChildAdapterPosition(view);
            final int spanCount = getSpanCount3(parent);
            int totalCount = parent.getAdapter().getItemCount();
            int top = 0;
            // Each item starts with bottomSpacing below it and 23dp to its right.
            int bottom = bottomSpacing;
            int left = 0;
            int right = DensityUtils2.dip2px(getContext(), 23f);
            // Integer division runs before floor: with spanCount 3, items 0-2 give 1 and items 3-5
            // give 2, so only the first column gets left = sideSpacing. Items in the last three
            // positions outside the first column trade the 23dp right gap for sideSpacing.
            int columnIndex = (int) Math.floor((itemIndex + 3) / spanCount);//列索引
            if (columnIndex == 1) {
                left = sideSpacing;
            } else if (totalCount - itemIndex <= 3) {
                right = sideSpacing;
            }
            // Every third item (indices 2, 5, 8) sits in the bottom row and gets no bottom gap.
            if ((itemIndex + 1) % spanCount == 0) {
                bottom = 0;
            }
            outRect.set(left, top, right, bottom);
        }

    }

}
