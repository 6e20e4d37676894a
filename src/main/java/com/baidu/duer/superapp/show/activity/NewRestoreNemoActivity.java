/*
 * Shows the circles a device can be restored into and lets the user either bind the device to a
 * selected circle or create a new one. The circle list comes from the KEY_CIRCLE_LIST extra when
 * it is present. Otherwise a task chain first finds the user device id from the client and device
 * ids if needed, then requests the unused circles. A successful bind or create refreshes the
 * device list, sets RESULT_OK and finishes through finishWithResult. That call also resumes the
 * bind guide when the KEY_PAGE_GUIDE_GO_ON extra is true, and leaving without choosing resumes it
 * through exitPage.
 */
package com.baidu.duer.superapp.show.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stats.report.StatisticsReporter;

import app.task.Captain;
import app.task.Task;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.rtc.bean.payload.CircleInfoPayload;
import com.baidu.duer.superapp.rtc.bean.payload.RestoreCircleInfoPayload;
import com.baidu.duer.superapp.rtc.bean.payload.RestoreCircleListPayload;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.service.user.SaiyaUserInfo;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import java.util.ArrayList;
import java.util.List;

import app.util5.SystemUtils;

import http.Response2;

import network.RtcNetworkHelper;

import http.HttpCallback2;

import account.AccountService;
import account.BtStateEvent;

import app.flutter.FlutterPageRouter;

@Route(path = "/show/NewRestoreNemoActivity")
public class NewRestoreNemoActivity extends BaseMobileActivity {
    public NewRestoreNemoRecyclerViewAdapter adapter;
    public RecyclerView recyclerView;
    public Button restoreButton;
    public TextView createButton;
    public CommonLoadingWidget loadingWidget;

    /**
     * Static, so it refers to the last view assigned in initView across instances. onDestroy
     * clears it only while it still points at this activity's view.
     */
    public static TextView tipText;

