/*
 * Shows the user's records as a two-column grid, each cell with a description, a number and a
 * unit, plus an optional link. setupRecyclerView builds the grid, spacing, adapter and a hidden
 * view-all label. parseData reads JSON into MirrorFitnessDataPanelCardInfo, and bindData passes
 * its title and list to the card and the adapter. The card asks to be cached and refreshed every
 * two minutes. A tap on a cell opens its link without reporting the click.
 */
package app.fitness;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessDataPanelCardInfo;

import app.util5.DensityUtils2;
import router.UrlRouter;

import org.jetbrains.annotations.NotNull;

/**
 * 我的记录
 */
public class FitnessDataPanelCardCreator extends MirrorBaseCardCreator {

    /**
     * Made in setupRecyclerView; bindData dereferences it, so setup has to come first.
     */
    public MirrorBaseCardCreator.InnerAdapter<MirrorFitnessDataPanelCardInfo.Item> adapter;
    public MirrorFitnessDataPanelCardInfo dataPanelInfo;


    @Override
    public void bindData(BaseItemData data) {
        // There is no null check here, so a null data object throws when its title is read.
        dataPanelInfo = (MirrorFitnessDataPanelCardInfo) data;
        setCardTitle(dataPanelInfo.title);
        adapter.setItems(dataPanelInfo.list);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Activity activity = getActivity();
        recyclerView.setLayoutManager(new GridLayoutManager(
                activity, 2));

        int topDpOffset = 40;
        final int topOffset = DensityUtils2.dpToPx(activity, topDpOffset);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell, including those in the first row, gets a 40dp gap above it. There is
                // no side or bottom offset.
                outRect.top = topOffset;
            }
        });

        int bottoms = 15;
        int bMaxPadding = DensityUtils2.dpToPx(activity, bottoms);
        // Only the bottom gets padding, 15dp, so the grid runs to the card's side edges.
        recyclerView.setPadding(0, 0, 0, bMaxPadding);

        adapter = new MirrorBaseCardCreator.InnerAdapter<MirrorFitnessDataPanelCardInfo.Item>() {
            @NonNull
            @Override
            public MirrorBaseCardCreator.BindViewHolder<MirrorFitnessDataPanelCardInfo.Item> onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                return new DataPanelViewHolder(getInflater().inflate(R.layout.mirror_item_data_panel, parent, false));
            }
        };

        recyclerView.setAdapter(adapter);

        // The view-all text is set but then hidden straight away, so it shows only if something
        // later makes it visible.
        setMoreText(getContext().getResources().getString(R.string.mirror_view_all));
        setMoreVisible(false);

    }

    @Override
    public int typeId() {
        return 18007;
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public long getRefreshInterval() {
        // 2 * 60 * 1000 is 120000 milliseconds, that is two minutes.
        return 2 * 60 * 1000;
    }

    @Override
    public BaseItemData parseData(@NotNull String content) {
        return JSON.parseObject(content, MirrorFitnessDataPanelCardInfo.class);
    }


    public static class DataPanelViewHolder extends MirrorBaseCardCreator.BindViewHolder<MirrorFitnessDataPanelCardInfo.Item> implements View.OnClickListener {

        public TextView titleView;
        public TextView numberView;
        public TextView unitView;

        @Override
        public void bind(MirrorFitnessDataPanelCardInfo.Item item, int position) {
            titleView.setText(item.des);
            numberView.setText(item.number);
            unitView.setText(item.measureUnit);
            // onClick opens whatever getClickLinkByViewTag returns for the tapped view, and only
            // when that is non-null.
            MirrorBaseCardCreator.setViewClickTag(itemView, item.link);
        }

        @Override
        public void onClick(View v) {
            String clickUrl = getClickLinkByViewTag(v);
            if (clickUrl != null) {
                UrlRouter.getInstance().open(clickUrl);
            }
        }


        public DataPanelViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.item_title);
            numberView = view.findViewById(R.id.mirror_data_num);
            unitView = view.findViewById(R.id.mirror_data_unit);
            view.setOnClickListener(this);
        }
    }


}
