/*
 * Shows one privacy switch, whose starting state comes from the HAS_PRIVATE extra. On a toggle,
 * when the service reports an inactive network, a no-network alert appears and nothing is
 * recorded. Otherwise the new value is stored as this activity's result under RESULT_CODE, for the
 * caller to read once the screen closes. A row also opens the auto-call detail screen, and
 * statistic events are posted on opening, on recorded toggles and on that tap.
 */
package com.valvirex.vulture.business.setting;

import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.vulture.base.navigationbar.NavigationActivity;
import com.valvirex.vulture.business.call.AutoCallConnectDetailActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class PermissionManagerActivity extends NavigationActivity {

    public static final String HAS_PRIVATE = "has_private";
    /**
     * A custom result code of 200 rather than RESULT_OK, so callers must compare against this
     * constant.
     */
    public static final int RESULT_CODE = 200;

    private SettingSlipButton mSlipButton;
    boolean mIsPrivate = false;

    private Logger LOGGER = LoggerFactoryXY.getLogger(PermissionManagerActivity.class.getSimpleName());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_permission_manager);
        setNavigationBarType(3);
        setNavigationTitle(R.string.permission_manager);

        mIsPrivate = getIntent().getBooleanExtra(HAS_PRIVATE, false);

        mSlipButton = (SettingSlipButton) findViewById(R.id.slip_button);

        mSlipButton.setChecked(mIsPrivate);
        mSlipButton.setOnChangedListener(new SettingSlipButton.OnChangedCarryViewListener() {

            @Override
            public void onChanged(boolean isChecked, View view) {
                try {
                    // The check is skipped when the service or its network state is null, and a
                    // RemoteException is only printed; both cases fall through to record the
                    // value.
                    if (ServiceGetter.get() != null &&  ServiceGetter.get().getNetworkState() != null && !ServiceGetter.get().getNetworkState().isActive()) {
                        AlertUtil.alertNoNetwork();
                        return;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                setPrivateReust(isChecked);
                EventBus.getDefault().post(new StatIncreaseEvent("11855"));
            }

        });

        findViewById(R.id.call_detail).setOnClickListener(v -> {
            Intent intent = new Intent(this, AutoCallConnectDetailActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new StatIncreaseEvent("11856"));
        });
        EventBus.getDefault().post(new StatIncreaseEvent("11854"));
    }


    /**
     * This only sets the result and does not finish, so the last recorded toggle before leaving
     * wins, e.g. on then off returns false.
     */
    private void setPrivateReust(boolean isPrivate) {
        Intent intent = new Intent();
        intent.putExtra(HAS_PRIVATE, isPrivate);
        setResult(RESULT_CODE, intent);
    }
}
