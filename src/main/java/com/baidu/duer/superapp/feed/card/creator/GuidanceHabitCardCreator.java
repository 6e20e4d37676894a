/*
 * Binds a guidance card for setting a habit, using the same view lookup, bind and click flow as
 * the alarm card but different data sources. The background comes from the entity's background
 * image, the figure from images[0], and the quoted subtitle from the first query word. Tapping the
 * card opens detailUrl, reports it and posts a GuidanceClickEvent. Tapping the button sends
 * clickUrl through setHabit, and a successful response posts a HabitSetEvent. guidanceInfo from
 * the latest bind is shared with these click and network callbacks.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import app.card2.CompactCardCreator;
import app.models.GuidanceClickEvent;
import app.models.HabitSetEvent;
import log.Logger;
import app.request.JsonRequest;
import router.UrlRouter;
import app.util5.SystemUtils;

import http.ApiRequest;
import http.HttpClient;
import network.Response;
import network.ResponseCallback;
import http.ResponseUtils;

public class GuidanceHabitCardCreator extends CompactCardCreator {

    private View                 rootView;
    private ConstraintLayout     bodyLayout;
    private ImageView            figureView;
    private TextView             titleView;
    private TextView             subtitleView;
    private TextView             briefView;
    private TextView             arrowView;
    private TextView             sureView;
    /**
     * Four tip labels in layout order; feature word i goes to tip i.
     */
    private List<TextView>       tipViews;
    /**
     * Target of the current background load, cleared before the next one starts.
     */
    private CustomTarget<Drawable> backgroundTarget;

    /**
     * Item of the latest bind, read later by the display report, the click handlers and the
     * setHabit callback.
     */
    private UserGuidanceInfo guidanceInfo;

    private static final String TAG = "GuidanceHabitCardCreator";

    @Override
    public int layout() {
        return R.layout.feed_guidance_habit_card;
    }

    @Override
    public int typeId() {
        return 5317;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        bodyLayout = rootView.findViewById(R.id.cl_body);
        figureView = rootView.findViewById(R.id.iv_figure);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        briefView = rootView.findViewById(R.id.tv_brief);
        arrowView = rootView.findViewById(R.id.tv_right_arrow);
        sureView = rootView.findViewById(R.id.tv_sure);

        tipViews = new ArrayList<>();
        tipViews.add((TextView) rootView.findViewById(R.id.tv_tip1));
        tipViews.add((TextView) rootView.findViewById(R.id.tv_tip2));
        tipViews.add((TextView) rootView.findViewById(R.id.tv_tip3));
        tipViews.add((TextView) rootView.findViewById(R.id.tv_tip4));

    }

    @Override
    public void onDestroy() {
        tipViews.clear();
        super.onDestroy();
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int position) {
        super.onBindView(commonItemInfo, position);

        // A failed cast is only logged, so the checks below run on whatever guidanceInfo then
        // holds.
        try {
            guidanceInfo = (UserGuidanceInfo) commonItemInfo.getItemData();
        } catch (Exception e) {
            Logger.tag(TAG).info("commonItemInfo.getItemData error");
        }

        // Without a main entity nothing is bound, and the recycled views keep their previous
        // content.
        if (guidanceInfo == null
                || guidanceInfo.cardItem == null
                || guidanceInfo.cardItem.mainEntity == null) {
            return;
        }

        final UserGuidanceInfo.GuidanceEntity mainEntity  = guidanceInfo.cardItem.mainEntity;

        titleView.setText(mainEntity.title);
        briefView.setText(mainEntity.brief);

        final UserGuidanceInfo.Background bg = mainEntity.background;

        // The background loads only when a non-empty source exists; otherwise the background of an
        // earlier bind stays.
        if (bg != null && bg.imageData != null && !TextUtils.isEmpty(bg.imageData.src)) {
            loadBackground(bg.imageData.src);
        }

        final List<UserGuidanceInfo.ImageStructure> imgs = mainEntity.images;
        // The figure loads only when images[0] exists with a non-empty src; otherwise the earlier
        // image stays.
        if (imgs != null && !imgs.isEmpty() && imgs.get(0) != null && !TextUtils.isEmpty(imgs.get(0).src)) {
            loadFigure(imgs.get(0).src);
        }

        // All tips are hidden first, and only those refilled below become visible again.
        for (int i = 0; i < tipViews.size(); i++) {
            tipViews.get(i).setVisibility(View.GONE);
        }

        // Without meta, the button is hidden and the card listener cleared; the subtitle keeps what
        // an earlier bind set on these recycled views.
        if (mainEntity.entityMeta == null) {
            sureView.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
            return;
        }

        final List<UserGuidanceInfo.FeatureData> featureDataLst = mainEntity.entityMeta.featureWords;

        if (featureDataLst != null) {
            // Fills at most four tips: with five feature words the fifth is dropped, and a null
            // first entry leaves tip 1 hidden while the second word still fills tip 2.
            for (int i = 0; i < featureDataLst.size() && i <= tipViews.size() - 1; i++) {
                if (featureDataLst.get(i) != null) {
                    tipViews.get(i).setText(featureDataLst.get(i).featureWord);
                    tipViews.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        final List<UserGuidanceInfo.FeatureData> qwLst = mainEntity.entityMeta.queryWords;

        // The subtitle changes only with a non-null first query word, so a word run becomes “run”;
        // with no query words it keeps its earlier text.
        if (qwLst != null && !qwLst.isEmpty() && qwLst.get(0) != null) {
            String subtitle = qwLst.get(0).featureWord;
            subtitleView.setText("“" + subtitle + "”");
        }

        // The button shows only with a featureTip. Otherwise it is hidden, and a GONE view takes
        // no taps, so its old listener cannot fire.
        if (!TextUtils.isEmpty(mainEntity.entityMeta.featureTip)) {
            sureView.setText(mainEntity.entityMeta.featureTip);
            sureView.setOnClickListener(null);
            sureView.setOnClickListener(v -> onSureClick(mainEntity, v));
            sureView.setVisibility(View.VISIBLE);
        } else {
            sureView.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(null);
        // Attached only after the meta null check, so onCardClick and the HabitSetEvent can read
        // entityMeta.
        rootView.setOnClickListener(v -> onCardClick(mainEntity, v));
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();

        // Reports the display once a bound item with a cardItem exists.
        if (guidanceInfo != null && guidanceInfo.cardItem != null) {

            CardStatistics.reportDisplayedCard(guidanceInfo.cardId,
                    guidanceInfo.cardItem.templateName,
                    guidanceInfo.positionInResponse,
                    guidanceInfo.token);

        }
    }

    public final void loadBackground(String url) {
        // Clearing the previous target cancels its load, so a late older image cannot overwrite
        // this bind's background.
        if (backgroundTarget != null) {
            Glide.with(getContext()).clear(backgroundTarget);
        }
        backgroundTarget = Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable
                    Transition<? super Drawable> transition) {
                bodyLayout.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                bodyLayout.setBackground(placeholder);
            }
        });
    }

    public final void loadFigure(String url) {
        Glide.with(getContext()).load(url).into(figureView);
    }

    private void onCardClick(final UserGuidanceInfo.GuidanceEntity entity, View v) {
        UrlRouter.getInstance().open(entity.detailUrl);
        reportClick(entity.detailUrl);

        // The event pairs the ids of the latest bind with the clicked entity's urls and
        // finishBehaviors.
        EventBus.getDefault().post(new GuidanceClickEvent(guidanceInfo.cardId,
                guidanceInfo.cardCategory,
                guidanceInfo.cardItem.templateName,
                entity.clickUrl,
                entity.detailUrl,
                entity.entityMeta.finishBehaviors));
    }

    public final void reportClick(String clickUrl) {

        // Nothing is reported until a bind has stored an item with a cardItem.
        if (guidanceInfo == null || guidanceInfo.cardItem == null) {
            return;
        }

        CardStatistics.reportClickedCard(guidanceInfo.cardId,
                guidanceInfo.cardItem.templateName,
                clickUrl,
                guidanceInfo.positionInResponse,
                guidanceInfo.token);
    }

    private void onSureClick(final UserGuidanceInfo.GuidanceEntity entity, View v) {
        setHabit(entity.clickUrl, entity);

        // The click is reported right after the request is queued, whatever its outcome.
        reportClick(entity.clickUrl);
    }

    public final void setHabit(String url, UserGuidanceInfo.GuidanceEntity entity) {

        // When offline, a toast is shown and no request is built.
        if (!SystemUtils.isNetworkConnected(getContext())) {
            SystemUtils.showShortToast(getContext(), com.baidu.duer.superapp.core.R.string.core_network_disconnect);
            return;
        }

        ApiRequest request = new JsonRequest<>(String.class,
                                               "/xiaoduapp/v1/http",
                                               new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull Response<String> response) {
                // guidanceInfo is read when the response arrives, while entity is the one captured
                // at tap time.
                if (ResponseUtils.isSuccess(response)) {
                    Logger.tag(TAG).info("setHabit success");

                    // post habit setup event
                    EventBus.getDefault().post(new HabitSetEvent(guidanceInfo.cardId,
                            guidanceInfo.cardCategory,
                            guidanceInfo.cardItem.templateName,
                            entity.clickUrl,
                            entity.detailUrl,
                            entity.entityMeta.finishBehaviors));
                } else if (rootView != null) {
                    // rootView.post runs the toast on the view's UI thread with the application
                    // context.
                    rootView.post(() -> SystemUtils.showShortToast(BaseApplication.Companion.getInstance(),
                            ResponseUtils.getErrorMessage(response)));
                }
            }

            @Override
            public void onFail(int errorCode, Throwable throwable) {
                // A transport failure is only logged, with no message to the user.
                Logger.tag(TAG).info("setHabit failure");
            }
        });

        try {
            // The body is {"url": url}; if building it throws, the request goes out without a
            // body.
            JSONObject body = new JSONObject();
            body.put("url", url);

            request.setBody(body.toString());
        } catch (JSONException ignore) {
            // do nothing
        }

        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        // enqueue returns at once; the callback above handles the result.
        HttpClient.getInstance().enqueue(request);
    }

}
