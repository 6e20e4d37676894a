package com.baidu.duer.superapp.xiaoyu.puffer1cunicom;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.card2.CompactCardCreator;
import app.config8.UnicomBindApi;
import app.config8.UnicomBindUpdateEvent;
import app.config8.UnicomDevice;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.show.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The operator phone-line card: for a selected device with an operator line (UnicomBindApi) and no
 * phone number bound to it yet, a tap opens the bind-phone page; the card goes away when closed,
 * when the device has no such line, or once a number is bound. The line's details are fetched when
 * missing and the card binds again on UnicomBindUpdateEvent.
 */
public class UnicomBindCard extends CompactCardCreator {

    private View rootView;
    private View closeButton;
    private TextView title;
    private TextView subtitle;
    private BaseItemData info;
    private final Handler handler = new Handler();

    @Override
    public int typeId() {
        return 7504;
    }

    @Override
    public int layout() {
        return R.layout.function_guide_card_layout;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        closeButton = view.findViewById(R.id.close);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        info = itemInfo.getItemData();
        UnicomBindApi api = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (api == null || device == null || !api.isUnicomClient(device.getClientId())) {
            removeCard();
            return;
        }
        UnicomDevice unicomDevice = api.getUnicomDevice(device.getSn());
        if (unicomDevice == null) {
            api.fetchDeviceInfo(device.getClientId(), device.getSn(),
                    ok -> {
                        if (ok) {
                            EventBus.getDefault().post(new UnicomBindUpdateEvent(device.getSn()));
                        }
                    });
            rootView.setVisibility(View.GONE);
            return;
        }
        if (unicomDevice.isBindPhone()) {
            removeCard();
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        title.setText(R.string.show_unicom_bind_card_title);
        subtitle.setText(R.string.show_unicom_bind_card_desc);
        rootView.setOnClickListener(v -> api.openBindPhoneWebActivity(getActivity(), unicomDevice));
        closeButton.setOnClickListener(v -> removeCard());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnicomBindUpdateEvent(UnicomBindUpdateEvent event) {
        if (info != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void removeCard() {
        handler.post(() -> getAdapter().remove(info));
    }
}
