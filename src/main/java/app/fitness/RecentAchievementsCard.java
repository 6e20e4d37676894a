/*
 * Renders a titled card with up to two achievement tiles and an optional "more" link. bindViews
 * finds the eight views of each tile and makes both tile roots report clicks to this class.
 * bindData sets the title and shows the more link only when both its label and its link are
 * non-empty. It then binds list entries 0 and 1 into the first and second tiles, and hides a tile
 * whose entry is missing or null. Each tile's root carries its item's link as a click tag, which
 * onClick reads to report the click with the tile's position and open the link.
 */
package app.fitness;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorRecentAchievementsCardInfo;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import cardbase.TitledCardCreator;
import router.UrlRouter;

public class RecentAchievementsCard extends TitledCardCreator
        implements View.OnClickListener {

    public View firstCardRoot;
    public ImageView firstCardMask;
    public TextView firstCardNum;
    public TextView firstCardUnit;
    public TextView firstCardSubtitle;
    public TextView firstCardContrastPrefix;
    public ImageView firstCardContrastIcon;
    public TextView firstCardContrastSuffix;

    public View secondCardRoot;
    public ImageView secondCardMask;
    public TextView secondCardNum;
    public TextView secondCardUnit;
    public TextView secondCardSubtitle;
    public TextView secondCardContrastPrefix;
    public ImageView secondCardContrastIcon;
    public TextView secondCardContrastSuffix;

    /**
     * Set by bindData and read by onMoreClick; null until the first bind.
     */
    public MirrorRecentAchievementsCardInfo cardInfo;

    @Override
    public int getLayoutId() {
        return R.layout.mirror_card_recent_achievements;
    }

    @Override
    public void bindViews(View view) {
        firstCardRoot = view.findViewById(R.id.first_card_root);
        firstCardMask = view.findViewById(R.id.first_card_mask);
        firstCardNum = view.findViewById(R.id.first_card_num);
        firstCardUnit = view.findViewById(R.id.first_card_unit);
        firstCardSubtitle = view.findViewById(R.id.first_card_subtitle);
        firstCardContrastPrefix = view.findViewById(R.id.first_card_contrast_prefix);
        firstCardContrastIcon = view.findViewById(R.id.first_card_contrast_iconUrl);
        firstCardContrastSuffix = view.findViewById(R.id.first_card_contrast_suffix);

        secondCardRoot = view.findViewById(R.id.second_card_root);
        secondCardMask = view.findViewById(R.id.second_card_mask);
        secondCardNum = view.findViewById(R.id.second_card_num);
        secondCardUnit = view.findViewById(R.id.second_card_unit);
        secondCardSubtitle = view.findViewById(R.id.second_card_subtitle);
        secondCardContrastPrefix = view.findViewById(R.id.second_card_contrast_prefix);
        secondCardContrastIcon = view.findViewById(R.id.second_card_contrast_iconUrl);
        secondCardContrastSuffix = view.findViewById(R.id.second_card_contrast_suffix);

        firstCardRoot.setOnClickListener(this);
        secondCardRoot.setOnClickListener(this);
    }

    @Override
    public void bindData(@NotNull BaseItemData data) {
        // The cast is unchecked, so any other item type makes this throw ClassCastException.
        cardInfo = (MirrorRecentAchievementsCardInfo) data;
        setCardTitle(cardInfo.title);
        if (!TextUtils.isEmpty(cardInfo.moreLinkTitle) && !TextUtils.isEmpty(cardInfo.moreLink)) {
            setMoreVisible(true);
            setMoreText(cardInfo.moreLinkTitle);
        } else {
            setMoreVisible(false);
        }
        // A null or empty list returns before either tile is touched, so both keep the visibility
        // and content of their previous bind.
        if (cardInfo.achievementList == null || cardInfo.achievementList.isEmpty()) {
            return;
        }
        MirrorRecentAchievementsCardInfo.Item firstItem = cardInfo.achievementList.get(0);
        if (firstItem != null) {
            bindAchievementItem(firstItem, firstCardRoot, firstCardMask, firstCardNum
                    , firstCardUnit, firstCardSubtitle, firstCardContrastPrefix, firstCardContrastIcon
                    , firstCardContrastSuffix);
        } else {
            // INVISIBLE rather than GONE keeps the tile's space in the layout, so the second tile
            // does not move into the first slot.
            MirrorBaseCardCreator.setVisibility(firstCardRoot, View.INVISIBLE);
        }
        // A list of size 1 hides the second tile, and a list of size 3 ignores its third entry;
        // only two slots exist.
        if (cardInfo.achievementList.size() >= 2
                && cardInfo.achievementList.get(1) != null) {
            bindAchievementItem(cardInfo.achievementList.get(1), secondCardRoot, secondCardMask, secondCardNum
                    , secondCardUnit, secondCardSubtitle, secondCardContrastPrefix, secondCardContrastIcon
                    , secondCardContrastSuffix);
        } else {
            MirrorBaseCardCreator.setVisibility(secondCardRoot, View.INVISIBLE);
        }
    }

    @Override
    public void onMoreClick(View view) {
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.moreLink)) {
            // Reports with position -1 before opening, and reports even when open fails, unlike
            // the tile clicks, which also report before opening.
            reportClick(cardInfo.moreLink, -1);
            UrlRouter.getInstance().open(cardInfo.moreLink);
        }
    }

    public final void bindAchievementItem(MirrorRecentAchievementsCardInfo.Item item, View rootView
            , ImageView maskView, TextView numView, TextView unitView
            , TextView subtitleView, TextView contrastPrefixView
            , ImageView contrastIconView, TextView contrastSuffixView) {

        // Sets the tag that onClick reads, and forces VISIBLE to undo an INVISIBLE left by an
        // earlier bind of this view.
        MirrorBaseCardCreator.setViewClickTag(rootView, item.link);
        MirrorBaseCardCreator.setVisibility(rootView, View.VISIBLE);
        loadIcon(maskView, item.backgroundMaskUrl);
        setTextOrHide(numView, item.num);
        setTextOrHide(unitView, item.unit);
        setTextOrHide(subtitleView, item.subtitle);

        bindContrast(contrastPrefixView, contrastIconView, contrastSuffixView, item.contrast);
    }

    public final void bindContrast(TextView contrastPrefixView, ImageView contrastIconView
            , TextView contrastSuffixView, MirrorRecentAchievementsCardInfo.Contrast contrast) {
        // A null contrast hides all three parts. Otherwise each part is shown or hidden on its
        // own: a prefix and suffix with an empty iconUrl show both texts but no icon.
        if (contrast == null) {
            MirrorBaseCardCreator.setVisibility(contrastPrefixView, View.GONE);
            MirrorBaseCardCreator.setVisibility(contrastIconView, View.GONE);
            MirrorBaseCardCreator.setVisibility(contrastSuffixView, View.GONE);
            return;
        }
        setTextOrHide(contrastPrefixView, contrast.prefix);
        loadIcon(contrastIconView, contrast.iconUrl);
        setTextOrHide(contrastSuffixView, contrast.suffix);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Setting VISIBLE explicitly brings back a
     * view hidden by an earlier bind.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            MirrorBaseCardCreator.setVisibility(textView, View.GONE);
        } else {
            MirrorBaseCardCreator.setVisibility(textView, View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Applies the same empty-or-show rule to images, and Glide ties the load to the view's
     * lifecycle.
     */
    public final void loadIcon(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            MirrorBaseCardCreator.setVisibility(imageView, View.GONE);
        } else {
            MirrorBaseCardCreator.setVisibility(imageView, View.VISIBLE);
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        String link = MirrorBaseCardCreator.getClickLinkByViewTag(v);
        // A root whose tag was never set or holds a null or empty link ignores the click.
        if (!TextUtils.isEmpty(link)) {
            // 上报
            if (v == firstCardRoot) {
                reportClick(link, 1, 0);
            } else {
                reportClick(link, 1, 1);
            }
            UrlRouter.getInstance().open(link);
        }
    }

    @Override
    public int typeId() {
        return 18009;
    }

    @Override
    public String getRenderName() {
        return "RenderFitnessRecentAchievement";
    }
}
