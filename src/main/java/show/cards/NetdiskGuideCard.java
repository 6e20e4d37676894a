/*
 * Guide card asking the user to grant netdisk access for the selected device. On bind it removes
 * itself at once if a stored preference says the user declined. Otherwise it fills its image and
 * texts, wires the taps and asks NetdiskAccessChecker whether access already exists, removing
 * itself if so. Between onCreateView and onDestroy it is registered on the EventBus and also
 * removes itself when a NetdiskStateEvent reports access. The close button opens a dialog: the
 * negative choice removes the card and stores the decline flag, and the positive choice opens the
 * guide page.
 */
package show.cards;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.util5.PrefsUtils;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.show.R;
import events.NetdiskStateEvent;
import netdisk.NetdiskAccessChecker;
import router.Router2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网盘权限引导卡片，可关闭
 */
public class NetdiskGuideCard extends FunctionGuideCard {

    /**
     * Built on the first close tap and reused for every later tap.
     */
    public CommonDialog dialog;

    @Override
    public int typeId() {
        return ShowCardTypes.TYPE_NETDISK_AUTH;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        super.onBindView(itemInfo, position);
        // onNoAccessClick writes this flag. Once it is true, every bind removes the card and
        // returns before any listener or content is set.
        if (PrefsUtils.getDefaultPref(getContext(),
                "is_netdisk_access_dismiss", Boolean.FALSE).booleanValue()) {
            removeCard();
            return;
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNetdiskGuide();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccessDialog();
            }
        });

        image.setImageResource(R.drawable.show_home_netdisk_resource_bg);
        title.setText(R.string.show_home_netdisk_title);
        subtitle.setText(R.string.show_home_netdisk_desc);

        // Runs last, after the content is set. If access exists, the callback removes the card.
        checkNetdiskAccess();
    }

    @Override
    public void onCreateView(View view) {
        // Registration is paired with unregister in onDestroy. Events are delivered on the main
        // thread as the @Subscribe annotation requests.
        super.onCreateView(view);
        // 监听网盘权限状态事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetdiskStateEvent(NetdiskStateEvent event) {
        if (event.hasAccess) {
            removeCard();
        }
    }

    /**
     * 处理检查网盘权限的回调
     *
     * @param netdiskAccess true表示有网盘权限，false表示没有网盘权限
     * @param errorMessage  错误消息
     */
    private void onAccessChecked(boolean netdiskAccess, String errorMessage) {
        // When access is false the card stays, and errorMessage is not used.
        if (netdiskAccess) {
            removeCard();
        }
    }

    /**
     * 处理弹窗中"暂不开启"的点击
     */
    private void onNoAccessClick(View view) {
        // Unlike removeCard, this removes the card immediately on the click, without posting. The
        // preference then keeps later binds from showing it.
        getAdapter().remove(info);

        // 记录：暂不开启网盘权限，所以不再显示网盘开启卡片
        PrefsUtils.putDefaultPref(getContext(), "is_netdisk_access_dismiss", Boolean.TRUE);
    }

    /**
     * 处理弹窗中"前往开启"按钮的点击
     */
    private void onGotoAccessClick(View view) {
        openNetdiskGuide();
    }

    /**
     * 打开网盘权限引导页
     */
    public final void openNetdiskGuide() {
        // With no selected device the method returns before logging the event or navigating. The
        // device is cast to ShowDevice before the null check.
        GeneralDevice device = (ShowDevice) DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }

        StatisticsUtil.onEvent("c0001400001");

        Bundle bundle = new Bundle();
        bundle.putString("client_id", device.getClientId());
        bundle.putString("device_id", device.getCuid());

        // FLAG_ACTIVITY_NEW_TASK is added to the navigation, and client_id and device_id are
        // passed in the bundle.
        Router2
                .getInstance()
                .build("/netdisk/NetdiskGuideActivity")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getActivity());
    }

    /**
     * 检查是否开启了网盘权限，如果没有开启，显示网盘权限卡片。否则隐藏网盘权限
     */
    public final void checkNetdiskAccess() {
        // Sends the device's client id and serial number. The result arrives through the callback
        // in onAccessChecked.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }

        NetdiskAccessChecker.check((netdiskAccess, errorMessage) -> onAccessChecked(netdiskAccess, errorMessage),
                device.getClientId(), device.getSn());
    }

    /**
     * 显示开通权限的dialog
     */
    public final void showAccessDialog() {
        // Building only once means the listeners and texts chosen here stay fixed for the card's
        // lifetime.
        if (dialog == null) {
            dialog = new CommonDialog.Builder(getActivity())
                    .setMessageRes(com.obvovik.call.R.string.show_netdisk_access_dialog_tip)
                    .setNegativeButton(
                            com.obvovik.call.R.string.show_netdisk_no_access,
                            (view) -> onNoAccessClick(view)
                    )
                    .setPositiveButton(R.string.show_netdisk_goto_access, (view) -> onGotoAccessClick(view))
                    .setConfirmTextColor(Color.BLACK)
                    .create();
        }

        dialog.show();
    }
}
