/*
 * Shows the courses being studied: a title and a horizontal list of progress cards, or an empty
 * state with a slogan when there is no target. layout() supplies the view. onCreateView caches
 * child views, the corner radius and the spacing decoration. parseData turns JSON into
 * MirrorFitnessCourseCardInfo, and bindData picks which state to show. The inner adapter reads the
 * card info through the static accessors at the bottom, so it always follows the latest bindData.
 * Each card can open its set link or its start link. The target button and the empty area open
 * moreLink, reporting the click first.
 */
package app.fitness;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessCourseCardInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import analytics.ColorParser;
import app.util5.DensityUtils2;
import card.BaseViewHolder2;
import router.UrlRouter;

import org.jetbrains.annotations.NotNull;

/**
 * 正在学习课程
 */
public class FitnessCourseCardCreator extends BaseViewHolder2 implements View.OnClickListener {

    public TextView targetButton;
    public TextView titleView;
    public TextView sloganView;
    public LinearLayout emptyLayout;
    public LinearLayout contentLayout;
    public RecyclerView recyclerView;
    public FitnessCourseAdapter adapter;

    /**
     * Replaced on each bindData. The adapter reads it live instead of keeping its own copy of the
     * list.
     */
    public MirrorFitnessCourseCardInfo cardInfo;

    /**
     * 圆角半径
     */
    public int cornerRadius;

