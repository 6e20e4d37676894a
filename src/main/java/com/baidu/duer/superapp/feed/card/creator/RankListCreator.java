/*
 * Binds a ranking card made of a title, an optional hint subtitle, an optional "more" link and a
 * horizontal RecyclerView of rank lists fed by RankListAdapter. onCreateView builds the adapter,
 * layout manager and spacing decoration once, and onBindView then reads a RankListInfo from each
 * item and hands its list to the adapter. The creator is itself the adapter's header, song and
 * collect listener, and each handled click is reported using reportLabel and the card fields
 * stored by the last bind. From onResume to onPause it is registered on the default EventBus, so a
 * RenderEvent refreshes the favourite flags of rank items that match the playing audio.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.RankListAdapter;
import com.baidu.duer.superapp.feed.card.entity.RankListInfo;
import com.baidu.duer.superapp.service.audio.AudioBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import audio.music.AudioPlayerConfig;
import app.card2.CompactCardCreator;
import render.RenderEvent;
import app.audio2.ClickTracker;
import router.UrlRouter;
import app.util5.DensityUtils2;

/**
 * The views and adapter are set in onCreateView, and info and reportLabel are set in onBindView.
 * The click handlers and the event subscriber read these fields, so they rely on both calls having
 * run first.
 */
public class RankListCreator extends CompactCardCreator implements RankListAdapter.OnSongClickListener, RankListAdapter.OnCollectClickListener, RankListAdapter.OnHeaderClickListener {
    public TextView titleView;
    public TextView subTitleView;
    public ImageView playAllButton;
    public TextView moreView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RankListAdapter adapter;
    public RankListInfo info;
    /**
     * This label is reset on every bind and is only filled when the module attributes exist, so
     * otherwise the statistics calls receive null.
     */
    public String reportLabel =null;

