/*
 * Binds a guidance card that lets the user set an alarm. onCreateView looks up the views once, and
 * each onBindView fills them from the UserGuidanceInfo item, styles them from the first image's
 * url and wires two click paths. Tapping the card body opens a url from the entity meta and
 * reports a click. Tapping the button sends the entity's clickUrl to the server through setAlarm
 * and reports it the same way. The views are recycled across binds, so each bind resets tip
 * visibility and listeners, and guidanceInfo and brief are shared with the later click and network
 * callbacks.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.ShapeFactory;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.baidu.duer.superapp.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import app.card2.CompactCardCreator;
import app.models.TitleHolder;
import log.Logger;
import app.request.JsonRequest;
import router.UrlRouter;
import app.util5.SystemUtils;

import http.ApiRequest;
import http.HttpClient;
import network.Response;
import network.ResponseCallback;
import http.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidanceAlarmCardCreator extends CompactCardCreator {

    private View                 rootView;
    private ConstraintLayout     bodyLayout;
    private ImageView            figureView;
    private TextView             titleView;
    private TextView             subtitleView;
    private TextView             briefView;
    private TextView             arrowView;
    private TextView             sureView;
    /**
     * Holds the four tip labels in layout order, so feature word i from the entity meta maps to
     * tip i.
     */
    private List<TextView>       tipViews;
    /**
     * Glide target of the current background load, kept so the next load can clear it first.
     */
    private CustomTarget<Drawable> backgroundTarget;

    /**
     * Item of the latest bind; the display report, the click report and both click handlers read
     * it after the bind has returned.
     */
    private UserGuidanceInfo guidanceInfo;
    /**
     * Holds the most recent non-empty brief from any bind; a successful alarm request posts it in
     * a TitleHolder event, and an empty brief in a later bind leaves it unchanged.
     */
    private String brief = "";

    private static final String TAG = "GuidanceAlarmCardCreator";

    @Override
    public int layout() {
        return R.layout.feed_guidance_alarm;
    }

    @Override
    public int typeId() {
        return 5315;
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

        // A failed cast is only logged and not rethrown, so the checks below run on whatever
        // guidanceInfo then holds.
        try {
            guidanceInfo = (UserGuidanceInfo) commonItemInfo.getItemData();
        } catch (Exception e) {
            Logger.tag(TAG).info("commonItemInfo.getItemData error");
        }

        // Without a main entity nothing is bound, and the recycled views keep the content of their
        // previous bind.
        if (guidanceInfo == null
                || guidanceInfo.cardItem == null
                || guidanceInfo.cardItem.mainEntity == null) {
            return;
        }

        final UserGuidanceInfo.GuidanceEntity mainEntity  = guidanceInfo.cardItem.mainEntity;

        // Styling runs before the texts are set; it may change text colors and starts the
        // background and figure loads.
        applyImageStyles(mainEntity.images);

        if (!TextUtils.isEmpty(mainEntity.brief)) {
            brief = mainEntity.brief;
        }
        titleView.setText(mainEntity.title);

        // The subtitle is wrapped in curly quotes; a null subtitle shows as empty text.
        subtitleView.setText(mainEntity.subtitle == null ? "" : "“" + mainEntity.subtitle + "”");

        briefView.setText(mainEntity.brief);

        // All four tips start hidden, and only the ones filled from feature words below become
        // visible again.
        for (int i = 0; i < tipViews.size(); i++) {
            tipViews.get(i).setVisibility(View.GONE);
        }

        // Without meta, the button text and the click listeners of these recycled views are cleared.
        if (mainEntity.entityMeta == null) {
            sureView.setText("");
            sureView.setOnClickListener(null);
            rootView.setOnClickListener(null);
            return;
        }

        final List<UserGuidanceInfo.FeatureData> featureDataLst = mainEntity.entityMeta.featureWords;

        if (featureDataLst != null) {
            // Fills at most four tips: with six feature words only the first four show, and a null
            // entry at index 1 leaves tip 2 hidden while index 2 still fills tip 3.
            for (int i = 0; i < featureDataLst.size() && i <= tipViews.size() - 1; i++) {
                if (featureDataLst.get(i) != null) {
                    tipViews.get(i).setText(featureDataLst.get(i).featureWord);
                    tipViews.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        // The button gets its text and click handler only when the meta carries a featureTip;
        // otherwise both are cleared.
        if (!TextUtils.isEmpty(mainEntity.entityMeta.featureTip)) {
            sureView.setText(mainEntity.entityMeta.featureTip);
            sureView.setOnClickListener(null);
            sureView.setOnClickListener(v -> onSureClick(mainEntity, v));
        } else {
            sureView.setText("");
            sureView.setOnClickListener(null);
        }

        // Both listeners are attached only after the meta null check, so onCardClick and
        // onSureClick can read entityMeta without checking it.
        rootView.setOnClickListener(null);
        rootView.setOnClickListener(v -> onCardClick(mainEntity, v));
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();

        // Reports the display of the bound card; skipped while no item with a cardItem has been
        // bound.
        if (guidanceInfo != null && guidanceInfo.cardItem != null) {

            CardStatistics.reportDisplayedCard(guidanceInfo.cardId,
                    guidanceInfo.cardItem.templateName,
                    guidanceInfo.positionInResponse,
                    guidanceInfo.token);

        }
    }

    /**
     * Takes images[0] as the background and the color source, and images[1], if present, as the
     * figure; without a usable first image it returns before any load or color change.
     */
    public final void applyImageStyles(List<UserGuidanceInfo.ImageStructure> images) {
        if (images == null || images.isEmpty()) {
            return;
        }

        final UserGuidanceInfo.ImageStructure imData = images.get(0);

        if (imData == null || TextUtils.isEmpty(imData.src)) {
            return;
        }

        loadBackground(imData.src);

        // the text colors are carried as query parameters of the background image url
        try {
            // All four colors sit in one try, and Color.parseColor throws IllegalArgumentException
            // on an unknown color string, so a bad title value stops there and leaves subtitle and
            // feature colors as they were.
            Uri uri = Uri.parse(imData.src);

            final String color = colorParam(uri, "button");
            final String titleColor = colorParam(uri, "title");
            final String subtitleColor = colorParam(uri, "subtitle");
            final String featureColor = colorParam(uri, "featureWord");

            // The button background is rebuilt only when a button color is given, from a 23dp
            // value converted to pixels and the color string.
            if (!TextUtils.isEmpty(color)) {
                sureView.setBackground(ShapeFactory.createShape(
                        Color.WHITE,
                        DensityUtils.dip2px(getContext(), 23.0F),
                        Color.WHITE,
                        null,
                        color));
            }

            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
            }

            if (!TextUtils.isEmpty(subtitleColor)) {
                // One subtitle color is applied to the subtitle, the brief and the arrow.
                subtitleView.setTextColor(Color.parseColor(subtitleColor));
                briefView.setTextColor(Color.parseColor(subtitleColor));
                arrowView.setTextColor(Color.parseColor(subtitleColor));
            }

            if (!TextUtils.isEmpty(featureColor)) {
                // The feature color goes to all four tips, hidden ones included, so it still
                // applies when they become visible.
                for (int i = 0; i < tipViews.size(); i++) {
                    tipViews.get(i).setTextColor(Color.parseColor(featureColor));
                }
            }
        } catch (Exception e) {
            //do not care
        }

        final UserGuidanceInfo.ImageStructure imageStructure = images.size() > 1 ? images.get(1) : null;
        if (imageStructure != null) {
            if (!TextUtils.isEmpty(imageStructure.src)) {
                loadFigure(imageStructure.src);
            }
        }

    }

    /**
     * Returns the named query value prefixed with '#', so a url ending in ?title=FF3300 gives
     * "#FF3300"; a missing or empty value gives null, which the callers skip.
     */
    private static String colorParam(Uri uri, String name) {
        final String value = uri.getQueryParameter(name);
        return TextUtils.isEmpty(value) ? null : "#" + value;
    }

    public final void loadBackground(String url) {
        // Clearing the previous target cancels its load, so an older image that finishes late
        // cannot replace the background of this bind.
        if (backgroundTarget != null) {
            Glide.with(getContext()).clear(backgroundTarget);
        }
        backgroundTarget = Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable
                    Transition<? super Drawable> transition) {
                bodyLayout.setBackground(resource);
            }

            // On clear the layout drops the released drawable and shows the placeholder.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                bodyLayout.setBackground(placeholder);
            }
        });
    }

    public final void loadFigure(String url) {
        // Loading into the ImageView replaces any earlier Glide request on that view.
        Glide.with(getContext()).load(url).into(figureView);
    }

    /**
     * Opens entityMeta.clickImageUrl, not the entity's clickUrl, and reports that same url as the
     * click.
     */
    private void onCardClick(final UserGuidanceInfo.GuidanceEntity entity, View v) {
        UrlRouter.getInstance().open(entity.entityMeta.clickImageUrl);
        reportClick(entity.entityMeta.clickImageUrl);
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
        setAlarm(entity.clickUrl);
        reportClick(entity.clickUrl);
    }

    public final void setAlarm(String url) {

        // When offline, a toast is shown and no request is built.
        if (!SystemUtils.isNetworkConnected(getContext())) {
            SystemUtils.showShortToast(getContext(), com.baidu.duer.superapp.core.R.string.core_network_disconnect);
            return;
        }

        // Posts to a fixed path; the entity url travels in the JSON body set below.
        ApiRequest request = new JsonRequest<>(String.class,
                                               "/xiaoduapp/v1/http",
                                               new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull Response<String> response) {
                // On success the event carries the brief field as it stands when the response
                // arrives, not when the button was tapped.
                if (ResponseUtils.isSuccess(response)) {
                    Logger.tag(TAG).info("setAlarm success");

                    EventBus.getDefault().post(new TitleHolder(brief));
                } else if (rootView != null) {
                    // rootView.post runs the toast on the view's UI thread and uses the
                    // application context rather than the card's.
                    rootView.post(() -> SystemUtils.showShortToast(BaseApplication.Companion.getInstance(),
                            ResponseUtils.getErrorMessage(response)));
                }
            }

            @Override
            public void onFail(int errorCode, Throwable throwable) {
                // A transport failure is only logged, so the user sees no message.
                Logger.tag(TAG).info("setAlarm failure");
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
