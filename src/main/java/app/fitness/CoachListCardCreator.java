package app.fitness;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCoachListCardInfo;

import analytics.ReportUtils;
import app.util5.DensityUtils2;
import router.UrlRouter;

/**
 * 教练 ("operation.RenderCoachList"): the coaches in a horizontal row, each a photo and a name that opens the
 * coach's page; "more" opens the card's more link.
 */
public class CoachListCardCreator extends MirrorBaseCardCreator {

    public MirrorBaseCardCreator.InnerAdapter<MirrorCoachListCardInfo.Coach> adapter;
    public MirrorCoachListCardInfo coachListInfo;

    @Override
    public void bindData(BaseItemData data) {
        coachListInfo = (MirrorCoachListCardInfo) data;
        setCardTitle(coachListInfo.title);
        setMoreVisible(!TextUtils.isEmpty(coachListInfo.moreLink));
        adapter.setItems(coachListInfo.list);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Activity activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new MirrorBaseCardCreator.EqualShareItemDecoration(
                DensityUtils2.dpToPx(activity, 4f), 0));
        int hPadding = DensityUtils2.dpToPx(activity, 11f);
        recyclerView.setPadding(hPadding, 0, hPadding, DensityUtils2.dpToPx(activity, 20f));
        adapter = new MirrorBaseCardCreator.InnerAdapter<MirrorCoachListCardInfo.Coach>() {
            @NonNull
            @Override
            public MirrorBaseCardCreator.BindViewHolder<MirrorCoachListCardInfo.Coach> onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                return new CoachViewHolder(CoachListCardCreator.this,
                        getInflater().inflate(R.layout.mirror_item_coach_list, parent, false));
            }
        };
        recyclerView.setAdapter(adapter);
        setMoreText(getContext().getResources().getString(R.string.mirror_more));
    }

    @Override
    public void onMoreClick(View view) {
        if (coachListInfo != null && !TextUtils.isEmpty(coachListInfo.moreLink)) {
            reportClick(coachListInfo.moreLink, -1);
            UrlRouter.getInstance().open(coachListInfo.moreLink);
        }
    }

    @Override
    public int typeId() {
        return 18003;
    }

    @Override
    public String getRenderKey() {
        return "RenderCoachList";
    }

    public static class CoachViewHolder extends BindViewHolder<MirrorCoachListCardInfo.Coach> implements View.OnClickListener {

        public final CoachListCardCreator creator;
        public ImageView imageView;
        public TextView nameView;

        public CoachViewHolder(CoachListCardCreator creator, View view) {
            super(view);
            this.creator = creator;
            imageView = view.findViewById(R.id.coach_image);
            nameView = view.findViewById(R.id.coach_name);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(MirrorCoachListCardInfo.Coach coach, int position) {
            if (coach != null) {
                MirrorBaseCardCreator.loadImage(imageView, coach.image, false);
                nameView.setText(coach.name);
                setViewClickTag(itemView, coach.link);
            }
        }

        @Override
        public void onClick(View v) {
            String link = getClickLinkByViewTag(v);
            if (link != null) {
                creator.reportClick(link, ReportUtils.getViewInfo(itemView));
                UrlRouter.getInstance().open(link);
            }
        }
    }
}
