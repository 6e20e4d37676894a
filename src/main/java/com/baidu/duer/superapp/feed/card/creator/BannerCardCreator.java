/*
 * Shows a card with an auto-playing image carousel and reports what users see and tap.
 * onCreateView finds the Banner view and hooks a page-change listener that reports each shown
 * page. onBindView feeds the card's item list to the banner with a Glide image loader and starts
 * auto-play. A tap opens the item's link, either through ClickTracker or UrlRouter, then records
 * click statistics. Auto-play is stopped when the card leaves the window and restarted, with the
 * current page re-reported, when it returns.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.BannerShownListener;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.BannerCardInfo;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import kotlin.Unit;

import app.card2.CompactCardCreator;

import app.util5.SystemUtils;

import app.audio2.ClickTracker;

import router.UrlRouter;

public class BannerCardCreator extends CompactCardCreator {

    public Banner banner;
    public BannerShownListener shownListener;

    public BannerCardCreator() {
        // The listener calls onBannerShown with the index of each page shown; onBannerShown turns
        // that into a slide exposure report.
        shownListener = new BannerShownListener(this::onBannerShown);
    }

    @Override
    public int typeId() {
        return 5203;
    }

    @Override
    public int layout() {
        return R.layout.feed_banner_card;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);
        final BannerCardInfo cardInfo = (BannerCardInfo) commonItemInfo.getItemData();
        banner.setImages(cardInfo.list)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(integer -> openBannerItem(cardInfo, integer))
                //设置轮播时间
                .isAutoPlay(true).setDelayTime(5000).start();
    }

    @Override
    public void onCreateView(View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setOnPageChangeListener(shownListener);
    }


    private void openBannerItem(BannerCardInfo info, int position) {
        // Rapid repeat taps are dropped before any navigation or reporting happens.
        if (SystemUtils.isFastClick()) {
            return;
        }
        if (info.list != null && info.list.size() > 0) {
            String link = info.list.get(position).link;
            // Links carrying link_clicked_event wrap the real target in a url query parameter,
            // which goes to ClickTracker; if that parameter is empty, the whole link is opened by
            // the router instead.
            if (link.contains("link_clicked_event")) {
                String url = Uri.parse(link).getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    ClickTracker.getInstance().handleLink(url, false, true);
                } else {
                    UrlRouter.getInstance().open(info.list.get(position).link);
                }
            } else {
                UrlRouter.getInstance().open(info.list.get(position).link);
            }
            LinkStatistics.reportResourceId(info.list.get(position).id);
            String reportLabel = null;
            if (info.module != null && info.module.attrs != null) {
                reportLabel = info.module.attrs.getReportLaber();
            }
            HomeStatistics.reportCarouselBannerClick(info.list.get(position).link, reportLabel, info.templateId, info.title);
            // A tap also counts as a non-slide exposure of the same page.
            reportBannerExposure(position, false);
        }
    }

    /**
     * Turns a zero-based page index into a one-based label, e.g. position 0 is reported as
     * banner1. Type 5203 is labeled as the tall banner and 5207 as the narrow one; any other type
     * id reports nothing.
     */
    public void reportBannerExposure(int position, boolean isSlide) {
        if (typeId() == 5203) {
            StatisticsUtil.reportBannerEvent("首页-推荐", isSlide, "首页高banner", "banner" + (position + 1));
        } else if (typeId() == 5207) {
            StatisticsUtil.reportBannerEvent("首页-推荐", isSlide, "首页窄banner", "banner" + (position + 1));
        }
    }

    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The banner passes each element of cardInfo.list back here, so the object is always a
            // BannerCardInfo.ItemInfo.
            BannerCardInfo.ItemInfo itemInfo = (BannerCardInfo.ItemInfo) o;
            Glide.with(context).load(itemInfo.img).into(imageView);
        }
    }

    @Override
    public void onViewRecycled() {
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Re-reports the page currently shown when the card becomes visible again, since no page
        // change fires on attach.
        shownListener.notifyCurrentPage();
        banner.startAutoPlay();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        banner.stopAutoPlay();
    }

    private Unit onBannerShown(Integer integer) {
        reportBannerExposure(integer, true);
        // Matches a Kotlin function type that returns Unit; the value is not used.
        return null;
    }
}