    @Override
    public void onCreateView(View convertView) {
        emptyLayout = convertView.findViewById(R.id.ll_empty);
        targetButton = convertView.findViewById(R.id.tv_target);
        contentLayout = convertView.findViewById(R.id.ll_content);
        titleView = convertView.findViewById(R.id.tv_title);
        sloganView = convertView.findViewById(R.id.tv_slogan);
        recyclerView = convertView.findViewById(R.id.rv_content);

        // Used by RoundedCorners when each course card's background image loads.
        cornerRadius = DensityUtils2.dpToPx(getActivity(), 12f);

        int spaceDp = 8;
        int leftRightDp = 15;
        int inner = DensityUtils2.dpToPx(getContext(), spaceDp);
        int edge = DensityUtils2.dpToPx(getContext(), leftRightDp);
        // Spacing is 8dp between cards and 15dp at the two outer edges of the list.
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(inner, edge));
    }

    @Override
    public void bindData(BaseItemData data) {
        super.bindData(data);
        if (data == null) {
            return;
        }

        cardInfo = (MirrorFitnessCourseCardInfo) data;
        // A missing list, an empty list, or a single target with a null title all count as no
        // target. For example, one item with a null title gives the empty state, while two items
        // give the content state even if the first has no title.
        if (cardInfo.targetList == null || cardInfo.targetList.size() == 0 ||
                (cardInfo.targetList.size() == 1 && cardInfo.targetList.get(0).title == null)) {
            // 无学习目标
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            sloganView.setText(cardInfo.slogan);
            // In this state a tap on the empty area opens moreLink.
            emptyLayout.setOnClickListener(this);
        } else {
            // 有学习目标，普通展示
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            titleView.setText(cardInfo.title);
            targetButton.setOnClickListener(this);

            // The first content bind creates the adapter and a horizontal layout manager. Later
            // binds only notify, because the adapter reads the cardInfo that was just replaced. An
            // empty-state bind does not touch the adapter.
            if (adapter == null) {
                adapter = new FitnessCourseAdapter();
                recyclerView.setAdapter(adapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                // Prefetch of items that are about to scroll into view is turned off for this
                // list.
                layoutManager.setItemPrefetchEnabled(false);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.mirror_card_fitness_course;
    }

    @Override
    public BaseItemData parseData(@NotNull String content) {
        return JSON.parseObject(content, MirrorFitnessCourseCardInfo.class);
    }

    @Override
    public void onClick(View view) {
        // The target button and the empty area open the same moreLink. Nothing happens when it is
        // null.
        if (targetButton.equals(view)) {
            if (cardInfo.moreLink != null) {
                reportClick();
                UrlRouter.getInstance().open(cardInfo.moreLink);
            }
        } else if (emptyLayout.equals(view) && cardInfo.moreLink != null) {
            reportClick();
            UrlRouter.getInstance().open(cardInfo.moreLink);
        }
    }

    @Override
    public int typeId() {
        return 18004;
    }

    public class FitnessCourseAdapter extends RecyclerView.Adapter<FitnessCourseViewHolder> {
        @NonNull
        @NotNull
        @Override
        public FitnessCourseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            return new FitnessCourseViewHolder(LayoutInflater.from(getInflaterContext(FitnessCourseCardCreator.this)).inflate(R.layout.mirror_card_item_fitness_course, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull FitnessCourseViewHolder holder, int position) {
            // 单个卡片与多个卡片时的宽度不同
            int width = 0;
            // One card is sized to screen width minus 60dp, several to screen width minus 67dp.
            // For example, on a 1080px screen where 60dp is 180px and 67dp is 201px, one card is
            // 900px wide and each of several is 879px.
            if (getItemCount() == 1) {
                int screenWidth = DensityUtils2.getScreenWidth(getSingleItemContext(FitnessCourseCardCreator.this));
                int margin = DensityUtils2.dpToPx(getSingleItemMarginContext(FitnessCourseCardCreator.this), 60F);
                width = screenWidth - margin;
            } else {
                int screenWidth = DensityUtils2.getScreenWidth(getMultiItemContext(FitnessCourseCardCreator.this));
                int margin = DensityUtils2.dpToPx(getMultiItemMarginContext(FitnessCourseCardCreator.this), 67F);
                width = screenWidth - margin;
            }
            // The width is written into the existing layout params on every bind, so a recycled
            // holder gets the right width when the item count changes.
            holder.itemView.getLayoutParams().width = width;

            MirrorFitnessCourseCardInfo.Item item = getCardInfo(FitnessCourseCardCreator.this).targetList.get(position);

            // CenterCrop runs first and RoundedCorners then rounds the cropped bitmap, so the
            // corners match the view's bounds.
            Glide.with(holder.backgroundImage)
                    .asDrawable()
                    .load(item.img)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(getCornerRadius(FitnessCourseCardCreator.this))))
                    .into(holder.backgroundImage);

            holder.titleView.setText(item.title);
            holder.subtitleView.setText(item.subtitle);
            holder.currentView.setText(String.valueOf(item.current));
            // With total 30 and unit "min" this gives "/30min", which follows currentView's
            // current value, for example "12".
            String total = String.format("/%1$s%2$s", item.total, item.unit);
            holder.totalView.setText(total);

            holder.startLabelView.setText(item.startLabel);
            // The same parsed color is used for the label text and to tint its compound drawables,
            // so the icon matches the text.
            int color = ColorParser.parseColor(item.startLabelColor);
            holder.startLabelView.setTextColor(color);
            TextViewCompat.setCompoundDrawableTintList(holder.startLabelView,
                    ColorStateList.valueOf(color));

            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With the old max lower, a larger current value would be cut short.
            holder.progressBar.setMax(item.total);
            holder.progressBar.setProgress(item.current);

            // New listeners are made on every bind and capture this item, so a recycled holder
            // always opens the links of the item it now shows. An empty link makes the tap do
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.setLink)) {
                        reportSetLinkClick(FitnessCourseCardCreator.this);
                        UrlRouter.getInstance().open(item.setLink);
                    }
                }
            });

            holder.startLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.startLink)) {
                        reportStartLinkClick(FitnessCourseCardCreator.this);
                        UrlRouter.getInstance().open(item.startLink);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Gives zero before the first bindData, while cardInfo is still null.
            return getCardInfo(FitnessCourseCardCreator.this) == null ? 0 :
                    getCardInfo(FitnessCourseCardCreator.this).targetList.size();
        }
    }

    /**
     * Caches the views of one course card so onBindViewHolder does not look them up again.
     */
    public static class FitnessCourseViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage;
        public TextView titleView;
        public TextView subtitleView;
        public TextView currentView;
        public TextView totalView;
        public TextView startLabelView;
        public ProgressBar progressBar;

        public FitnessCourseViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            currentView = itemView.findViewById(R.id.tv_current);
            totalView = itemView.findViewById(R.id.tv_total);
            startLabelView = itemView.findViewById(R.id.tv_start_label);
            progressBar = itemView.findViewById(R.id.pb_progress);
            backgroundImage = itemView.findViewById(R.id.item_background);
        }
    }

    /**
     * 横向列表间隔item修饰器
     */
    public static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int innerSpacing;
        public final int edgeSpacing;

        public HorizontalSpacingDecoration(int innerSpacing, int edgeSpacing) {
            this.innerSpacing = innerSpacing;
            this.edgeSpacing = edgeSpacing;
        }

        /**
         * With three items the offsets are [15dp, card, 8dp][card, 8dp][card, 15dp]. The first
         * index is checked before the last, so a single card gets the edge gap on the left and the
         * inner gap on the right.
         */
        @Override
        public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view,
                                   @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
            // With no adapter there is no count to compare against, so the offsets stay unchanged.
            if (parent.getAdapter() == null) {
                return;
            }

            int count = parent.getAdapter().getItemCount();
            // A view that has no adapter position gives NO_POSITION (-1), which falls through to
            // the middle branch unless the count is zero.
            int index = parent.getChildAdapterPosition(view);

            if (index == 0) {
                // 第一项
                outRect.left = edgeSpacing;
                outRect.right = innerSpacing;
            } else if (index == count - 1) {
                // 最后一项
                outRect.right = edgeSpacing;
                outRect.left = 0;
            } else {
                outRect.left = 0;
                outRect.right = innerSpacing;
            }
        }
    }

    /**
     * The static accessors below let the inner adapter read the creator's context, card info and
     * radius. The two report methods both call the no-argument reportClick, so set-link and
     * start-link taps are reported the same way.
     */
    public static Context getInflaterContext(FitnessCourseCardCreator creator) {
        return creator.getContext();
    }

    public static MirrorFitnessCourseCardInfo getCardInfo(FitnessCourseCardCreator creator) {
        return creator.cardInfo;
    }

    public static int getCornerRadius(FitnessCourseCardCreator creator) {
        return creator.cornerRadius;
    }

    public static void reportSetLinkClick(FitnessCourseCardCreator creator) {
        creator.reportClick();
    }

    public static void reportStartLinkClick(FitnessCourseCardCreator creator) {
        creator.reportClick();
    }

    public static Context getSingleItemContext(FitnessCourseCardCreator creator) {
        return creator.getContext();
    }

    public static Context getSingleItemMarginContext(FitnessCourseCardCreator creator) {
        return creator.getContext();
    }

    public static Context getMultiItemContext(FitnessCourseCardCreator creator) {
        return creator.getContext();
    }

    public static Context getMultiItemMarginContext(FitnessCourseCardCreator creator) {
        return creator.getContext();
    }

}
