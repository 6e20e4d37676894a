/*
 * Shows course categories as a two-column grid of tiles, each with an image, a title and a link.
 * setupRecyclerView builds the grid, its spacing and the adapter. onBindView later casts the card
 * data, sets the card title, hides the more entry and hands the item list to that adapter. Tapping
 * a tile reports the click through the creator and then opens the tile's link with UrlRouter.
 */
package app.fitness;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseClassCardInfo;
import com.bumptech.glide.Glide;

import analytics.ReportUtils;
import app.util5.DensityUtils2;
import router.UrlRouter;

/**
 * 课程分类
 */
public class CourseClassCardCreator extends MirrorBaseCardCreator {


    /**
     * Created in setupRecyclerView and filled in onBindView, so setupRecyclerView has to run first
     * or onBindView has no adapter to use.
     */
    public MirrorBaseCardCreator.InnerAdapter<MirrorCourseClassCardInfo.Item> adapter;
    public MirrorCourseClassCardInfo courseClassInfo;

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        final Activity activity = getActivity();
        // Two spans put two tiles in each row, so five items take three rows. Returning false from
        // canScrollVertically stops the grid from handling vertical scroll gestures, so an
        // enclosing scroller gets them.
        recyclerView.setLayoutManager(new GridLayoutManager(
                activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        int width = 9;
        int hspace = 5;
        int bottomMore = 20;
        float vspace = 3.75F;
        int hpadding = DensityUtils2.dpToPx(activity, width);
        int vpadding = DensityUtils2.dpToPx(activity, vspace);
        int bMaxPadding = DensityUtils2.dpToPx(activity, bottomMore);
        // The bottom padding is the 20dp total less the 3.75dp top padding, about 16.25dp. The
        // subtraction happens after both values are converted to pixels.
        int bpadding = bMaxPadding - vpadding;

        recyclerView.addItemDecoration(
                new MirrorBaseCardCreator.EqualShareItemDecoration(
                        DensityUtils2.dpToPx(activity, hspace), vpadding));
        recyclerView.setPadding(hpadding, vpadding, hpadding, bpadding);

        adapter = new MirrorBaseCardCreator.InnerAdapter<MirrorCourseClassCardInfo.Item>() {
            @NonNull
            @Override
            public MirrorBaseCardCreator.BindViewHolder<MirrorCourseClassCardInfo.Item> onCreateViewHolder(
                    @NonNull ViewGroup parent, int viewType) {
                // The creator is passed in so the holder can call reportClick on it when a tile is
                // tapped.
                return new CourseClassViewHolder(CourseClassCardCreator.this,
                        getInflater().inflate(R.layout.mirror_card_item_course_class, parent, false));
            }
        };

        recyclerView.setAdapter(adapter);

    }

    @Override
    public int typeId() {
        return 18002;
    }


    public static class CourseClassViewHolder extends BindViewHolder<MirrorCourseClassCardInfo.Item> implements View.OnClickListener {

        public TextView titleView;
        public ImageView imageView;

        @Override
        public void bind(MirrorCourseClassCardInfo.Item item, int position) {
            // A null item changes nothing, so a recycled holder keeps what an earlier bind put in
            // it.
            if (item != null) {
                Glide.with(imageView).load(item.getImg()).into(imageView);
                titleView.setText(item.getTitle());
                setViewClickTag(itemView, item.getLink());
            }
        }

        @Override
        public void onClick(View v) {
            // This listener is only registered on the item view, so v is itemView. When no link
            // comes back, nothing is reported or opened.
            String clickUrl = getClickLinkByViewTag(v);
            if (clickUrl != null) {
                creator.reportClick(clickUrl, ReportUtils.getViewInfo(itemView));
                UrlRouter.getInstance().open(clickUrl);
            }
        }


        public final CourseClassCardCreator creator;

        public CourseClassViewHolder(CourseClassCardCreator creator, View view) {
            super(view);
            this.creator = creator;
            // The whole tile is the click target, and onClick reads the link back from this same
            // view.
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.item_title);
            imageView = view.findViewById(R.id.item_background);
        }
    }

    @Override
    public String getRenderKey() {
        return "RenderCategoryRow";
    }


    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        // This cast assumes the item data is a MirrorCourseClassCardInfo; any other type throws
        // ClassCastException here.
        courseClassInfo = (MirrorCourseClassCardInfo) itemInfo.getItemData();
        setCardTitle(courseClassInfo.getTitle());
        // The more entry stays hidden on every bind, so this card has no view-all action.
        setMoreVisible(false);
        adapter.setItems(courseClassInfo.getList());
    }
}
