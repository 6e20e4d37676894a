/*
 * Lists the user's devices so one can be picked for restoring. Two static launchers pass the
 * device list, and optionally a RestExtend; onCreate feeds the list to a RecyclerView adapter.
 * Tapping a row tagged with a UserDevice packs its id, serial, the device itself and the
 * RestExtend into an intent. That intent goes both to DeviceHelper.onActivityResult and to
 * setResult before the screen finishes, so either kind of caller receives the pick. The close
 * button and the hardware back key post different statistic events.
 */
package com.valvirex.vulture.business.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.service.DeviceHelper;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class RestoreNemoActivity extends BaseMobileActivity {

    public static final String KEY_USER_DEVICES = "key_user_devices";
    public static final String KEY_NEMO_DEVICE_ID = "key_nemo_device_id";
    public static final String KEY_NEMO_DEVICE_SN = "key_nemo_device_sn";
    public static final String KEY_NEMO_DEVICE = "key_nemo_device";
    public static final String KEY_REST_EXTEND = "key_rest_extend";

    /**
     * Request code used by the Activity launcher and also passed to DeviceHelper along with the
     * pick.
     */
    public static final int REQUEST_CODE = 100000;
    public static final int RESULTCODE_CODE_OK = 100001;
    private RecyclerView recycler_view;
    private List<UserDevice> devices;
    private RestoreNemoRecyclerViewAdapter mRAdapter;
    private static final Logger LOGGER = Logger.getLogger(RestoreNemoActivity.class.getSimpleName());
    private RestExtend restExtend;

    /**
     * Starts the screen for a result; a null or empty list is only logged and nothing is launched.
     */
    public static void startActivityForResult(Activity context, ArrayList<UserDevice> userDevices) {
        if (userDevices != null && !userDevices.isEmpty()) {
            Intent intent = new Intent(context, RestoreNemoActivity.class);
            intent.putParcelableArrayListExtra(RestoreNemoActivity.KEY_USER_DEVICES, userDevices);
            context.startActivityForResult(intent, RestoreNemoActivity.REQUEST_CODE);
        } else {
            LOGGER.info("userDevices is null");
        }
    }

    /**
     * Uses plain startActivity with NEW_TASK, which a non-Activity context needs. These callers
     * get no onActivityResult, so the pick reaches them only through DeviceHelper. CLEAR_TOP
     * reuses an existing instance and drops the activities above it.
     */
    public static void startActivityForResult(Context context, ArrayList<UserDevice> userDevices, RestExtend restExtend) {
        if (userDevices != null && !userDevices.isEmpty()) {
            Intent intent = new Intent(context, RestoreNemoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putParcelableArrayListExtra(RestoreNemoActivity.KEY_USER_DEVICES, userDevices);
            // The cast selects the Parcelable overload of putExtra, so a non-null RestExtend must
            // implement Parcelable.
            intent.putExtra(KEY_REST_EXTEND, (Parcelable) restExtend);
            context.startActivity(intent);
        } else {
            LOGGER.info("userDevices is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_restore_nemo);
        setNavigationTitle(R.string.title_restore_nemo);
        setNavigationBarLeftItemImage(R.drawable.close);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        devices = getIntent().getParcelableArrayListExtra(KEY_USER_DEVICES);
        // Null when the screen was opened through the Activity launcher, which passes no
        // RestExtend.
        restExtend = getIntent().getParcelableExtra(KEY_REST_EXTEND);
        mRAdapter = new RestoreNemoRecyclerViewAdapter(this);
        recycler_view.setAdapter(mRAdapter);
        LinearLayoutManager linearLayoutCamera = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutCamera);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider_restore_nemo));
        recycler_view.addItemDecoration(dividerItemDecoration);
        mRAdapter.setData(devices);
        mRAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows must carry their UserDevice as the view tag; taps on views without one are
                // ignored.
                if (v.getTag() instanceof UserDevice) {
                    UserDevice userDevice = (UserDevice) v.getTag();
                    LOGGER.info("" + userDevice);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_NEMO_DEVICE_ID, userDevice.getId());
                    intent.putExtra(KEY_NEMO_DEVICE_SN, userDevice.getDeviceSN());
                    intent.putExtra(KEY_NEMO_DEVICE, (Parcelable) userDevice);
                    intent.putExtra(KEY_REST_EXTEND, (Parcelable) restExtend);
                    // DeviceHelper is sent the same request code, result code and intent that
                    // setResult delivers to a waiting caller.
                    DeviceHelper.onActivityResult(REQUEST_CODE, RESULTCODE_CODE_OK, intent);
                    setResult(RESULTCODE_CODE_OK, intent);
                    finish();
                    EventBus.getDefault().post(new StatIncreaseEvent("11847"));
                }

            }
        });
    }

    @Override
    protected void onClickBackButton() {
        super.onClickBackButton();
        // The close button posts 11848, while the hardware back key posts 11849 in onKeyDown.
        EventBus.getDefault().post(new StatIncreaseEvent("11848"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is counted, and every key, back included, is still passed to the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post(new StatIncreaseEvent("11849"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
