/*
 * Landscape rewarded-ad view: inflates the landscape layout and, when the ad's video is taller
 * than wide, restyles the banner as a black square on the right side of the screen and asks for
 * the landscape banner page. Otherwise the inflated banner layout and the standard page key are
 * kept.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;

import callback.RewardWebCallback;
import screen.CallSessionHub;

/**
 * 横屏类
 */
public class LandscapeRewardAdView extends AbstractRewardAdView {

    /**
     * Set by setupBanner for taller-than-wide videos and read by getBannerPage to pick the page
     * key.
     */
    public boolean isLandscape = false;

    public LandscapeRewardAdView(Context context, AdElementInfo adInfo,
                                 RewardWebCallback webCallback) {
        super(context, adInfo, webCallback);
    }


    /**
     * 竖版视频时调整 banner 的位置和大小
     */
    @Override
    public void setupBanner(RelativeLayout bannerLayout, AdElementInfo adInfo) {
        // 宽<高表明视频是竖版视频
        int videoWidth = adInfo.getVideoWidth();
        int videoHeight = adInfo.getVideoHeight();
        // Screen size is read again here instead of relying on the values stored at construction.
        screenWidth = CallSessionHub.getScreenWidth();
        screenHeight = CallSessionHub.getScreenHeight();
        if (videoWidth < videoHeight) {
            isLandscape = true;

            // The banner fills 80% of one side gutter and sits 10% of the gutter from the right
            // edge: screen 1920 and video 1080 give a 420 gutter, a 336 square, gap 42 and left
            // margin 1542.
            int bannerLayoutWidth = ((int) ((screenWidth - videoWidth) / 2 * 0.8));
            int gap = (int) ((screenWidth - videoWidth) / 2 * 0.1);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(bannerLayoutWidth, bannerLayoutWidth);
            layoutParams.leftMargin = screenWidth - bannerLayoutWidth - gap;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = 0;
            bannerLayout.setLayoutParams(layoutParams);
            bannerLayout.setBackgroundColor(resources.getColor(R.color.ng_game_black));
        }
    }

    @Override
    public String getBannerPage() {
        if (isLandscape) {
            return "reward_banner_land_html";
        }
        return "reward_banner_html";
    }

    @Override
    public View createLayout() {
        return LayoutInflater.from(context).inflate(R.layout.ng_game_land_play, null);
    }
}
