/*
 * Shows a titled horizontal strip of singer entries, each with a cover image and a name.
 * onCreateView builds the RecyclerView, its spacing decoration and a SingerAdapter once.
 * onBindView then swaps in a new SearchMusicSingerResultInfo, which the adapter and playItem both
 * read through the shared resultInfo field. A tap on an entry passes its list position back
 * through OnItemClickListener to playItem, which routes to that entry's url.
 */
package search.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card2.DividerCardCreator;
import router.UrlRouter;
import app.util5.SystemUtils;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.search.R;
import com.baidu.duer.superapp.search.card.entity.SearchMusicSingerResultInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchMusicSingerCard extends DividerCardCreator {
    public TextView titleView;
    public RecyclerView recyclerView;
    public SearchMusicSingerResultInfo resultInfo;

    public SingerAdapter adapter;

    /**
     * Looks the entry up by its position in the bound list, so index must lie within
     * resultInfo.listItems; only the entry's url is handed to UrlRouter.
     */
    public final void playItem(int index) {
        SearchMusicSingerResultInfo.Item item = resultInfo.listItems.get(index);
        UrlRouter.getInstance().route(item.url);
    }

    public final void initViews(View parentView) {
        titleView = parentView.findViewById(R.id.title);
        recyclerView = parentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new SingerAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Taps that SystemUtils.isFastClick reports as too quick are dropped before
                // playItem runs.
                if (SystemUtils.isFastClick()) {
                    return;
                }
                playItem(index);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    // Adds end margin to the last item and spacing before every item but the first
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (position == count -1) {
                outRect.right = getContext().getResources()
                        .getDimensionPixelOffset(com.baidu.duer.superapp.commonui.R.dimen.common_card_margin_lf);

            }
            if (position != 0) {
                outRect.left = getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.search_music_song_result_item_margin);
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.search_music_singer_result_card;
    }

    @Override
    public void onCreateView(View parentView) {
        initViews(parentView);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        // resultInfo is replaced before notifyDataSetChanged so the adapter's count and binds read
        // the new list; adapter stays null only until initViews has run from onCreateView.
        resultInfo = (SearchMusicSingerResultInfo) commonItemInfo.getItemData();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        titleView.setText(resultInfo.listTitle);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public class SingerViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;

        public SingerViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public class SingerAdapter extends RecyclerView.Adapter<SingerViewHolder> {
        public OnItemClickListener listener;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public SingerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View itemView = inflater.inflate(R.layout.search_music_singer_result_card_item, parent, false);
            // One handler is created per holder, but it reads the position from the view's tag at
            // click time; onBindViewHolder rewrites that tag on every bind, so a reused view
            // reports the position it was bound to last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The tag holds a boxed Integer set in onBindViewHolder, unboxed here by
                        // the cast.
                        listener.onItemClick((int)itemView.getTag());
                    }
                }
            });
            return new SingerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SingerViewHolder holder, int position) {
            holder.titleView.setText(resultInfo.listItems.get(position).titleSubtext1);
            // Stores the position for the click handler created in onCreateViewHolder.
            holder.itemView.setTag(position);
            SearchMusicSingerResultInfo.Item item = resultInfo.listItems.get(position);
            // The load is tied to the activity through Glide.with, and the default search icon is
            // shown while the cover is loading.
            Glide.with(getActivity())
                    .load(item.imageUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.search_default_icon))
                    .into(holder.coverView);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from resultInfo, so the adapter depends on onBindView
            // having set it.
            return resultInfo.listItems.size();
        }
    }

    @Override
    public int typeId() {
        // Distinct from the other type ids returned by the cards in this package.
        return 14008;
    }
}
