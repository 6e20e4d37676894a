/*
 * Shows a horizontally scrolling strip of tag items, each with a circular cover and a title, for
 * one MusicSquareTagCardInfo. onCreateView builds the RecyclerView and its TagAdapter once.
 * onBindView only swaps cardInfo and notifies the adapter, because the adapter reads cardInfo
 * directly. A tap travels from the item view's tag, through OnItemClickListener and
 * onTagItemClick, which debounces it and logs it, to openItem. openItem either plays a voice link
 * and opens the player, or routes a tracked URL, and then reports the click. Positions at or past
 * the list end go to openMore instead.
 */
package app.audio.card;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.entity.MusicSquareTagCardInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import app.card2.CompactCardCreator;
import app.audio5.AudioManager2;
import app.music.WebPageLauncher;
import app.util5.SystemUtils;
import router.UrlRouter;

public class MusicSquareTagCard extends CompactCardCreator {

    /**
     * Shared with TagAdapter and the click handlers. It must be set by onBindView before the
     * adapter is asked for its item count, because getItemCount dereferences cardInfo.list.
     */
    public MusicSquareTagCardInfo cardInfo;
    public TagAdapter adapter;

    @Override
    public int typeId() {
        return 2006;
    }

    @Override
    public int layout() {
        return R.layout.audio_music_square_tag_card;
    }

    @Override
    public void onCreateView(View view) {
        initRecycler(view);
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        cardInfo = (MusicSquareTagCardInfo) info.getItemData();
        // The adapter is created in onCreateView, so it is normally present here. The null check
        // only guards a bind that arrives without a created view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void initRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new TagAdapter();
        // The click path is wired here. TagAdapter reports a position, and onTagItemClick handles
        // it on behalf of this card.
        adapter.setOnItemClickListener(this::onTagItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    private void onTagItemClick(int position) {
        // A click that isFastClick rejects is dropped entirely, including its statistics event.
        if (SystemUtils.isFastClick()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("title", cardInfo.title);
        StatisticsUtil.onEventWithParams("a0000500001", params);

        openItem(position);
    }

    public final void openItem(int position) {
        // Any position at or past the end of the list is treated as "more". For example, with
        // three items, position 3 calls openMore, and none of the item reports below run.
        if (position >= cardInfo.list.size()) {
            openMore();
            return;
        }
        MusicSquareTagCardInfo.ItemInfo itemInfo = cardInfo.list.get(position);
        // A link containing any of the three markers is handled as a voice link. It is played
        // through the audio manager, and then the player is opened with the application context.
        boolean isVoiceLink = itemInfo.link.contains("link_clicked_event")
                || itemInfo.link.contains("evnonex://")
                || itemInfo.link.contains("dueros%3A%2F%2F");
        if (isVoiceLink) {
            AudioManager2.getInstance().playLink(itemInfo.link, null, null, null, false);
            AudioManager2.getInstance().openPlayer(BaseApplication.Companion.getInstance(), null);
        } else {
            // Other links get tracking parameters appended, namely the module's report label when
            // attrs exists (otherwise null) and the card title, and are then routed.
            String url = LinkStatistics.appendTrackingParams(itemInfo.link,
                    cardInfo.module.attrs != null ? cardInfo.module.attrs.getReportLaber() : null,
                    cardInfo.title);
            UrlRouter.getInstance().route(url);
        }
        // The reports run after either branch, so voice links and routed links are counted the
        // same way.
        LinkStatistics.reportBluetoothResourceClick(cardInfo.title, null, cardInfo.list.get(position).title, null, cardInfo.list.get(position).link);
        reportItemClick(cardInfo.list.get(position));
    }

    public final void openMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", cardInfo.title);
        StatisticsUtil.onEventWithParams("a0000500001", params);

        // The web page opens only for a non-empty moreUrl, but the event and reportMoreClick are
        // still recorded when it is empty.
        if (!TextUtils.isEmpty(cardInfo.moreUrl)) {
            WebPageLauncher.openWebPage(getActivity(), cardInfo.moreUrl, 0, 1);
        }

        reportMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Reads cardInfo from the enclosing card at bind and count time, instead of holding a copy of
     * the list.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        public OnItemClickListener listener;

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View tagView = LayoutInflater.from(MusicSquareTagCard.this.getContext()).inflate(
                    R.layout.audio_music_square_tag_card_item, parent, false);
            // The listener is attached once per created view. It reads the position from the
            // view's tag at click time, so a recycled view reports the position of its latest
            // bind.
            tagView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick((int)view.getTag());
                }
            });
            return new TagViewHolder(tagView);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            holder.titleView.setText(cardInfo.list.get(position).title);
            // The position is stored as a boxed Integer. The click lambda unboxes it with the
            // (int) cast.
            holder.itemView.setTag(position);

            MusicSquareTagCardInfo.ItemInfo info = cardInfo.list.get(position);
            // An item with an empty cover URL whose title equals the localized "more" string shows
            // the bundled home_more drawable. Every other item loads its cover URL with a
            // placeholder. Both are circle-cropped by Glide.
            if (info != null
                    && TextUtils.isEmpty(info.coverUrl)
                    && TextUtils.equals(info.title, MusicSquareTagCard.this.getContext().getString(com.baidu.duer.superapp.core.R.string.more))) {
                Glide.with(MusicSquareTagCard.this.getActivity())
                        .load(R.drawable.home_more)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.coverView);
            } else {
                Glide.with(MusicSquareTagCard.this.getActivity())
                        .load(cardInfo.list.get(position).coverUrl)
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(com.baidu.duer.superapp.core.R.drawable.common_image_rectangle_bg))
                        .into(holder.coverView);
            }
        }

        @Override
        public int getItemCount() {
            return cardInfo.list.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageView coverView;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.iv_cover);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Adds the outer card margin before the first item and after the last, and an item padding
     * before every other item. For example, with three items, item 0 gets left = margin, item 1
     * gets left = padding, and item 2 gets left = padding and right = margin. A single item gets
     * the margin on both sides.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            int postion = parent.getChildAdapterPosition(view);
            if (postion == 0) {
                outRect.left = MusicSquareTagCard.this.getContext().getResources().getDimensionPixelOffset(com.baidu.duer.superapp.commonui.R.dimen.common_card_margin_lf);
            }

            if (postion == parent.getAdapter().getItemCount() - 1) {
                outRect.right = MusicSquareTagCard.this.getContext().getResources().getDimensionPixelOffset(com.baidu.duer.superapp.commonui.R.dimen.common_card_margin_lf);
            }
            // This runs after the first-item check. As a result, any position other than 0 takes
            // the padding on its left side, and only position 0 keeps the margin there.
            if (postion != 0) {
                outRect.left = MusicSquareTagCard.this.getContext().getResources().getDimensionPixelOffset(R.dimen.audio_music_push_card_item_padding);
            }
        }
    }

    public final void reportItemClick(MusicSquareTagCardInfo.ItemInfo itemInfo) {
        LinkStatistics.reportResourceDetailClick(null, null, cardInfo.title, itemInfo.title, null, itemInfo.link);
    }

    public final void reportMoreClick() {
        LinkStatistics.reportMoreClick(null, cardInfo.title, cardInfo.moreUrl);
    }
}
