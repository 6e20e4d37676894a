/*
 * Shows a titled banner carousel of recommended skills. onBindView hands the card's item list to a
 * Banner that uses a Glide loader and auto-advances every 5000 ms. A tap opens the tapped item's
 * URL in the common web activity through Router2, and autoplay is stopped in onPause and restarted
 * in onResume.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import app.card2.DividerCardCreator;
import router.Router2;
import app.util5.SystemUtils;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.feed.card.entity.RecommendSkillsCardInfo;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

public class RecommendSkillsCardCreator extends DividerCardCreator {
    public Banner banner;
    public TextView titleView;

    @Override
    public void onBindView(CommonItemInfo item, int position) {
        RecommendSkillsCardInfo cardInfo = (RecommendSkillsCardInfo)item.getItemData();
        titleView.setText(cardInfo.title);
        // The banner receives the ItemInfo list itself, and GlideImageLoader casts each entry
        // back. The start() call comes last, so all settings are applied before playback begins.
        banner.setImages(cardInfo.list).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Rapid repeated taps are dropped, so a double tap opens only one web page.
                if (SystemUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The position indexes into the list captured by this bind, and it is passed under
                // the keys that the web activity reads.
                bundle.putString("web_url", cardInfo.list.get(position).url);
                bundle.putInt("webview_type", 0);
                Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigate();
            }
        }).isAutoPlay(true).setDelayTime(5000).start();

    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.feed.R.layout.feed_recommend_skills_card;
    }

    @Override
    public void onViewRecycled() {}

    @Override
    public int typeId() {
        return 5205;
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(final Context context, Object path, ImageView imageView) {
            // The path is always an ItemInfo because setImages was given cardInfo.list, and any
            // other type would fail this cast.
            RecommendSkillsCardInfo.ItemInfo itemInfo = (RecommendSkillsCardInfo.ItemInfo) path;
            Glide.with(context).load(itemInfo.img).into(imageView );
        }
    }


    @Override
    public void onCreateView(View view) {
        // The subtitle id comes from the core R class, while the more view, title and banner ids
        // come from the feed R class.
        view.findViewById(R.id.subtitle).setVisibility(View.GONE);
        view.findViewById(com.baidu.duer.superapp.feed.R.id.more).setVisibility(View.GONE);
        titleView = view.findViewById(com.baidu.duer.superapp.feed.R.id.title);
        banner = view.findViewById(com.baidu.duer.superapp.feed.R.id.skills_banner);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping autoplay while paused keeps the banner from advancing offscreen, and onResume
        // starts it again.
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

}
