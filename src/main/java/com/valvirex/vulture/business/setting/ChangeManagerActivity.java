/*
 * Lets the user make another circle member the manager of a device. onCreate reads the device id
 * and device from the intent and binds an adapter to a shared list. onViewAndServiceReady asks the
 * service for the device's circle and fills the list with wrapped members, or closes the screen if
 * none is found. Tapping a member marks it as selected and opens a confirmation dialog whose
 * delegate may send changeManager. The service result comes back as message 4125 and leads to the
 * main screen on success.
 */
package com.valvirex.vulture.business.setting;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.model.WrappedUserNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.manager.ServiceGetter;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换管理员
 */
public class ChangeManagerActivity extends BaseMobileActivity {

    /**
     * Backs the adapter; each wrapper holds a selected flag for one circle member.
     */
    private List<WrappedUserNemoCircle> list = new ArrayList<>();
    /**
     * Stays -1 until a change request is sent.
     */
    private long UserId = -1;

    private long deviceId;
    private UserDevice mNemoDevice;// 当前操作的设备
    private ChangeManagerAdapter adapter;
    private ListView listView;
    private TextView mTvNoManager;
    private View mTopBlockView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_manager);
        // Defaults to 0 when the "ep_id" extra is missing.
        deviceId = getIntent().getLongExtra("ep_id", 0);
        mNemoDevice = getIntent().getParcelableExtra("mNemo_Device");
        adapter = new ChangeManagerAdapter(this, list);
        listView = ((ListView) findViewById(R.id.members_list));
        mTvNoManager = (TextView) findViewById(R.id.tv_no_manager);
        mTopBlockView = findViewById(R.id.top_block_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped row as selected. With 4 rows, tapping position 2 sets
                // index 2 true and indexes 0, 1 and 3 false, then opens the dialog for that
                // member.
                if (position < 0) {
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelected(true);
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                confirmChangeManager(list.get(position).getUserNemoCircle());
            }

        });

        listView.setAdapter(adapter);

    }

    /**
     * Returns false only when the service reports an inactive network; any unknown state counts as
     * online.
     */
    private boolean alertNoNetworkToast() {

        try {
            if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null && !ServiceGetter.get().getNetworkState().isActive()) {
                AlertUtil.alertNoNetwork();
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The dialog text names the member, and the delegate branches on isRight: true clears every
     * selection and sends nothing, false goes on to the network check and the change.
     */
    private void confirmChangeManager(final UserNemoCircle userNemoCircle) {

        /**
         * 弹出更换管理员确认框
         */
        new CustomAlertDialog(this).setContent(getString(R.string.change_manager_prompt,
                userNemoCircle.getUser().getDisplayName()))
                .setLeftName(getString(R.string.action_cancel))
                .setRightName(getString(R.string.sure))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomAlertDialog customAlertDialog, boolean isRight) {

                        if (isRight) {

                            for (WrappedUserNemoCircle userCircle : list) {
                                if (userCircle.isSelected()) {
                                    userCircle.setSelected(false);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            return;
                        }

                        /**
                         * 执行更换管理员操作
                         */

                        if (!alertNoNetworkToast()) return;

                        try {

                            // The chosen member's id is sent with deviceId, and the result arrives
                            // as message 4125.
                            UserId = userNemoCircle.getUser().getId();

                            getAIDLService().changeManager(deviceId, UserId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                }).show();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL mService) {

        NemoCircle nemoCircle = null;
        try {
            // A RemoteException leaves nemoCircle null, which closes the screen below.
            nemoCircle = mService.queryNemoCircleByDeviceId(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (nemoCircle == null || nemoCircle.getUsers() == null) {
            finish();
            return;
        }

        list.clear();
        // Null member entries are skipped before wrapping.
        for (UserNemoCircle userCircle : nemoCircle.getUsers()) {
            if (userCircle != null) {
                list.add(new WrappedUserNemoCircle(userCircle));
            }
        }

        // An empty list shows the no-manager text and hides the top block; otherwise the reverse.
        if (list.isEmpty()) {
            mTvNoManager.setVisibility(View.VISIBLE);
            mTopBlockView.setVisibility(View.GONE);
        } else {
            mTvNoManager.setVisibility(View.GONE);
            mTopBlockView.setVisibility(View.VISIBLE);
        }
        adapter.updateListView(list);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
        // 4125 is the change-manager result; 200 leads to the main screen, and any other status
        // shows a failure toast.
        case 4125:
            if (msg.arg1 == 200) {
                /**
                 * 更换成功后返回主页
                 */

                goMainActivity();

            } else {
                AlertUtil.toastText(R.string.change_manager_result_fail);
            }

            break;

        default:
            break;
        }
    }
}
