/*
 * Shows one course package as a feed card, with a cover, title, brief, an optional row and click
 * handling. The optional row holds a subscriber count, a recommendation time and an add-or-view
 * button. onCreateView caches the child views once. onBindView fills them and stores the item data
 * in cardInfo, which the display statistics, the click handlers and the event handler read later.
 * Pressing the button opens the view link when the course is already subscribed; otherwise it
 * sends a JSON subscribe request whose success flips the subscribed flag on the UI thread. While
 * resumed, the card listens on the default EventBus so the button label follows course status
 * changes made elsewhere.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.feed.card.entity.ChildCoursePackageInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.bumptech.glide.Glide;

import app.audio2.ClickTracker;
import app.card2.CompactCardCreator;
import app.request.JsonRequest;
import audio.AudioJsEvent;
import router.UrlRouter;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildCoursePackageCard extends CompactCardCreator {

    /**
     * Item data from the latest onBindView; the statistics calls, click handlers, event handler
     * and updateSubscribeButton all read it, so they rely on a bind having happened first.
     */
    public ChildCoursePackageInfo cardInfo;

    public ImageView coverImage;
    public ImageView playButton;
    public TextView titleView;
    public TextView briefView;
    public View optionalView;
    public TextView subscriptionAmountView;
    public TextView recommendationTimeView;
    public TextView addCourseButton;

    /**
     * The card's root view; a click anywhere on it opens the detail URL.
     */
    public View detailView;

    @Override
    public int typeId() {
        return 5308;
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.feed.R.layout.feed_child_course_package_card;
    }

    @Override
    public void onCreateView(final View itemView) {
        detailView = itemView;
        coverImage = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.image);
        playButton = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.play_button);
        titleView = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.title);
        briefView = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.brief);
        optionalView = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.optional_view);
        subscriptionAmountView = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.optional_subscription_amount);
        recommendationTimeView = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.optional_recommendation_time);
        addCourseButton = itemView.findViewById(com.baidu.duer.superapp.feed.R.id.add_course_btn);
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Uses the cardInfo stored by onBindView, together with its position in the response and
        // its token.
        CardStatistics.reportDisplayedCard(cardInfo.cardId, cardInfo.cardItem.templateName, cardInfo.positionInResponse, cardInfo.token);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int count) {
        super.onBindView(itemInfo, count);
        cardInfo = (ChildCoursePackageInfo) itemInfo.getItemData();
        final ChildCoursePackageInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;


        // A cover loads only when the first image exists and has a non-empty src. Otherwise any
        // pending Glide request is cleared and the drawable is removed, so a reused card does not
        // keep the previous item's cover.
        if (mainEntity.images != null && mainEntity.images.size() > 0 && mainEntity.images.get(0) != null &&
                !TextUtils.isEmpty(mainEntity.images.get(0).src)) {
            Glide.with(getActivity()).load(mainEntity.images.get(0).src)
                    .transform(new RectTransform(getContext(), 10, 2.0F)).into(coverImage);
        } else {
            Glide.with(getActivity()).clear(coverImage);
            coverImage.setImageDrawable(null);
        }

        titleView.setText(mainEntity.title);

        if (TextUtils.isEmpty(mainEntity.brief)) {
            briefView.setVisibility(View.GONE);
        } else {
            briefView.setVisibility(View.VISIBLE);
            briefView.setText(mainEntity.brief);
        }

        // bindOptionalViews also sets the add button's visibility and its first label and colour.
        bindOptionalViews(mainEntity);
        // Listeners are set again on every bind, so each one captures this binding's mainEntity
        // rather than an earlier one.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().open(mainEntity.detailUrl);
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.detailUrl, cardInfo.positionInResponse, cardInfo.token);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button passes clickUrl to ClickTracker with both flags true, then
                // reports the click with that same URL.
                ClickTracker.getInstance().handleClick(mainEntity.clickUrl, true, true);
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.clickUrl, cardInfo.positionInResponse, cardInfo.token);
            }
        });

        addCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userData is read without a null check here; bindOptionalViews shows the button
                // only when userData, subscribeUrl and viewUrl are all present.
                if (mainEntity.userData.isSubscripted) {
                    openLink(mainEntity.userData.viewUrl);
                    CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.userData.viewUrl, cardInfo.positionInResponse, cardInfo.token);
                } else {
                    // Not yet subscribed: a request to subscribeUrl with a String response type is
                    // built first, and its body is set below before it is enqueued.
                    ApiRequest request = new JsonRequest<>(String.class, mainEntity
                            .userData.subscribeUrl, new ResponseCallback2<String>() {
                        @Override
                        public void onSuccess(@NonNull Response2<String> response) {
                            // Only a response that ResponseUtils reports as a success changes
                            // state; the update is posted to the button so the flag and label
                            // change on its UI thread.
                            if (ResponseUtils.isSuccess(response)) {
                                addCourseButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mainEntity.userData.isSubscripted = true;
                                        updateSubscribeButton();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int errno, Throwable error) {

                        }
                    });
                    // The body names the resource and lists the selected device by serial and
                    // client id, e.g.
                    // {"id":resourceId,"activeDevice":[{"cuid":sn,"clientId":clientId}]}.
                    BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("id", mainEntity.resourceId);
                        JSONArray list = new JSONArray();
                        JSONObject deviceJosn = new JSONObject();
                        deviceJosn.put("cuid", device.getSn());
                        deviceJosn.put("clientId", device.getClientId());
                        list.put(deviceJosn);
                        json.put("activeDevice", list);
                        // If building the JSON throws, the body is never set and the request is
                        // still enqueued below.
                        request.setBody(json.toString());
                    } catch (JSONException e) {

                    }
                    HttpClient.getInstance().enqueue(request);
                    // The click is reported right after enqueueing, before the request's outcome
                    // is known.
                    CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.userData.subscribeUrl, cardInfo.positionInResponse, cardInfo.token);
                }
            }
        });
    }

    /**
     * Each optional element is shown only when its data is usable. optionalIsEmpty remains true
     * only when all three end up hidden, and in that case the whole optionalView container is
     * hidden.
     */
    public final void bindOptionalViews(ChildCoursePackageInfo.MainEntity mainEntity) {
        boolean optionalIsEmpty = true;
        if (mainEntity.statisticData != null && !TextUtils.isEmpty(mainEntity.statisticData.subscriptionAmount)) {
            try {
                // The count arrives as a string. A non-number such as "abc" lands in the catch,
                // and zero or a negative value also hides the view; for 1200 the text is the
                // prefix, then CountFormatter.format2(1200), then the suffix.
                int amount = Integer.parseInt(mainEntity.statisticData.subscriptionAmount);
                if (amount <= 0) {
                    subscriptionAmountView.setVisibility(View.GONE);
                } else {
                    subscriptionAmountView.setVisibility(View.VISIBLE);
                    subscriptionAmountView.setText("已有" + CountFormatter.format2(amount) + "订阅");
                    optionalIsEmpty = false;
                }
            } catch (Exception e) {
                subscriptionAmountView.setVisibility(View.GONE);
            }
        } else {
            subscriptionAmountView.setVisibility(View.GONE);
        }

        if (mainEntity.entityMeta != null && !TextUtils.isEmpty(mainEntity.entityMeta.recommendationTime)) {
            recommendationTimeView.setVisibility(View.VISIBLE);
            recommendationTimeView.setText(mainEntity.entityMeta.recommendationTime);
            optionalIsEmpty = false;
        } else {
            recommendationTimeView.setVisibility(View.GONE);
        }

        // The button needs both URLs because its click uses viewUrl or subscribeUrl depending on
        // the subscribed flag.
        if (mainEntity.userData != null && !TextUtils.isEmpty(mainEntity.userData.subscribeUrl)
                && !TextUtils.isEmpty(mainEntity.userData.viewUrl)) {
            addCourseButton.setVisibility(View.VISIBLE);
            // This is the same label and colour mapping that updateSubscribeButton applies later.
            if (mainEntity.userData.isSubscripted) {
                addCourseButton.setText(R.string.check);
                addCourseButton.setTextColor(Color.parseColor("#666666"));
            } else {
                addCourseButton.setText(R.string.add);
                addCourseButton.setTextColor(Color.parseColor("#3388ff"));
            }
            optionalIsEmpty = false;
        } else {
            addCourseButton.setVisibility(View.GONE);
        }

        if (optionalIsEmpty) {
            optionalView.setVisibility(View.GONE);
        } else {
            optionalView.setVisibility(View.VISIBLE);
        }
    }

    public final String buildJalvozoAppLink(String urlString) {
        try {
            return "xiaoduapp://open_link?link=" +
                    URLEncoder.encode(urlString, "UTF-8") + "&webviewType=" +
                    "xiaoduH5PageGlass" + "&businessType=";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Links that already carry the app's own scheme open directly, and http or https links are
     * wrapped first. Any other prefix is ignored, and link must be non-null.
     */
    public final void openLink(String link) {
        if (link.startsWith("xiaoduapp")) {
            UrlRouter.getInstance().open(link);
        } else if (link.startsWith("http")) {
            String dhaToOpen = buildJalvozoAppLink(link);
            UrlRouter.getInstance().open(dhaToOpen);
        }
    }

    /**
     * Events arrive on the main thread, and only between onResume and onPause while the card is
     * registered. Only changeCourseStatus events for this card's resourceId apply, and event.value
     * becomes the new subscribed flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        if ("changeCourseStatus".equals(event.action)
                && cardInfo.cardItem.mainEntity.resourceId.equals(event.resourceId)
                && cardInfo.cardItem.mainEntity.userData != null) {
            cardInfo.cardItem.mainEntity.userData.isSubscripted = event.value;
            updateSubscribeButton();
        }
    }

    /**
     * Changes only the button's label and colour: subscribed shows the check string in grey,
     * otherwise the add string in blue. A missing mainEntity or userData counts as not subscribed.
     */
    public final void updateSubscribeButton() {
        if (cardInfo.cardItem.mainEntity != null && cardInfo.cardItem.mainEntity.userData != null &&
                cardInfo.cardItem.mainEntity.userData.isSubscripted) {
            addCourseButton.setText(R.string.check);
            addCourseButton.setTextColor(Color.parseColor("#666666"));
        } else {
            addCourseButton.setText(R.string.add);
            addCourseButton.setTextColor(Color.parseColor("#3388ff"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps the card from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Re-applies the label from the stored flag on every resume.
        updateSubscribeButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Event delivery stops while the card is paused; onResume registers it again.
        EventBus.getDefault().unregister(this);
    }
}
