/*
 * Shows the faces registered for one device, either the adult unlock list or the child detect list
 * depending on the "from" extra, and lets the user add more. Loading runs in a loop: the list
 * container calls FaceFetcher.fetch, which asks ChildProtectionHelper to load the matching
 * setting. The reply comes back asynchronously through the ChildModeListener callbacks on this
 * activity. onUriSetUpdated turns the stored person list into list items and hands them to the
 * pending fetch callback, while onError fails it. The title-bar add button stays hidden until the
 * first successful load, and it refuses to open the add screen once ten faces are shown.
 */
package com.baidu.duer.superapp.childmode.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.childmode.ChildModeListener;
import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode;
import com.baidu.duer.superapp.childmode.dlp.bean.PersonStructure;
import com.baidu.duer.superapp.childmode.face.card.entity.FaceInfo;
import com.baidu.duer.superapp.commonui.JalvozoLoadingDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import org.jetbrains.annotations.NotNull;

public class FaceManageActivity extends CommonTitleActivity implements ChildModeListener {
    public ImageView addButton;
    public ViewGroup rootLayout;
    public ListContainer listContainer;
    public FaceFetcher fetcher;
    /**
     * Defaults to the adult list; only the exact value "from_face_child" switches the title, the
     * setting key, the fetch and the limit toast to the child variant.
     */
    public String fromType = "from_face_adult";
    public String clientId;
    public String deviceId;
    public JalvozoLoadingDialog loadingDialog;

    @Override
    public String getTitleName() {
        if ("from_face_child".equals(fromType)) {
            return getResources().getString(R.string.childmode_face_manage_activity_title_child);
        }
        return getResources().getString(R.string.childmode_face_manage_activity_title_adult);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            clientId = getIntent().getStringExtra("clientId");
            deviceId = getIntent().getStringExtra("deviceId");
            String from = getIntent().getStringExtra("from");
            // A missing "from" extra keeps the adult default, while any other non-null string is
            // taken as is.
            if (from != null) {
                fromType = from;
            }
        }

