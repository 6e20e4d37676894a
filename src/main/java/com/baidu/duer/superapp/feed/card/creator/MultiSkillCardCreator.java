/*
 * Binds a card with a title and a horizontal row of skills from a MultiSkillInfo, using a
 * MultiSkillAdapter that sends try taps back to this creator. onCreateView picks one random
 * background index per created view and builds the list, and onBindView gives the adapter the
 * bound info and its sub-entities. A try tap either opens an app URL directly or passes the URL to
 * ClickTracker. The ClickTracker path runs only once the user has accepted a dialog, and that
 * acceptance is stored in default preferences under CONFIRM_SKILL_TRY_KEY. Taps and the
 * first-attach display report send the card id, template name, position and token.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.adapter.MultiSkillAdapter;
import com.baidu.duer.superapp.feed.card.entity.MultiSkillInfo;
import com.baidu.duer.superapp.feed.utils.MultiImageItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card2.CompactCardCreator;
import router.UrlRouter;
import app.audio2.ClickTracker;
import app.util5.DensityUtils2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

public class MultiSkillCardCreator extends CompactCardCreator implements MultiSkillAdapter.OnTryClickListener {
    public RecyclerView skillRecyclerView;
    public MultiSkillAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView titleView;
    public MultiSkillInfo cardInfo;

    /**
     * A stored value of "hasConfirm" under this key means the try dialog was accepted before; any
     * other value, or no value, brings the dialog up.
     */
    public static final String CONFIRM_SKILL_TRY_KEY = "has_confirm_skill_try";

    @Override
    public int typeId() {
        return 5307;
    }

    @Override
    public int layout() {
        return R.layout.feed_multi_skill_card;
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int viewPosition) {
        super.onBindView(commonItemInfo, viewPosition);

        // Expects the item data to be a MultiSkillInfo whose cardItem, mainEntity and entityMeta
        // are all set, since each is dereferenced without a check.
        cardInfo = (MultiSkillInfo) commonItemInfo.getItemData();
        MultiSkillInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        titleView.setText(mainEntity.title);

        adapter.setCardInfo(cardInfo);
        adapter.setItems(mainEntity.entityMeta.subEntities);

        // The listener reads the cardInfo field at click time, so it reports the card bound last.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().open(mainEntity.clickUrl);

                //统计点击事件
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, mainEntity.clickUrl,
                        cardInfo.positionInResponse, cardInfo.token);
            }
        });

    }

    @Override
    public void onCreateView(View cardView) {
        // Math.random() lies in [0, 1), so the index is 0 to 5; for example, 0.83 * 6 = 4.98
        // floors to 4. It is drawn once per created view, not on each bind.
        int randomSkillBg = (int) Math.floor(Math.random() * 6);

        titleView = cardView.findViewById(R.id.title);
        skillRecyclerView = cardView.findViewById(R.id.multi_skill_row);
        skillRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiSkillAdapter(getContext(), randomSkillBg);
        skillRecyclerView.setAdapter(adapter);
        skillRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(false);
        skillRecyclerView.setLayoutManager(layoutManager);
        adapter.setListener(this);
        // Items get a 15dp right offset and a 3dp bottom offset, converted to pixels.
        int bottomDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 3);
        int rightDecorationOffsetPx = DensityUtils2.dp2px(getContext(), 15);
        skillRecyclerView.addItemDecoration(new MultiImageItemDecoration(rightDecorationOffsetPx, bottomDecorationOffsetPx));
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        try {
            JSONArray guideUrlArray = new JSONArray();
            // Builds one {"url": clickUrl} object per sub-entity in list order, and an empty list
            // sends an empty array.
            for (MultiSkillInfo.SubEntities info : cardInfo.cardItem.mainEntity.entityMeta.subEntities) {
                JSONObject obj = new JSONObject();
                obj.put("url", info.clickUrl);
                guideUrlArray.put(obj);
            }
            CardStatistics.reportDisplayedCardWithMeta(cardInfo.cardId, cardInfo.cardItem.templateName,
                    cardInfo.positionInResponse, cardInfo.token, guideUrlArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTryClick(View anchor, MultiSkillInfo.SubEntities info) {
        // An entry with no URL is ignored and not reported.
        if (TextUtils.isEmpty(info.clickUrl)) {
            return;
        }
        if (info.clickUrl.startsWith("yunduoapp://")) {
            UrlRouter.getInstance().open(info.clickUrl);
        } else {
            // When the user has already confirmed, the method shows the toast and passes the URL
            // straight to ClickTracker.
            if (TextUtils.equals("hasConfirm", PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), CONFIRM_SKILL_TRY_KEY, ""))) {
                SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), "将在云朵音箱设备上打开该技能");
                ClickTracker.getInstance().handleUrl(info.clickUrl, false, true);
            } else {
                // On first use the method asks for confirmation. Cancel does nothing. Confirm
                // stores the choice, so later taps skip this dialog, and then does the same as the
                // confirmed path.
                new CommonDialog.Builder(getActivity())
                        .setTitle(R.string.feed_skill_try_dialog_title)
                        .setMessageResWithGravity(R.string.feed_skill_try_dialog_description, Gravity.CENTER)
                        .setNegativeButton(R.string.feed_cancel, null)
                        .setPositiveButton(R.string.feed_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveSkillTryConfirmed();
                                SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), "将在云朵音箱设备上打开该技能");
                                ClickTracker.getInstance().handleUrl(info.clickUrl, false, true);
                            }
                        }).create().show();
            }

        }

        //统计点击事件
        CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName, info.clickUrl,
                cardInfo.positionInResponse, cardInfo.token);
    }

    /**
     * 保存用户确认试用技能的选择
     */
    public final void saveSkillTryConfirmed() {
        // Writes the exact value that onTryClick compares against.
        PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), CONFIRM_SKILL_TRY_KEY, "hasConfirm");
    }
}
