/*
 * Renders a fitness-plan card made of an auto-playing banner of plan items and up to two medal
 * slots, each of which opens its link when tapped. initViews looks up the banner and the two
 * title/subtitle/icon triples, so it must run before bindData. bindData rebuilds the banner only
 * when equalPlans reports a change from the card it last bound, fills or hides each medal slot,
 * and then stores the card. The banner, medal and "more" click handlers read from that stored card
 * or from view tags, report the click and pass the link to UrlRouter. Banner pages are created and
 * filled through the ImageLoaderInterface methods, which receive each PlansItem as the page's
 * path.
 */
package com.baidu.duer.superapp.mirror.card.creator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessPlanCard;
import com.baidu.duer.superapp.mirror.view.FitnessPlanItemView;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import card.BaseCardHolder;

import org.jetbrains.annotations.NotNull;

import router.UrlRouter;

/**
 * 运动方案栏目的Card
 */
public class MirrorFitnessPlanCardCreator extends BaseCardHolder
        implements View.OnClickListener,
        OnBannerListener,
        ImageLoaderInterface<FitnessPlanItemView> {

    private Banner mBanner;
    /**
     * Card from the previous bindData and null until the first one; it is used both to skip banner
     * rebuilds and as the source for banner and more clicks.
     */
    private MirrorFitnessPlanCard mCardInfo;
    /**
     * Index 0 is the first medal slot and index 1 the second; bindData and onClick rely on exactly
     * these two slots.
     */
    private final TextView[] mMedalTitles = new TextView[2];
    private final TextView[] mMedalSubTitles = new TextView[2];
    private final ImageView[] mMedalImages = new ImageView[2];

    @Override
    public String getCardName() {
        return "RenderFitnessPlanCard";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mirror_card_target_medal;
    }

    /**
     * Starts a Glide load with the default medal drawable as placeholder and error image. When
     * isSetAnim is true, the view is shown for a non-empty url and set GONE for a null or empty
     * one; when it is false, visibility is left alone.
     */
    private void loadMedalImage(ImageView imageView, String url, boolean isSetAnim) {
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView)
                    .load(url)
                    .placeholder(R.drawable.mirror_medal_default)
                    .error(R.drawable.mirror_medal_default)
                    .into(imageView);

            visibility = View.VISIBLE;
        }

        if (isSetAnim) {
            MirrorBaseCardCreator.setVisibility(imageView, visibility);
        }
    }

    //banner的点击跳转事件
    @Override
    public void OnBannerClick(int position) {
        // The size check rejects a position beyond the stored plans list. An empty link makes the
        // click do nothing.
        if (mCardInfo != null && mCardInfo.plans != null && mCardInfo.plans.size() > position) {
            MirrorFitnessPlanCard.PlansItem planItem = mCardInfo.plans.get(position);
            if (!TextUtils.isEmpty(planItem.link)) {
                reportClick(planItem.link, 0, position);
                UrlRouter.getInstance().open(planItem.link);
            }
        }
    }

    @Override
    public void bindData(@NotNull BaseItemData baseData) {
        MirrorFitnessPlanCard cardInfo = (MirrorFitnessPlanCard) baseData;
        setCardTitle(cardInfo.title);
        setCardSubTitle(cardInfo.subTitle);
        setMoreText(getActivity().getString(R.string.mirror_more));
        setMoreVisible(!TextUtils.isEmpty(cardInfo.moreLink));

        //plan变化时才更新banner
        if (mCardInfo == null || !MirrorFitnessPlanCard.equalPlans(mCardInfo, cardInfo)) {
            Banner banner = mBanner;
            // The banner receives PlansItem objects as its images, and this card is its loader, so
            // displayImage gets each item back as the path. Pages advance with a 5000 ms delay.
            banner.setImages(cardInfo.plans)
                    .setImageLoader(this)
                    .setOnBannerListener(this)
                    .isAutoPlay(true)
                    .setDelayTime(5000)
                    .start();
        }

        // A medal at index i shows that slot's parent container and fills it; a null or shorter
        // medalList hides the container instead. With one medal, slot 0 is shown and slot 1 is
        // hidden.
        for (int i = 0; i < 2; i++) {
            if (cardInfo.medalList != null && cardInfo.medalList.size() > i) {
                TextView titleText = mMedalTitles[i];
                MirrorBaseCardCreator.setParentVisibility(titleText, View.VISIBLE);
                MirrorFitnessPlanCard.MedalItem medalItem = cardInfo.medalList.get(i);
                titleText.setText(medalItem.title);
                mMedalSubTitles[i].setText(medalItem.subtitle);
                loadMedalImage(mMedalImages[i], medalItem.iconUrl, true);
                // The icon's parent group carries the link as a view tag, so onClick can read it
                // back without holding the medal.
                ViewGroup iconGroup = (ViewGroup) mMedalImages[i].getParent();
                MirrorBaseCardCreator.setViewClickTag(iconGroup, medalItem.link);
                iconGroup.setOnClickListener(this);

            } else {
                MirrorBaseCardCreator.setParentVisibility(mMedalTitles[i], View.GONE);
            }
        }

        // Stored last so that the equalPlans check above still compares against the previous card.
        mCardInfo = cardInfo;
    }

    @Override
    public void onMoreClick(View view) {
        // Acts only after a bind and only when a more link exists.
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.moreLink)) {
            reportClick(mCardInfo.moreLink, -1);
            UrlRouter.getInstance().open(mCardInfo.moreLink);
        }
    }

    @Override
    public void initViews(View view) {
        mBanner = view.findViewById(R.id.mirror_target_banner);
        mBanner.setBannerStyle(1);

        mMedalTitles[0] = view.findViewById(R.id.first_medal_title);
        mMedalSubTitles[0] = view.findViewById(R.id.first_medal_subtitle);
        mMedalImages[0] = view.findViewById(R.id.first_medal_icon);
        mMedalTitles[1] = view.findViewById(R.id.second_medal_title);
        mMedalSubTitles[1] = view.findViewById(R.id.second_medal_subtitle);
        mMedalImages[1] = view.findViewById(R.id.second_medal_icon);
    }

    @Override
    public void onClick(View v) {
        String url = MirrorBaseCardCreator.getClickLinkByViewTag(v);
        if (!TextUtils.isEmpty(url)) {
            int index = 0;
            // Any view other than the first icon's parent is treated as the second slot.
            if (v == mMedalImages[0].getParent()) {
                index = 0;
            } else {
                index = 1;
            }
            reportClick(url, 1, index);
            UrlRouter.getInstance().open(url);
        }
    }

    //创建banner的view，实现接口
    @Override
    public FitnessPlanItemView createImageView(Context context) {
        return new FitnessPlanItemView(context);
    }

    //为banner设置数据
    @Override
    public void displayImage(Context context, Object path, FitnessPlanItemView imageView) {
        // A path of any other type leaves the page view unchanged.
        if (path instanceof MirrorFitnessPlanCard.PlansItem) {
            imageView.setData((MirrorFitnessPlanCard.PlansItem) path);
        }
    }

    @Override
    public long getDelayMillis() {
        return 500;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public MirrorFitnessPlanCard parseData(@NotNull String json) {
        // fastjson maps JSON fields by name onto MirrorFitnessPlanCard's public fields.
        return JSON.parseObject(json, MirrorFitnessPlanCard.class);
    }

    @Override
    public int typeId() {
        return 18006;
    }

}
