/*
 * Portrait rewarded-ad view: supplies the portrait play layout, leaves the banner as inflated and
 * always uses the standard banner page key.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.entity.AdElementInfo;

import callback.RewardWebCallback;

/**
 * 竖屏类
 */
public class PortraitRewardAdView extends AbstractRewardAdView {

    public PortraitRewardAdView(Context context, AdElementInfo adInfo,
                                RewardWebCallback webCallback) {
        super(context, adInfo, webCallback);
    }

    /**
     * 竖版 banner 的样式不需要额外设置
     */
    @Override
    public void setupBanner(RelativeLayout bannerLayout, AdElementInfo adInfo) {
        //do nothing.
    }

    @Override
    public String getBannerPage() {
        // Returned whatever the video's shape, unlike the landscape subclass.
        return "reward_banner_html";
    }

    @Override
    public View createLayout() {
        // This layout must contain every view id the base class looks up in initViews.
        return LayoutInflater.from(context).inflate(R.layout.ng_game_portrait_por_play, null);
    }
}