        setContentView(R.layout.childmode_face_manage_activity);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);

        loadingDialog = new JalvozoLoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);

        ListInfo listInfo = new ListInfo();
        listContainer = (ListContainer) Skeleton.getInstance().generateContainer("core.list", listInfo);
        fetcher = new FaceFetcher();
        // The fetcher must be attached before onCreateView and onCreate so the container can call
        // fetch on it when it starts loading.
        listContainer.setFetcher(fetcher);
        View view = listContainer.onCreateView(this, null, rootLayout, null);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Inserted at index 0, ahead of the children the layout already declares.
        rootLayout.addView(view, 0, layoutParams);
        listContainer.onCreate();

        initTitleBar();

        // Registers this activity for the helper's callbacks, which carry every fetch result; the
        // registration is undone in onDestroy.
        ChildProtectionHelper.INSTANCE.addView(this);
    }

    public final void initTitleBar() {
        addButton = new ImageView(this);
        addButton.setImageResource(R.drawable.childmode_add_face);
        addButton.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = DensityUtils2.dp2px(this, 20.0F);
        int height = DensityUtils2.dp2px(this, 20.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils2.dp2px(this, 20.0F);
        RelativeLayout titleContainer = (RelativeLayout) findViewById(com.baidu.duer.superapp.core.R.id.rlTitleBar);
        titleContainer.addView(addButton, layoutParams);
        // Kept invisible until FaceFetcher.showItems runs, so the limit check below always works
        // on loaded data.
        addButton.setVisibility(View.INVISIBLE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts the adapter's current items, so with 10 faces the tap shows a
                // toast and with 9 it opens AddFaceActivity; for an unrecognised fromType,
                // reaching the limit shows nothing at all.
                if (listContainer.getAdapter().getData().size() >= 10) {
                    if ("from_face_adult".equals(fromType)) {
                        SystemUtils.showShortToast(FaceManageActivity.this,
                                R.string.childmode_face_num_exceed_tip);
                    } else if ("from_face_child".equals(fromType)) {
                        SystemUtils.showShortToast(FaceManageActivity.this,
                                R.string.childmode_face_num_exceed_tip_child);
                    }
                } else {
                    Intent intent = new Intent(FaceManageActivity.this, AddFaceActivity.class);
                    // Passes the same device ids and list type so the add screen writes to the
                    // list shown here.
                    intent.putExtra("clientId", clientId);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("from", fromType);
                    startActivity(intent);
                }
            }
        });
    }

    // Rebuilds the face list when the person list of this device has been updated
    @Override
    public void onUriSetUpdated(String clientId, String deviceId, @NotNull Set<String> uriSet) {

        // Updates for other devices are ignored, since the helper reports changes for all of them
        // to every registered view.
        if (TextUtils.equals(clientId, this.clientId) && TextUtils.equals(deviceId, this.deviceId)) {
            // Only changes to one of the two face-list settings are relevant; other setting keys
            // leave the list untouched.
            if (uriSet.contains(ChildProtectionHelper.INSTANCE.getSettingKey(this.clientId, this.deviceId,
                    "duershow://settings/child_friendly_mode/unlock_person_list"))
                    || uriSet.contains(ChildProtectionHelper.INSTANCE.getSettingKey(this.clientId, this.deviceId,
                    "duershow://settings/child_friendly_mode/child_detect_list"))) {

                // The list is read only when the key for this screen's own type changed, so a
                // child screen receiving only an unlock-list update ends with faces still null.
                List<PersonStructure> faces = null;
                if ("from_face_adult".equals(fromType) && uriSet.contains(
                        ChildProtectionHelper.INSTANCE.getSettingKey(this.clientId, this.deviceId,
                                "duershow://settings/child_friendly_mode/unlock_person_list"))) {
                    faces = ChildProtectionHelper.INSTANCE.getUnlockPersonList(this.clientId, this.deviceId);
                } else if ("from_face_child".equals(fromType) && uriSet.contains(
                        ChildProtectionHelper.INSTANCE.getSettingKey(this.clientId, this.deviceId,
                                "duershow://settings/child_friendly_mode/child_detect_list"))) {
                    faces = ChildProtectionHelper.INSTANCE.getChildDetectList(this.clientId, this.deviceId);
                }
                if (faces != null) {
                    ArrayList<CommonItemInfo> itemDataList = new ArrayList<>();
                    // Each person becomes a "face.face_info" item with type id 12001 whose
                    // FaceInfo also carries this screen's type and device ids.
                    for (PersonStructure person : faces) {
                        FaceInfo faceInfo = new FaceInfo();
                        faceInfo.id = person.getId();
                        faceInfo.name = person.getName();
                        faceInfo.avatar = person.getAvatar();
                        faceInfo.from = fromType;
                        faceInfo.clientId = this.clientId;
                        faceInfo.deviceId = this.deviceId;
                        CommonItemInfo itemData = new CommonItemInfo();
                        itemData.setType("face.face_info");
                        itemData.setTypeId(12001);
                        itemData.setItemData(faceInfo);
                        itemDataList.add(itemData);
                    }
                    // Delivers the items to the pending fetch callback and reveals the add button.
                    fetcher.showItems(itemDataList);
                } else if (uriSet.contains(ChildProtectionHelper.INSTANCE.getSettingKey(this.clientId, this.deviceId,
                        "from_face_child".equals(fromType)
                                ? "duershow://settings/child_friendly_mode/child_detect_list"
                                : "duershow://settings/child_friendly_mode/unlock_person_list"))) {
                    // Reached when this screen's own key changed but the helper returned no list;
                    // reports error 2, the same code onError uses for non-network failures.
                    fetcher.finishWithError(2);
                }
            }
        }
    }

    @Override
    public void onSettingsUpdated(String clientId, String deviceId, @NotNull Map<String, ? extends UpdateResult> settings) {
        // Either settings result closes the loading dialog opened by startLoading.
        stopLoading();
    }

    @Override
    public void onSettingItemsFetched(@NotNull ChildModeErrorCode errorCode,
                                      @NotNull Map<String, ? extends SettingItem> items) {
        stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChildProtectionHelper.INSTANCE.removeView(this);
        if (listContainer != null) {
            listContainer.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listContainer != null) {
            listContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listContainer != null) {
            listContainer.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listContainer != null) {
            listContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listContainer != null) {
            listContainer.onStop();
        }
    }

    @Override
    public void onError(@NotNull ChildModeErrorCode errorCode) {
        // Errors arriving while no fetch is pending are dropped; a network error maps to 1 and
        // every other code to 2.
        if (fetcher.isFetching()) {
            if (errorCode == ChildModeErrorCode.NETWORK_ERROR) {
                fetcher.finishWithError(1);
            } else {
                fetcher.finishWithError(2);
            }
        }
    }

    /**
     * Bridges the list container's fetch request to the helper's asynchronous result; the stored
     * callback is completed later by showItems or finishWithError from the activity's listener
     * methods.
     */
    public class FaceFetcher extends Fetcher {
        public FetchCallback callback;

        public FaceFetcher() {}

        public void finishWithError(int error) {
            callback.onFailed(error);
            // Clearing the fetching flag closes the pending request, so later errors are ignored
            // by onError.
            setIsFetching(false);
        }

        public void showItems(List<CommonItemInfo> items) {
            addButton.setVisibility(View.VISIBLE);
            callback.onSuccess(items);
            setIsFetching(false);
        }

        @Override
        public void fetch(FetchCallback fetchCallback) {
            // Kept so the later asynchronous result can reach the container that requested it.
            this.callback = fetchCallback;
            setIsFetching(true);
            // For an unrecognised fromType no load is requested and the fetcher stays marked as
            // fetching.
            if ("from_face_adult".equals(fromType)) {
                ChildProtectionHelper.INSTANCE.loadStates(clientId, deviceId,
                        "duershow://settings/child_friendly_mode/unlock_person_list");
            } else if ("from_face_child".equals(fromType)) {
                ChildProtectionHelper.INSTANCE.loadStates(clientId, deviceId,
                        "duershow://settings/child_friendly_mode/child_detect_list");
            }
        }
    }


    public void startLoading() {
        // The dialog cannot be dismissed by touching outside it (set in onCreate), so it stays up
        // until stopLoading runs.
        loadingDialog.show();
    }

    public void stopLoading() {
        loadingDialog.dismiss();
    }
}
