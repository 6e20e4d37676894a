package app.fitness;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseCardInfo;
import com.baidu.duer.superapp.mirror.holder.MirrorCourseItemViewHolder;

import app.util5.DensityUtils2;
import router.UrlRouter;

/**
 * 课程 ("operation.RenderFitnessCourse2"): the card's courses in a horizontal row, each a course item (cover,
 * coach, tags, favourite) that opens its course; "more" opens the card's more link.
 */
public class CourseCardCreator extends MirrorBaseCardCreator {

    public MirrorBaseCardCreator.InnerAdapter<MirrorCourseCardInfo.ItemCourse> adapter;
    public MirrorCourseCardInfo courseInfo;

    @Override
    public void bindData(BaseItemData data) {
        courseInfo = (MirrorCourseCardInfo) data;
        setCardTitle(courseInfo.title);
        setMoreVisible(!TextUtils.isEmpty(courseInfo.moreLink));
        adapter.setItems(courseInfo.list);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Activity activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new MirrorBaseCardCreator.EqualShareItemDecoration(
                DensityUtils2.dpToPx(activity, 4f), 0));
        recyclerView.setClipToPadding(false);
        int hPadding = DensityUtils2.dpToPx(activity, 11f);
        recyclerView.setPadding(hPadding, DensityUtils2.dpToPx(activity, 12f), hPadding, DensityUtils2.dpToPx(activity, 20f));
        // One course and a part of the next show at once: the screen width less 65dp.
        final int itemWidth = DensityUtils2.getScreenWidth(activity) - DensityUtils2.dpToPx(activity, 44f + 21f);
        adapter = new MirrorBaseCardCreator.InnerAdapter<MirrorCourseCardInfo.ItemCourse>() {
            @NonNull
            @Override
            public MirrorBaseCardCreator.BindViewHolder<MirrorCourseCardInfo.ItemCourse> onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                View view = getInflater().inflate(R.layout.mirror_card_item_course, parent, false);
                return new MirrorCourseItemViewHolder(view, itemWidth, MirrorCourseItemViewHolder.TYPE_DEFAULT,
                        CourseCardCreator.this);
            }
        };
        recyclerView.setAdapter(adapter);
        setMoreText(getContext().getResources().getString(R.string.mirror_more));
    }

    @Override
    public void onMoreClick(View view) {
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.moreLink)) {
            reportClick(courseInfo.moreLink, -1);
            UrlRouter.getInstance().open(courseInfo.moreLink);
        }
    }

    @Override
    public int typeId() {
        return 18001;
    }

    @Override
    public String getRenderKey() {
        return "RenderFitnessCourse2";
    }
}
