/*
 * Renders the "go home and see" card: a video preview of the bound device plus buttons for
 * members, dial and, on non-Huawei pads, the family album. onBindView stores the bound device and
 * the selected ShowDevice's ids, which the click helpers read later. The preview follows the
 * card's lifecycle: it resumes on attach, pauses on detach and tries to auto-connect on onResume.
 * A shared-preferences flag controls the album's red dot until the album is first opened.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.view.View;

import com.valvirex.android.preferences.SharedPreferencesUtil;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.business.call.DialNemoActivity;
import com.valvirex.vulture.business.call.view.VideoPreView;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.baidu.duer.superapp.xiaoyu.card.data.CardDeviceInfo;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class GoHomeAndSeeCard extends BaseCardCreator {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("GoHomeAndSeeCard");

    /**
     * Set on each bind; showMembers reads it and shows a toast while it is still null.
     */
    private UserDevice mUserDevice;
    /**
     * This and mCurrentDeviceSn change only when the selected device is a ShowDevice; otherwise
     * they keep earlier values or stay null.
     */
    private String mCurrentClientId;
    private String mCurrentDeviceSn;

    /**
     * This flag starts false, and showAlbum sets it to true. While false, the album red dot is
     * shown.
     */
    private static final String KEY_IS_ALBUM_ENTERED = "is_album_entered";
    private VideoPreView mVideoPreView;
    private View mAlbumRedPointView;
    private View mHuaweiMembersLayout;
    private View mShowMembersLayout;

    @Override
    public int layout() {
        return R.layout.card_go_home_and_see;
    }

    @Override
    public void onCreateView(View itemView) {
        mVideoPreView = itemView.findViewById(R.id.family_pre_video);
        mShowMembersLayout = itemView.findViewById(R.id.show_members_layout);
        mHuaweiMembersLayout = itemView.findViewById(R.id.huawei_members_layout);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        UserDevice userDevice = ((CardDeviceInfo) itemInfo.getItemData()).device;
        mUserDevice = userDevice;

        mVideoPreView.setNemoDevice(userDevice);

        // The client id and SN come from the globally selected device, not from the bound
        // UserDevice.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice instanceof ShowDevice) {
            ShowDevice showDevice = (ShowDevice) baseDevice;
            mCurrentClientId = showDevice.getDlpDevice().getClientId();
            mCurrentDeviceSn = showDevice.getDlpDevice().getCuid();
        }

        // A Huawei pad gets only the members and dial buttons. mAlbumRedPointView is assigned only
        // in the other branch.
        if (ShowDeviceFilter.isHuaWeiPad(mUserDevice.getDeviceSN())) {
            mShowMembersLayout.setVisibility(View.GONE);
            mHuaweiMembersLayout.setVisibility(View.VISIBLE);
            mHuaweiMembersLayout.findViewById(R.id.huawei_members_btn).setOnClickListener(v -> {
                showMembers();
            });

            mHuaweiMembersLayout.findViewById(R.id.huawei_dial_btn).setOnClickListener(v -> {
                dial();
            });
        } else {
            mShowMembersLayout.setVisibility(View.VISIBLE);
            mHuaweiMembersLayout.setVisibility(View.GONE);
            mShowMembersLayout.findViewById(R.id.show_members_btn).setOnClickListener(v -> {
                showMembers();
            });
            mShowMembersLayout.findViewById(R.id.show_album_btn).setOnClickListener(v -> {
                showAlbum();
            });
            mShowMembersLayout.findViewById(R.id.show_dial_btn).setOnClickListener(v -> {
                dial();
            });

            mAlbumRedPointView = mShowMembersLayout.findViewById(R.id.show_album_redpoint);
            // With the default of false, the red dot shows until the album has been opened once.
            if (!SharedPreferencesUtil.INSTANCE.getBooleanValue(KEY_IS_ALBUM_ENTERED, false)) {
                mAlbumRedPointView.setVisibility(View.VISIBLE);
            } else {
                mAlbumRedPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        if(mVideoPreView != null) {
            mVideoPreView.onResume(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();

        if(mVideoPreView != null) {
            mVideoPreView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOGGER.info("onResume");
        tryAutoConnectDevice();
    }

    private void tryAutoConnectDevice() {
        LOGGER.info("tryAutoConnectDevice");
        if (mVideoPreView != null) {
            LOGGER.info("tryAutoConnectDevice execute");
            mVideoPreView.autoConnectDevice();
        }
    }

    private void showMembers() {
        // A tap can come before any bind has set the device, which gives the toast instead of
        // navigation.
        if (mUserDevice == null) {
            AlertUtil.toastText(R.string.query_nemo_by_number_error_8001);
            return;
        }
        XiaoyuARouter.goNemoMemberActivityForGoHomeAndCard(getContext(), mUserDevice, mCurrentClientId, mCurrentDeviceSn);
    }

    private void showAlbum() {
        // commit() writes the flag synchronously, so a rebind right after navigation already hides
        // the dot.
        SharedPreferencesUtil.INSTANCE.putBoolean(KEY_IS_ALBUM_ENTERED, true).commit();
        // The null check covers Huawei binds, which never look up the red dot view.
        if (mAlbumRedPointView != null) {
            mAlbumRedPointView.setVisibility(View.GONE);
        }

        Bundle b = new Bundle();
        // The album screen gets from_bottom=false through the ARouter path, launched from the host
        // activity.
        b.putBoolean("from_bottom", false);

        ARouter.getInstance().build("/album/FamilyAlbumActivity")
                .with(b)
                .navigation(getActivity());
    }

    private void dial() {
        Intent intent = new Intent(getContext(), DialNemoActivity.class);
        // NEW_TASK lets getContext() start the activity even when it is not an Activity, and
        // EXCLUDE_FROM_RECENTS keeps the dial screen out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(intent);
        // The click statistic is posted on the default EventBus after the launch request.
        EventBus.getDefault().post(new StatIncreaseEvent("app_myand_explorer_phone_click"));

    }

    @Override
    public int typeId() {
        return CardIds.XIAOYU_CARD_GO_HOME_SEE;
    }
}