    @Override
    public void onHeaderClick(View view, RankListInfo.RankCardItem item) {
        // A header without a link does nothing: it is neither routed nor reported.
        if(TextUtils.isEmpty(item.title.link)) {
            return;
        }
        UrlRouter.getInstance().route(item.title.link);
        // The card template id and title come from the info of the last bind. The item's own
        // header text, id and link describe what was clicked.
        LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title.text, item.id, item.title.link);
    }

    @Override
    public void onSongClick(View view, RankListInfo.RankSingItem item) {
        // Songs without an autoPlayLink are ignored entirely.
        if(TextUtils.isEmpty(item.autoPlayLink)) {
            return;
        }
        // Playback goes through ClickTracker instead of UrlRouter, and the same link is then
        // reported as the clicked resource.
        ClickTracker.getInstance().handleLink(item.autoPlayLink, false, true);
        LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title, item.id, item.autoPlayLink);
    }

    @Override
    public void onCollectClick(View view, RankListInfo.RankSingItem item, String shareUrl) {
        // This handler only reports. The shareUrl supplied by the adapter is logged as the link,
        // and no routing or favourite change happens here.
        LinkStatistics.reportResourceDetailClick(reportLabel, info.templateId, info.title, item.title, item.id, shareUrl);
    }

    @Override
    public void onBindView(CommonItemInfo item, int position) {
        super.onBindView(item, position);
        info = (RankListInfo)item.getItemData();
        // The label is cleared before the check, so a reused creator does not keep the label of a
        // card it bound earlier.
        reportLabel = null;
        if(info.module != null && info.module.attrs != null) {
            reportLabel = info.module.attrs.getReportLaber();
        }
        titleView.setText(this.info.title);
        // The subtitle appears only when the first hint has a non-empty title, formatted through a
        // string resource with that title as its argument. In every other case it is GONE and
        // takes no space.
        if(info.hints != null && info.hints.size() > 0 && !TextUtils.isEmpty(info.hints.get(0).title)) {
            String hintText = BaseApplication.Companion.getInstance().getResources().getString(R.string.feed_hint_album_default,info.hints.get(0).title);
            subTitleView.setText(hintText);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if(info.more != null && !TextUtils.isEmpty(info.more.link)) {
            moreView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind and reads the info field when clicked, so it
            // always routes the more link of the card bound most recently.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.getInstance().route(info.more.link);
                    LinkStatistics.reportMoreClick(reportLabel, info.title, info.more.link);
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }

        // The adapter gets the whole outer list, and each entry is one rank list with its own rank
        // items.
        adapter.setData(info.list);
    }

    @Override
    public int layout() {
        return R.layout.feed_music_tab_recycler_card;
    }

    @Override
    public int typeId() {
        return 5321;
    }

    @Override
    public void onCreateView(View view) {
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        playAllButton = view.findViewById(R.id.play_all_button);
        moreView = view.findViewById(R.id.more);
        recyclerView= view.findViewById(R.id.recycler_row);
        // Nested scrolling is turned off so that the horizontal row does not join the parent
        // list's nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RankListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Prefetch is disabled, so offscreen items of the row are not laid out ahead of time.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnSongClickListener(this);
        adapter.setOnHeaderClickListener(this);
        adapter.setOnCollectClickListener(this);
        // The start offset is 11dp converted to pixels and the end offset is 0. With four items,
        // position 0 gets an 11dp left inset, positions 1 and 2 get none, and position 3 gets an
        // 11dp right inset.
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(DensityUtils2.dp2px(getContext(), 11f), DensityUtils2.dp2px(getContext(),  0)));
        // Change animations are turned off so that notifyItemRangeChanged in onRenderPayloadEvent
        // redraws rows in place. The cast requires the current animator to be a
        // SimpleItemAnimator, as RecyclerView's default animator is.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    /**
     * The start offset goes on the two outer edges of the row and the end offset on every inner
     * side.
     */
    public class LinearDividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

        public int startOffset = 0;
        public int endOffset = 0;

        public LinearDividerItemDecoration(int startOffset, int endOffset) {
            this.endOffset = endOffset;
            this.startOffset = startOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view that has no adapter position yields -1, which matches neither edge and takes
            // the middle branch.
            int position = parent.getChildAdapterPosition(view);
            int lastItemPos = parent.getAdapter().getItemCount() - 1;
            // With a single item, position 0 is also the last position, and the first branch wins:
            // left gets startOffset and right gets endOffset.
            if (position == 0) {
                outRect.left = startOffset;
                outRect.right = endOffset;
            } else if (position == lastItemPos) {
                outRect.left = endOffset;
                outRect.right = startOffset;
            } else {
                outRect.left = endOffset;
                outRect.right = endOffset;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the guarded register in onResume, so events stop while the
        // card is paused.
        EventBus.getDefault().unregister(this);
    }

    // Copies the favourite state of the currently playing audio onto the matching rank items.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent event) {
        // The player service is looked up again on every event, so the audio read is the one
        // playing at that moment.
        AudioBean playingBean = Skeleton.getInstance()
                .generateServiceInstance(AudioPlayerConfig.class).getPlayingAudio();
        // Nothing changes when no audio is playing or the card has no rank lists.
        if (null != playingBean && info.list != null && info.list.size() > 0) {
            for (int i = 0; i < info.list.size(); i++) {
                for (int j = 0; j < info.list.get(i).rank.size(); j++) {
                    // Matching is by substring: a link matches if it contains the playing album id
                    // or item id, whichever is non-empty. Several items can match, and each of
                    // them receives the flag.
                    if (!TextUtils.isEmpty(info.list.get(i).rank.get(j).autoPlayLink) && ((!TextUtils.isEmpty(playingBean.audioAlbumId) && info.list.get(i).rank.get(j).autoPlayLink.contains(playingBean.audioAlbumId))
                            || (!TextUtils.isEmpty(playingBean.audioItemId) && info.list.get(i).rank.get(j).autoPlayLink.contains(playingBean.audioItemId)))) {
                        // Items without userData are skipped and trigger no redraw.
                        if(info.list.get(i).rank.get(j).userData != null) {
                            info.list.get(i).rank.get(j).userData.isFavorited = playingBean.isFavorite;
                            // The notified position is the outer index i, so the whole rank list
                            // that holds the matched song is rebound.
                            adapter.notifyItemRangeChanged(i, 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
