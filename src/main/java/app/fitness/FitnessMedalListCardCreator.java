/*
 * Shows exercise medals as a vertical list of sections, each with a title and at most three
 * medals. setupRecyclerView builds the list, its spacing, the adapter and the view-all text.
 * bindData sets the title, shows the more entry only when moreLink is non-empty and passes the
 * sections to the adapter. Tapping a medal reports its link with the medal's slot index, then
 * opens the link. The more entry reports with index -1 before opening moreLink. The card is cached
 * and refreshed every ten minutes.
 */
package app.fitness;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessMedalListCardInfo;

import java.util.List;

import analytics.ReportUtils;
import app.util5.DensityUtils2;
import router.UrlRouter;

import org.jetbrains.annotations.NotNull;

/**
 * 运动勋章
 */
public class FitnessMedalListCardCreator extends MirrorBaseCardCreator {

    public MirrorBaseCardCreator.InnerAdapter<MirrorFitnessMedalListCardInfo.MedalsInfo> adapter;
    public MirrorFitnessMedalListCardInfo medalListInfo;

    @Override
    public void bindData(BaseItemData data) {
        medalListInfo = (MirrorFitnessMedalListCardInfo) data;
        setCardTitle(medalListInfo.title);
        // An empty or null moreLink hides the more entry, which matches the same check in
        // onMoreClick.
        setMoreVisible(!TextUtils.isEmpty(medalListInfo.moreLink));
        adapter.setItems(medalListInfo.list);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Activity activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(
                activity));

        int topDpOffset = 43;
        final int topOffset = DensityUtils2.dpToPx(activity, topDpOffset);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first section gets no top offset because the 35dp top padding already sits
                // above it. Each later section gets a 43dp gap above it.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    return;
                }
                outRect.top = topOffset;
            }
        });

        int bottomDpPadding = 20;
        int bpadding = DensityUtils2.dpToPx(activity, bottomDpPadding);
        int topDpPadding = 35;
        int tPadding = DensityUtils2.dpToPx(activity, topDpPadding);

        recyclerView.setPadding(0, tPadding, 0, bpadding);

        adapter = new MirrorBaseCardCreator.InnerAdapter<MirrorFitnessMedalListCardInfo.MedalsInfo>() {
            @NonNull
            @Override
            public MirrorBaseCardCreator.BindViewHolder<MirrorFitnessMedalListCardInfo.MedalsInfo> onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                return new MedalListViewHolder(FitnessMedalListCardCreator.this, getInflater().inflate(R.layout.mirror_card_item_fitness_medal_list, parent, false));
            }
        };

        recyclerView.setAdapter(adapter);

        setMoreText(getContext().getResources().getString(R.string.mirror_view_all));

    }

    @Override
    public void onMoreClick(View view) {
        if (medalListInfo != null && !TextUtils.isEmpty(medalListInfo.moreLink)) {
            // -1 is passed here, while medal taps pass a slot index from 0 to 2.
            reportClick(medalListInfo.moreLink, -1);
            UrlRouter.getInstance().open(medalListInfo.moreLink);
        }
    }

    @Override
    public int typeId() {
        return 18005;
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public long getRefreshInterval() {
        // 10 * 60 * 1000 is 600000 milliseconds, that is ten minutes.
        return 10 * 60 * 1000;
    }

    @Override
    public BaseItemData parseData(@NotNull String content) {
        return JSON.parseObject(content, MirrorFitnessMedalListCardInfo.class);
    }

    @Override
    public String getRenderKey() {
        return "RenderFitnessMedalList";
    }

    public static class MedalListViewHolder extends BindViewHolder<MirrorFitnessMedalListCardInfo.MedalsInfo> implements View.OnClickListener {

        public TextView titleView;
        public TextView medalTexts[];
        public ImageView medalImages[];
        public ImageView cornerSignImages[];

        /**
         * Kept so onClick can report through the card that created this holder.
         */
        public FitnessMedalListCardCreator creator;

        public MedalListViewHolder(FitnessMedalListCardCreator creator, View view) {
            super(view);
            // Every section has exactly three medal slots; the three arrays line up, so index i
            // means the same slot in all of them.
            medalTexts = new TextView[3];
            medalImages = new ImageView[3];
            cornerSignImages = new ImageView[3];
            this.creator = creator;
            view.setOnClickListener(this);

            titleView = view.findViewById(R.id.item_title);
            medalTexts[0] = view.findViewById(R.id.item_medal_text_1);
            medalImages[0] = view.findViewById(R.id.item_medal_1);
            cornerSignImages[0] = view.findViewById(R.id.item_medal_corner_sign_1);
            medalTexts[1] = view.findViewById(R.id.item_medal_text_2);
            medalImages[1] = view.findViewById(R.id.item_medal_2);
            cornerSignImages[1] = view.findViewById(R.id.item_medal_corner_sign_2);
            medalTexts[2] = view.findViewById(R.id.item_medal_text_3);
            medalImages[2] = view.findViewById(R.id.item_medal_3);
            cornerSignImages[2] = view.findViewById(R.id.item_medal_corner_sign_3);

            // Each medal image listens for taps itself. The item view also uses this holder as its
            // listener.
            for (int i = 0; i < 3; i++) {
                medalImages[i].setOnClickListener(this);
            }
        }

        @Override
        public void bind(MirrorFitnessMedalListCardInfo.MedalsInfo item, int position) {
            titleView.setText(item.sectionTitle);

            List<MirrorFitnessMedalListCardInfo.Medal> list = item.medals;
            for (int i = 0; i < 3; i++) {
                // Slot i is filled from medals[i] when the list has that many entries. Otherwise
                // the parent of the slot's text is set to GONE, so a section with two medals hides
                // the third slot and shows the first two again.
                if (list != null && list.size() > i) {
                    MirrorFitnessMedalListCardInfo.Medal medal = list.get(i);
                    medalTexts[i].setText(medal.des);
                    MirrorBaseCardCreator.loadImage(medalImages[i], medal.img, false);
                    // The corner-sign image is loaded from newImg with the flag set to true, while
                    // the main image passes false.
                    MirrorBaseCardCreator.loadImage(cornerSignImages[i], medal.newImg, true);
                    MirrorBaseCardCreator.setParentVisibility(medalTexts[i], View.VISIBLE);
                    MirrorBaseCardCreator.setViewClickTag(medalImages[i], medal.link);
                } else {
                    MirrorBaseCardCreator.setParentVisibility(medalTexts[i], View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            String clickUrl = getClickLinkByViewTag(v);
            if (clickUrl != null) {
                // The slot index starts at 0 and stays 0 when v is not one of the medal images,
                // for example when the item view itself is tapped. Tapping the second medal finds
                // i = 1 and reports 1.
                int medalIndex = 0;
                for (int i = 0; i < medalImages.length; ++i) {
                    if (medalImages[i] == v) {
                        medalIndex = i;
                        break;
                    }
                }
                creator.reportClick(clickUrl, ReportUtils.getViewInfo(itemView), medalIndex);
                UrlRouter.getInstance().open(clickUrl);
            }
        }

    }
}
