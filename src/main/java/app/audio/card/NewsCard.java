/*
 * Shows a titled card of up to three news items, each a square rounded cover with a title, and
 * plays an item's link when tapped. onCreateView finds the views, sizes the covers from the screen
 * width and sets the card as click listener for the three slot layouts. onBindView clears every
 * slot, then fills slots from the first three list entries and stores each entry as its layout's
 * tag. onClick reads that tag back, so the tag is the only link between a slot and its data. A tap
 * starts playback and, for some selected devices, reports the click.
 */
package app.audio.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.card.entity.NewsCardInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import app.card2.CompactCardCreator;

import app.util5.DensityUtils2;

import app.audio5.AudioManager2;

/**
 * 3个新闻Card
 */
public class NewsCard extends CompactCardCreator implements View.OnClickListener {
    public ImageView firstCover;
    public ImageView secondCover;
    public ImageView thirdCover;
    public TextView title;
    public TextView firstTitle;
    public TextView secondTitle;
    public TextView thirdTitle;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;
    public NewsCardInfo cardInfo;
    public int itemWidth;

    @Override
    public void onCreateView(View cardView) {
        title = (TextView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.tvCardTitle);
        firstTitle = (TextView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_first_title);
        secondTitle = (TextView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_second_title);
        thirdTitle = (TextView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_third_title);
        firstCover = (ImageView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_first_cover);
        secondCover = (ImageView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_second_cover);
        thirdCover = (ImageView) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.id_third_cover);
        firstLayout = (LinearLayout) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.first_layout);
        secondLayout = (LinearLayout) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.second_layout);
        thirdLayout = (LinearLayout) cardView.findViewById(com.baidu.duer.superapp.audio.R.id.third_layout);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        // Three equal columns share the screen width minus 64 passed through dp2px, and integer
        // division drops any remainder. Example: a width of 1080 and a converted margin of 192
        // give (1080 - 192) / 3 = 296 pixels per cover.
        itemWidth = (DensityUtils2.getScreenWidth(BaseApplication.Companion.getAppContext()) - DensityUtils2.dp2px(BaseApplication.Companion.getAppContext(), 64)) / 3;
        // Must come after the itemWidth assignment, because applyCoverSize copies that value into
        // each cover's layout params.
        applyCoverSize();
    }

    public final void applyCoverSize() {

        // Width and height both take itemWidth, so each cover is square.
        this.firstCover.getLayoutParams().width = this.itemWidth;
        this.secondCover.getLayoutParams().width = this.itemWidth;
        this.thirdCover.getLayoutParams().width = this.itemWidth;
        this.firstCover.getLayoutParams().height = this.itemWidth;
        this.secondCover.getLayoutParams().height = this.itemWidth;
        this.thirdCover.getLayoutParams().height = this.itemWidth;
    }

    @Override
    public void onBindView(CommonItemInfo commonItem, int position) {
        cardInfo = (NewsCardInfo) commonItem.getItemData();
        // All three slots are cleared first, so with null data, an empty list or fewer than three
        // items the unused slots show no earlier text, cover or tag.
        clearSlot(firstLayout, firstTitle, firstCover);
        clearSlot(secondLayout, secondTitle, secondCover);
        clearSlot(thirdLayout, thirdTitle, thirdCover);
        // The card title is updated only when the list has entries; otherwise it keeps its current
        // text.
        if(cardInfo!=null&&cardInfo.list!=null&&cardInfo.list.size()>0) {
            title.setText(cardInfo.title);
            // Entries past index 2 are still walked but match no branch, so only the first three
            // are shown.
            for (int i = 0; i < cardInfo.list.size(); i++) {
                NewsCardInfo.NewsInfo newsInfo = cardInfo.list.get(i);
                if (i == 0) {
                    firstLayout.setTag(newsInfo);
                    firstTitle.setText(newsInfo.title);
                    loadCover(newsInfo.img, firstCover);
                } else if (i == 1) {
                    secondLayout.setTag(newsInfo);
                    secondTitle.setText(newsInfo.title);
                    loadCover(newsInfo.img, secondCover);
                } else if (i == 2) {
                    thirdLayout.setTag(newsInfo);
                    thirdTitle.setText(newsInfo.title);
                    loadCover(newsInfo.img, thirdCover);
                }
            }
        }
    }


    private void clearSlot(LinearLayout layout, TextView slotTitle, ImageView cover) {
        layout.setTag(null);
        slotTitle.setText(null);
        // Clearing the Glide request cancels a load still pending from an earlier bind, so it
        // cannot later fill a slot that now has no item.
        Glide.with(getActivity()).clear(cover);
        cover.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // A cleared slot has a null tag, so a tap on it neither plays nor reports anything.
        NewsCardInfo.NewsInfo newsInfo = (NewsCardInfo.NewsInfo) view.getTag();
        if (newsInfo != null) {
            // The pending-play flag is set before fetchUrl requests the news link.
            QPlayManager.getInstance().setPendingPlay(true);
            AudioManager2.getInstance().fetchUrl(newsInfo.link, null);
        }
        reportNewsClick(newsInfo);
    }

    public final void reportNewsClick(NewsCardInfo.NewsInfo newsInfo){
        if (newsInfo == null) {
            return;
        }
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        //普通交互打点只针对蓝牙
        if (selectedDevice != null && selectedDevice.getType().startsWith("bluetooth_dma")) {
            // 新闻看板点击上报
            String recommendLabels = null;
            // recommendLabels is always null here, and the card id and title stay null when
            // cardInfo is missing.
            String recommendText = newsInfo.title;
            String homeCardTitle = null;
            String homeCardId = null;
            if(cardInfo!=null){
                homeCardId = cardInfo.templateId;
                homeCardTitle = cardInfo.title;
            }
            LinkStatistics.reportResourceDetailClick(recommendLabels, homeCardId,
                    homeCardTitle, recommendText, null, newsInfo.link);

            // 新版埋点上报
            HashMap<String, String> reportMap = new HashMap<>();
            // Each key is added only when its value is non-empty, so the event carries anywhere
            // from zero to four fields.
            if (cardInfo!=null && !TextUtils.isEmpty(cardInfo.templateId)) {
                reportMap.put("card_id", cardInfo.templateId);
            }
            if (cardInfo!=null && !TextUtils.isEmpty(cardInfo.title)) {
                reportMap.put("card_title", cardInfo.title);
            }
            if (!TextUtils.isEmpty(newsInfo.title)) {
                reportMap.put("resource_title", newsInfo.title);
            }
            if (!TextUtils.isEmpty(newsInfo.link)) {
                reportMap.put("resource_url", newsInfo.link);
            }
            StatisticsUtil.reportEvent("a0000500006", reportMap);
        }
    }


    public final void loadCover(String coverUrl, ImageView coverShadow) {
        // The placeholder drawable is stretched to fill the view until Glide replaces it.
        coverShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        coverShadow.setImageResource(R.drawable.common_image_rectangle_bg);
        // CenterCrop runs before RoundedCorners, so the 26-pixel corners are cut from the already
        // cropped image. The parameter can be any of the three cover views.
        Glide.with(getActivity()).load(coverUrl).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(26))).into(coverShadow);
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.audio.R.layout.audio_news_card_layout;
    }

    @Override
    public int typeId() {
        return 2300;
    }


}
