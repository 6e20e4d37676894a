/*
 * Shows a guidance card that lets the user pick family types from checkboxes and submit them.
 * onBindView builds one GuidanceUserProfileCheckBox per entry in entityMeta.userProfiles. The
 * checkBoxes list both holds these checkboxes and marks the card as built, so later binds leave
 * selections alone until onDestroy clears it. The confirm button needs a clickUrl and at least one
 * selection. It then posts the selected types to that URL, reports the click, and opens the first
 * description page whose family types match the selection, while a successful save posts
 * RefreshFeedTabEvent on the default EventBus.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.card.UserGuidanceInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.widget.GuidanceUserProfileCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import app.models.RefreshFeedTabEvent;
import app.request.JsonRequest;
import app.card2.CompactCardCreator;
import app.util5.DensityUtils2;
import router.UrlRouter;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;
import logging.Logger2;

public class GuidanceUserProfileCardCreator extends CompactCardCreator {
    public static final String TAG = "GuidanceUserProfileCardCreator";

    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout checkboxLayout;
    /**
     * Created empty in onCreateView; once it is non-empty, onBindView returns at once.
     */
    public List<GuidanceUserProfileCheckBox> checkBoxes;
    public TextView sureView;
    public UserGuidanceInfo userGuidanceInfo;

    @Override public int layout() {
        return R.layout.feed_guidance_user_profile;
    }

    @Override public int typeId() {
        return 5314;
    }

    @Override public void onCreateView(View view) {
        rootView = view;
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        sureView = (TextView) rootView.findViewById(R.id.tv_sure);
        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.ll_checkbox_body);
        checkBoxes = new ArrayList<>();
    }

    @Override public void onBindView(CommonItemInfo commonItemInfo, int i) {
        super.onBindView(commonItemInfo, i);
        // Once checkboxes exist, a rebind is skipped entirely, so the user's ticks are not lost;
        // onDestroy empties the list so the card can be rebuilt.
        if (checkBoxes.size() > 0) {
            return;
        }

        try {
            // On a failed cast the error is logged and the field keeps its earlier value.
            userGuidanceInfo = (UserGuidanceInfo) commonItemInfo.getItemData();
        } catch (Exception e) {
            Logger2.withTag(TAG).error("commonItemInfo.getItemData error");
        }
        if (userGuidanceInfo == null) {
            return;
        }

        UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
        if (cardItem == null) {
            return;
        }

        final UserGuidanceInfo.GuidanceEntity mainEntity = cardItem.mainEntity;
        if (mainEntity == null) {
            return;
        }

        // Title and subtitle are set before the entityMeta check, so they show even when there are
        // no profiles to list.
        titleView.setText(mainEntity.title);
        subtitleView.setText(mainEntity.subtitle);

        if (mainEntity.entityMeta == null) {
            return;
        }
        List<UserGuidanceInfo.UserProfileData> dataList = mainEntity.entityMeta.userProfiles;
        if (dataList == null) {
            return;
        }

        // Clearing the list and the layout together keeps checkBoxes in step with the rows on
        // screen.
        checkBoxes.clear();
        checkboxLayout.removeAllViews();
        for (int j = 0; j < dataList.size(); j++) {
            UserGuidanceInfo.UserProfileData data = dataList.get(j);
            // A null entry ends the bind here: rows added before it stay, and the confirm listener
            // below is not attached.
            if (data == null) {
                return;
            }

            GuidanceUserProfileCheckBox checkBox = createCheckBox(data);
            // Each row is 43dp high with a 3dp top margin and 35dp side margins; at a density of
            // 2.0 that is 86px, 6px and 70px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dp2px(getContext(), 43f));
            params.topMargin = DensityUtils2.dp2px(getContext(), 3f);
            params.leftMargin = DensityUtils2.dp2px(getContext(), 35f);
            params.rightMargin = DensityUtils2.dp2px(getContext(), 35f);
            checkboxLayout.addView(checkBox, params);
            checkBoxes.add(checkBox);
        }

        sureView.setOnClickListener(null);
        // Attached only after the entityMeta check above has passed, which onSureClick relies on
        // when it reads entityMeta.
        sureView.setOnClickListener(v -> onSureClick(mainEntity, v));
    }

    /**
     * Emptying the list lets the next bind build the checkboxes again.
     */
    @Override public void onDestroy() {
        checkBoxes.clear();
        super.onDestroy();
    }

    /**
     * Reports the display on first attach, only when a bind has stored data with a cardItem.
     */
    @Override public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        if (userGuidanceInfo != null) {
            UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
            if (cardItem != null) {
                CardStatistics.reportDisplayedCard(
                        userGuidanceInfo.cardId,
                        cardItem.templateName,
                        userGuidanceInfo.positionInResponse,
                        userGuidanceInfo.token);
            }
        }
    }

    /**
     * Nothing happens without a clickUrl or when no box is selected. The save is asynchronous, so
     * the click report and page navigation run without waiting for its response.
     */
    private void onSureClick(final UserGuidanceInfo.GuidanceEntity mainEntity, View view) {
        if (TextUtils.isEmpty(mainEntity.clickUrl) || getSelectedFamilyTypes().size() <= 0) {
            return;
        }

        submitUserTags(mainEntity.clickUrl);
        reportClick(mainEntity.clickUrl);
        skipToFamilyH5(mainEntity.entityMeta.userProfilesDescription);
    }

    public final void reportClick(String clickUrl) {
        if (userGuidanceInfo != null) {
            UserGuidanceInfo.CardItem cardItem = userGuidanceInfo.cardItem;
            if (cardItem != null) {
                CardStatistics.reportClickedCard(
                        userGuidanceInfo.cardId,
                        cardItem.templateName,
                        clickUrl,
                        userGuidanceInfo.positionInResponse,
                        userGuidanceInfo.token);
            }
        }
    }

    /**
     * The checkbox takes its label and family type from data through bindData.
     */
    public final GuidanceUserProfileCheckBox createCheckBox(UserGuidanceInfo.UserProfileData data) {
        GuidanceUserProfileCheckBox commonItemUserProfile = new GuidanceUserProfileCheckBox(getContext());
        commonItemUserProfile.bindData(data);
        return commonItemUserProfile;
    }

    /**
     * Collects getFamilyType() from each selected checkbox in row order, skipping null entries.
     * The result is empty when nothing is selected or the list is null.
     */
    public final List<String> getSelectedFamilyTypes() {
        List<String> familyTypes = new ArrayList<>();
        if (checkBoxes == null) {
            return familyTypes;
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            GuidanceUserProfileCheckBox checkBox = checkBoxes.get(i);
            if (checkBox != null && checkBox.isSelected()) {
                familyTypes.add(checkBox.getFamilyType());
            }
        }

        return familyTypes;
    }

    public final void submitUserTags(String saveUrl) {
        // The callback runs when the response arrives. The feed refresh event is posted only for a
        // successful response with non-null data, and every other outcome is just logged.
        ApiRequest request = new JsonRequest<>(String.class, saveUrl, new ResponseCallback2<String>() {

            @Override
            public void onSuccess(Response2<String> response) {
                if (ResponseUtils.isSuccessful(response)) {
                    String r = response.getData();
                    if (r == null) {
                        return;
                    }
                    EventBus.getDefault().post(new RefreshFeedTabEvent());
                } else {
                    Logger2.withTag(TAG).error("saveUserTag error");
                }
            }

            @Override public void onFail(int code, Throwable t) {
                Logger2.withTag(TAG).error("saveUserTag failure");
            }
        });
        // The body is {"characters": [...]} with the selected types in row order; for example,
        // ticking the first and third of three rows typed "a", "b", "c" sends
        // {"characters":["a","c"]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < checkBoxes.size(); i++) {
            GuidanceUserProfileCheckBox checkBox = checkBoxes.get(i);
            if (checkBox != null && checkBox.isSelected()) {
                jsonArray.put(checkBox.getFamilyType());
            }
        }
        try {
            jsonObject.put("characters", jsonArray);
        } catch (JSONException e) {
            Logger2.withTag(TAG).error("getCommuteTime get exception here");
        }
        request.setBody(jsonObject.toString());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Two passes pick a page. The first keeps descriptions whose familyTypeList has exactly as
     * many entries as there are selections, and the second takes the first of those that contains
     * every selected type.
     */
    public final void skipToFamilyH5(List<UserGuidanceInfo.DescriptionData> dataList) {
        if (checkBoxes == null || dataList == null) {
            return;
        }

        List<String> selectedFamilyTypes = getSelectedFamilyTypes();
        int selectedFamilyTypesSize = selectedFamilyTypes.size();
        List<UserGuidanceInfo.DescriptionData> filterResultList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) != null && dataList.get(i).familyTypeList != null) {
                UserGuidanceInfo.DescriptionData data = dataList.get(i);
                if (data.familyTypeList.size() == selectedFamilyTypesSize) {
                    filterResultList.add(data);
                }
            }
        }

        // Example: with selections [x, y], an entry [x] was already dropped by size, [y, z] breaks
        // at j = 0 because x is missing, and [y, x] lets j reach 2 and opens its displayUrl. A
        // match with an empty displayUrl is passed over, and with no match nothing opens.
        for (int i = 0; i < filterResultList.size(); i++) {
            UserGuidanceInfo.DescriptionData data = filterResultList.get(i);
            List<String> familyList = data.familyTypeList;
            int j = 0;
            for (; j < selectedFamilyTypesSize; j++) {
                if (!familyList.contains(selectedFamilyTypes.get(j))) {
                    Logger2.withTag(TAG).debug("skip2FamilyH5 for:" + i + ":" + j);
                    break;
                }
            }
            if (j == selectedFamilyTypesSize && !TextUtils.isEmpty(data.displayUrl)) {
                Logger2.withTag(TAG).debug("skip2FamilyH5 to " + data.displayUrl);
                UrlRouter.getInstance().open(data.displayUrl);
                break;
            }
        }
    }
}