    public String clientType;
    public String clientId;
    public String deviceId;
    public String from;
    public long userDeviceId;
    public static final String KEY_FROM = "key_from";
    public static final String KEY_CLIENT_ID = "key_clientId";
    public static final String KEY_DEVICE_ID = "key_deviceId";
    public static final String KEY_USER_DEVICE_ID = "key_user_deviceId";
    public static final String KEY_CIRCLE_LIST = "key_circleList";
    public static final String KEY_PAGE_GUIDE_GO_ON = "key_pageGuideGoOn";
    /**
     * Method references are stored once so that showCircleList can move the same listeners between
     * the two buttons.
     */
    public View.OnClickListener restoreListener = this::onRestoreClick;
    public View.OnClickListener createListener = this::onCreateClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_new_restore_nemo);
        setTitleRes(com.obvovik.call.R.string.title_restore_nemo);
        setTitleTypeface(Typeface.DEFAULT_BOLD);

        setBackIcon(com.obvovik.call.R.drawable.close);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Clears the shared static only when it holds this instance's view. A newer instance that
        // has already replaced it keeps its reference.
        if (tipText == findViewById(R.id.tv_tip)) {
            tipText = null;
        }
        super.onDestroy();
    }

    public final void initData() {
        clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        from = getIntent().getStringExtra(KEY_FROM);
        // The client type comes from the supported-device entry matching the client id. It is an
        // empty string when none matches and is sent with the statistics event and every circle
        // request.
        SupportedDeviceItem supportedItem = DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId);
        if (supportedItem != null) {
            clientType = supportedItem.clientType;
        } else {
            clientType = "";
        }
        StatisticsReporter.INSTANCE.reportWithCategory("evnonex://appserver/app_oobe/start", "OOBE", clientType);

        // The default of 0 makes loadUserDeviceId look the id up over the network before circles
        // are loaded.
        userDeviceId = getIntent().getLongExtra(KEY_USER_DEVICE_ID, 0);

        setTitleRes(com.obvovik.call.R.string.title_restore_nemo);
        // The tip keeps the GONE visibility set in initView until showCircleList shows it for a
        // non-empty list.
        tipText.setText(R.string.restore_nemo_refer);

        // The widget's retry action reruns the full load chain. It starts at state 0 and switches
        // to 1 only when a network load begins.
        loadingWidget.setRetryable(this::retryLoad);
        loadingWidget.setState(0);
        // A list passed in the intent skips the network load entirely; showCircleList gets a copy,
        // so the intent's own list stays as passed.
        ArrayList<RestoreCircleInfoPayload> datas = getIntent().getParcelableArrayListExtra(KEY_CIRCLE_LIST);
        if (datas == null) {
            loadCircles();
        } else {
            showCircleList(new ArrayList<>(datas));
        }
    }

    public final void checkGeneralWatch() {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        String deviceTypeName = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
        // Only devices whose type name is general_watch trigger a device list refresh. An empty
        // client id skips the lookup entirely.
        if ("general_watch".equals(deviceTypeName)) {
            ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
        }
    }

    public final void finishIfNotMain() {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null) {
            if (!activity.getClass().getSimpleName().contains("MainActivity")) {
                ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard();
            }
        }
    }

    @Override
    public void close() {
        // Both close() and the back key go through exitPage, so leaving without a choice still
        // refreshes where needed and resumes the bind guide.
        exitPage();
        super.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void exitPage() {
        checkGeneralWatch();
        // The guide extra is read again here, and the user device id defaults to -1 instead of the
        // 0 used in initData. This path continues the guide without a reuse flag.
        if (getIntent().getBooleanExtra(KEY_PAGE_GUIDE_GO_ON, false)) {
            String clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
            long userDeviceId = getIntent().getLongExtra(KEY_USER_DEVICE_ID, -1);
            ShowDeviceBindManager.getInstance().showBindGuideDefault(clientId, userDeviceId);
        }
        finish();
    }

    public final void finishWithResult(boolean isReuseCircle) {
        // Same as exitPage, except that the guide is told whether an existing circle was reused.
        if (getIntent().getBooleanExtra(KEY_PAGE_GUIDE_GO_ON, false)) {
            String clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
            long userDeviceId = getIntent().getLongExtra(KEY_USER_DEVICE_ID, -1);
            ShowDeviceBindManager.getInstance().showBindGuide(clientId, userDeviceId, isReuseCircle);
        }
        finish();
    }

    public final void initView() {
        tipText = findViewById(R.id.tv_tip);
        tipText.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        restoreButton = findViewById(R.id.restore_btn);
        createButton = findViewById(R.id.create_btn);

        // Both buttons stay INVISIBLE, keeping their layout space, until showCircleList decides
        // which ones apply.
        restoreButton.setVisibility(View.INVISIBLE);
        createButton.setVisibility(View.INVISIBLE);

        adapter = new NewRestoreNemoRecyclerViewAdapter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, com.obvovik.call.R.drawable.shape_divider_restore_nemo);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);

        loadingWidget = findViewById(R.id.loading_widget);

    }

    public final void loadCircles() {
        // The widget is set to state 1 before the chain starts. loadCircleList then sets 0 on
        // success or 3 on failure.
        loadingWidget.setState(1);
        Captain.getInstance()
                .submitFunction((Task<Void, Long>) this::loadUserDeviceId)
                .then(this::loadCircleList)
                .execute();
    }

    private Long loadUserDeviceId(Void voidObj) {
        // Only an id of 0 or less triggers the synchronous lookup by serial. If the response or
        // its data is null, the id stays as it was and is passed on unchanged.
        if (userDeviceId <= 0) {
            Response2<DlpDevice> deviceRes = new RtcNetworkHelper().getDeviceInfoBySn(clientId, deviceId);
            if (deviceRes != null && deviceRes.getData() != null) {
                userDeviceId = deviceRes.getData().getUserDeviceId();
            }
        }
        return userDeviceId;
    }

    /**
     * Ignores its argument and reads the userDeviceId field that the previous task filled in. It
     * returns null because the result arrives through the callback.
     */
    private Object loadCircleList(Object userDeviceIdObj) {
        new RtcNetworkHelper().getUnusedCircleList(clientType, clientId, userDeviceId, new HttpCallback2<RestoreCircleListPayload>() {
            @Override
            public void onSuccess(RestoreCircleListPayload payload) {
                loadingWidget.setState(0);
                // A null payload or list becomes an empty list, which shows only the create
                // option.
                List<RestoreCircleInfoPayload> list = new ArrayList<>();
                if (payload != null && payload.getList() != null) {
                    list.addAll(payload.getList());
                }
                showCircleList(list);
            }

            @Override
            public void onFail(int errCode, String errorMsg) {
                loadingWidget.setState(3);
            }
        });
        return null;
    }

    private void retryLoad() {
        loadCircles();
    }


    private void onCreateClick(View view) {
        if (SystemUtils.isFastClick()) {
            return;
        }

        // The current user's id is fetched before creating a circle. A null service or a failed
        // request leaves the page open, and a failure also shows a network toast.
        AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
        if (accountService != null) {
            accountService.requestUserInfo(new BtStateEvent() {

                @Override
                public void onFail(int code, Throwable throwable) {
                    SystemUtils.showShortToast(NewRestoreNemoActivity.this, R.string.net_error);
                }

                @Override
                public void onSuccess(SaiyaUserInfo saiyaUserInfo) {
                    createCircle(saiyaUserInfo.userId, userDeviceId);
                }
            });
        }
    }

    public void createCircle(long userId, long userDeviceId) {
        new RtcNetworkHelper().createCircle(userId, clientType, userDeviceId, clientId, deviceId, new HttpCallback2<RenderStatusPayload>() {
            @Override
            public void onSuccess(RenderStatusPayload renderStatusPayload) {
                // A null success payload does nothing. A non-null one refreshes devices, reports
                // RESULT_OK and continues the guide with reuse set to false.
                if (renderStatusPayload != null) {
                    ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
                    setResult(Activity.RESULT_OK);
                    finishActivity(NewRestoreNemoActivity.this ,false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SystemUtils.showShortToast(NewRestoreNemoActivity.this, R.string.net_error);
            }
        });
    }

    private void onRestoreClick(View view) {

        if (SystemUtils.isFastClick()) {
            return;
        }

        // A null selection shows the empty-selection toast and sends no request.
        CircleInfoPayload circleInfo = adapter.getSelectedCircle();
        if (circleInfo == null) {
            SystemUtils.showShortToast(NewRestoreNemoActivity.this, R.string.restore_nemo_circle_empty_refer);
            return;
        }
        restoreCircle(circleInfo.getUserId(), circleInfo.getDumiId(), circleInfo.getCircleId());
    }

    public void showCircleList(List<RestoreCircleInfoPayload> list) {
        // With no circles, the restore button is relabelled as create and given the create
        // listener, and the separate create button stays hidden.
        if (list.isEmpty()) {
            tipText.setVisibility(View.GONE);
            restoreButton.setVisibility(View.VISIBLE);
            restoreButton.setText(R.string.create_new_nemo_circle);
            createButton.setVisibility(View.INVISIBLE);
            restoreButton.setOnClickListener(createListener);
        } else {
            if (adapter != null) {
                // One default-constructed entry is added after the real circles before the adapter
                // receives the list. This is why the list must be mutable.
                list.add(new RestoreCircleInfoPayload());
                adapter.setData(list);
            }
            tipText.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
            createButton.setOnClickListener(createListener);

            restoreButton.setVisibility(View.VISIBLE);
            restoreButton.setText(R.string.restore_nemo_circle);
            restoreButton.setOnClickListener(restoreListener);
        }
    }

    public final void restoreCircle(long userId, long dumiId, long circleId) {
        // The -1 and initial-id checks use the adapter's current selection, while the bind request
        // uses the circleId argument.
        CircleInfoPayload selectedCircle = adapter.getSelectedCircle();

        long selectCircleId = selectedCircle.getCircleId();
        if (selectCircleId == -1) {
            SystemUtils.showShortToast(NewRestoreNemoActivity.this, R.string.restore_nemo_circle_empty_refer);
            return;
        }
        // Choosing the circle the adapter started with finishes as a reuse without any network
        // call.
        if (selectCircleId == adapter.getInitialCircleId()) {
            finishWithResult(true);
            checkGeneralWatch();
            return;
        }
        new RtcNetworkHelper().bindCircle(circleId, userId, dumiId, clientType, userDeviceId, clientId, deviceId, new HttpCallback2<RenderStatusPayload>() {
            @Override
            public void onSuccess(RenderStatusPayload renderStatusPayload) {
                if (renderStatusPayload != null) {
                    ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
                    // When the page was opened with a KEY_FROM value, that value is posted as an
                    // event through the Flutter router before finishing.
                    if (!TextUtils.isEmpty(from)) {
                        FlutterPageRouter flutterService = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                        flutterService.postEvent(from);
                    }
                    setResult(Activity.RESULT_OK);
                    finishActivity(NewRestoreNemoActivity.this ,true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SystemUtils.showShortToast(NewRestoreNemoActivity.this, R.string.net_error);
            }
        });
    }


    /**
     * Static entry used by the network callbacks to finish the given instance with the reuse flag:
     * false after create and true after bind.
     */
    public static void finishActivity(NewRestoreNemoActivity activity ,boolean isReuseCircle){
        activity.finishWithResult(isReuseCircle);
    }
}
