/*
 * Lists the watch's safe-protect fences, fetched through SafeProtectManager into
 * SafeProtectAdapter, and lets the user add, edit, delete and toggle them. Adds and edits go
 * through EditProtectActivity, whose result onActivityResult dispatches by operation code (101
 * add, 102 delete, 103 update). Switch changes and delete requests arrive from the adapter through
 * FenceItemListener. Every change shows a progress dialog and uploads through LocationApi, either
 * the whole edited list or the deleted id. It then refetches the fences and rebuilds the list,
 * empty view and add button from the manager's cache. Adding a fence or turning one on needs the
 * DeviceManager in mode 1, and a dialog offers to switch it when it is not.
 */
package com.baidu.duer.superapp.map.watch.protect

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.util.DeviceHelper
import app.device.DeviceManager
import app.callback7.FenceItemListener
import app.flag.OpenItemFlag
import app.util5.DensityUtils2
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.commonui.dialog.ProgressDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.watch.bean.FenceItem
import com.baidu.duer.superapp.map.watch.trail.LocateModeSettingActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import java.util.ArrayList
import http.HttpCallback2
import logging.Logger2
import api.LocationApi

@Route(path = "/map/SafeProtectActivity")
class SafeProtectActivity : CommonTitleActivity(), FenceItemListener {

    private lateinit var protectRv: RecyclerView
    private lateinit var protectEmptyView: View
    private lateinit var protectAdapter: SafeProtectAdapter
    private lateinit var addButton: View
    private lateinit var scanDrawable: APNGDrawable
    /**
     * Fallback that closes the loading dialog. showProgress schedules it 5000 ms ahead so the
     * dialog closes even if no network callback arrives, and dismissProgress removes it so a stale
     * run cannot close a later dialog.
     */
    private val hideProgressTask = Runnable { ProgressDialog.dismissLoading() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_safe_protect_activity)
        // initView must run before initData, because the fetch callback uses the views and adapter
        // that initView creates.
        initView()
        initData()
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_safe_protect)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanAnim()
        // Drops the pending progress fallback and any other posts on the inherited handler, so
        // nothing runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Nothing is removed until the user confirms. deleteFence then checks the position against the
     * adapter's current list and ignores it if it is out of range.
     */
    override fun onItemRemoved(position: Int) {
        CommonDialog.Builder(this@SafeProtectActivity).apply {
            setMessage(getString(R.string.map_watch_delete_protect_confirm))
            setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) { _ ->
                deleteFence(protectAdapter.getBeans(), position)
            }
            setConfirmTextColor(Color.parseColor("#3C77FC"))
            setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {}
            setCancelable(true)
            show()
        }
    }

    override fun onSwitchChanged(position: Int, bean: FenceItem, isOpen: Boolean, switch: Switch) {
        // Turning a fence off is applied and uploaded at once. Turning one on goes through
        // onSwitchOn, which may first ask to switch the device mode.
        if (isOpen) {
            onSwitchOn(position, bean, switch)
        } else {
            bean.setStatus(isOpen)
            updateFence(protectAdapter.getBeans(), position, bean)
        }
    }

    override fun onItemClick(position: Int, bean: FenceItem) {
        // Opens the editor in update mode (103) with the row index and the fence. The edited
        // result comes back through onActivityResult.
        val intent = Intent(this, EditProtectActivity::class.java)
        intent.putExtra("KEY_INDEX", position)
        intent.putExtra("KEY_BEAN", bean)
        intent.putExtra(
            "KEY_OPERATION",
            103
        )
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 is handled. The request code is not checked, so any activity
        // started for a result that returns 101 with these extras is processed here.
        if (resultCode != 101) {
            return
        }
        data ?: return
        // A missing operation defaults to 101 and is treated as an add. A missing index becomes
        // -1, which deleteFence and updateFence reject as out of range. A missing or non-FenceItem
        // bean makes add and update return early.
        val operation = data.getIntExtra(
            "KEY_OPERATION",
            101
        )
        val position = data.getIntExtra("KEY_INDEX", -1)
        val bean = data.getSerializableExtra("KEY_BEAN") as? FenceItem
        // The list comes from the adapter and is passed to the helpers, which change it before
        // uploading.
        val beans = protectAdapter.getBeans()
        when (operation) {
            101 -> addFence(beans, bean)
            102 -> deleteFence(beans, position)
            103 -> updateFence(beans, position, bean)
        }


    }


    /**
     * Builds the empty state (an APNG animation in a 139 dp square icon, with a title and hint),
     * the vertical list, and a 22 dp settings button in the title bar whose container gets a 15 dp
     * right margin.
     */
    private fun initView() {
        protectRv = findViewById(R.id.protect_rv)
        protectEmptyView = findViewById(R.id.protect_empty_view)
        val apngStreamLoader =
            ResourceStreamLoader(applicationContext, R.raw.map_watch_no_data)
        scanDrawable = APNGDrawable(apngStreamLoader)
        val emptyImageView =
            protectEmptyView.findViewById<ImageView>(com.baidu.duer.superapp.core.R.id.iv_icon)
        val layoutParams = emptyImageView.layoutParams
        layoutParams.width = DensityUtils2.dp2px(this, 139f)
        layoutParams.height = DensityUtils2.dp2px(this, 139f)
        emptyImageView.layoutParams = layoutParams
        emptyImageView.setImageDrawable(scanDrawable)
        startScanAnim()
        protectEmptyView.findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_title).text =
            getString(R.string.map_watch_no_content)
        protectEmptyView.findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_hint).text =
            getString(R.string.map_watch_pls_add_protect)
        protectAdapter = SafeProtectAdapter(this, this)
        protectRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        protectRv.adapter = protectAdapter
        addButton = findViewById(R.id.add_protect_tv)
        // The add button stays disabled until updateAddButton runs after a successful load, so a
        // failed first fetch leaves it disabled.
        addButton.isEnabled = false
        addButton.setOnClickListener(this::onAddClick)
        val rightContainer = findViewById<View>(com.baidu.duer.superapp.core.R.id.fl_right_container)
        val containerLayoutParams = rightContainer.layoutParams as ViewGroup.MarginLayoutParams
        containerLayoutParams.rightMargin = DensityUtils2.dp2px(this, 15f)
        mIvRightBtn.scaleType = ImageView.ScaleType.FIT_XY
        mIvRightBtn.visibility = View.VISIBLE
        mIvRightBtn.setImageResource(R.drawable.map_watch_setting)
        val rightLayoutParams = mIvRightBtn.layoutParams as ViewGroup.MarginLayoutParams
        rightLayoutParams.marginStart = DensityUtils2.dp2px(this, 42f)
        rightLayoutParams.width = DensityUtils2.dp2px(this, 22f)
        rightLayoutParams.height = DensityUtils2.dp2px(this, 22f)
        mIvRightBtn.setLayoutParams(rightLayoutParams)
        mIvRightBtn.setOnClickListener(this::openSettings)
    }

    private fun onAddClick(view: View) {
        // The limit is checked before anything else. When the adapter holds as many items as
        // DeviceHelper.getRefreshInterval() returns, only a toast is shown; for example, with a
        // limit of 5 and 5 fences, the editor does not open.
        protectAdapter.closeAllItems()
        if (protectAdapter.itemCount >= DeviceHelper.getRefreshInterval()) {
            SystemUtils.showShortToast(this, R.string.map_watch_add_up_to_limit)
            return
        }
        val watchManager =
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java) ?: return
        // In any mode other than 1, the user must confirm switching before the editor opens.
        // Cancelling leaves everything unchanged.
        if (watchManager.getMode() != 1) {
            CommonDialog.Builder(this@SafeProtectActivity).apply {
                setTitle(com.baidu.duer.superapp.commonui.R.string.common_ui_tip_title)
                setMessageResWithGravity(R.string.map_watch_safe_protect_tips, Gravity.START)
                setPositiveButton(R.string.map_watch_open_protect) {
                    openProtectService(watchManager, it)
                }
                setConfirmTextColor(Color.parseColor("#3C77FC"))
                setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel) {
                    onCancelClick(it)
                }
                setCancelable(true)
                show()
            }
            return
        }
        val intent = Intent(this, EditProtectActivity::class.java)
        intent.putExtra(
            "KEY_OPERATION",
            101
        )
        startActivityForResult(intent, 1)
    }

    private fun onCancelClick(view: View) {
    }

    private fun openSettings(view: View) {
        LocateModeSettingActivity.startActivity(this)
    }

    private fun openProtectService(watchManager: DeviceManager, view: View) {
        // Requests mode 1 with no callback and opens the editor straight away, without waiting for
        // the switch to finish.
        watchManager.switchToMode(
            1,
            null
        )
        val intent = Intent(this@SafeProtectActivity, EditProtectActivity::class.java)
        intent.putExtra(
            "KEY_OPERATION",
            101
        )
        startActivityForResult(intent, 1)
    }

    private fun startScanAnim() {
        // The drawable's start and stop calls can throw. Errors are logged so that view setup and
        // teardown still complete.
        try {
            scanDrawable.start()
        } catch (ex: Exception) {
            Logger2.logException(ex, "startAnim exception here")
        }
    }

    private fun stopScanAnim() {
        try {
            scanDrawable.stop()
        } catch (ex: Exception) {
            Logger2.logException(ex, "stopScanAnim exception here")
        }
    }

    private fun showProgress() {
        // Shows a non-cancellable loading dialog. Each call also schedules hideProgressTask, so
        // the dialog closes after at most 5 s.
        ProgressDialog.showMessageCancelable(
            this@SafeProtectActivity,
            getString(com.baidu.duer.superapp.commonui.R.string.common_ui_progress_loading_txt),
            false
        )
        mHandler.postDelayed(hideProgressTask, 5000L)
    }

    private fun reloadData() {
        // Refills the adapter from the manager's cache and then updates the dependent views, so
        // the list, empty view and add button agree after each fetch.
        protectAdapter.setData(SafeProtectManager.INSTANCE.getFences())
        updateEmptyView()
        updateAddButton()
    }

    private fun dismissProgress() {
        mHandler.removeCallbacks(hideProgressTask)
        ProgressDialog.dismissLoading()
    }

    private fun updateEmptyView() {
        // Reads the manager's cache, not the adapter, to decide between the empty view and the
        // list.
        val hasItems = SafeProtectManager.INSTANCE.getFences().isNotEmpty()
        if (hasItems) {
            protectEmptyView.visibility = View.GONE
            protectRv.visibility = View.VISIBLE
        } else {
            protectEmptyView.visibility = View.VISIBLE
            protectRv.visibility = View.GONE
        }
    }

    private fun postProtectStatus() {
        // Posts OpenItemFlag(true) when at least one fence is on, and false otherwise, including
        // when the list is empty. It is called only after a successful update.
        val beans = SafeProtectManager.INSTANCE.getFences()
        var isOpen = false
        for (bean in beans) {
            if (bean.isOpen) {
                isOpen = true
                break
            }
        }
        EventBus.getDefault().post(OpenItemFlag(isOpen))
    }

    private fun addFence(beans: ArrayList<FenceItem>, bean: FenceItem?) {
        // The new fence is appended and the whole list is uploaded. The server's copy replaces the
        // local list only after the refetch.
        bean ?: return
        showProgress()
        beans.add(bean)
        refreshCloudData(beans)
    }

    private fun deleteFence(beans: ArrayList<FenceItem>, position: Int) {
        // Only the selected fence's id is sent. The local list is not changed; the refetch after
        // success is what removes the row.
        if (position < 0 || position >= beans.size) return
        showProgress()
        val id = beans[position].id
        val fenceIds = ArrayList<Long>()
        fenceIds.add(id)
        deleteCloudData(fenceIds)
    }

    private fun updateFence(beans: ArrayList<FenceItem>, position: Int, bean: FenceItem?) {
        // Replaces the fence at the given position and uploads the whole list. An out-of-range
        // position such as -1 does nothing and shows no progress dialog.
        bean ?: return
        if (position >= beans.size || position < 0) return
        showProgress()
        beans[position] = bean
        refreshCloudData(beans)
    }

    private fun updateAddButton() {
        // At or above the limit, the button is dimmed to 30% alpha but stays enabled, and
        // onAddClick repeats the check and shows the toast. Below the limit, the button is fully
        // opaque.
        if (protectAdapter.itemCount >= DeviceHelper.getRefreshInterval()) {
            addButton.alpha = 0.3f
        } else {
            addButton.alpha = 1f
        }
        addButton.isEnabled = true
    }

    private fun onSwitchOn(position: Int, bean: FenceItem, switchButton: Switch) {
        val watchManager =
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java) ?: return
        // In mode 1, the fence is switched on and uploaded immediately. Otherwise the dialog
        // decides: confirming switches the mode and uploads, and cancelling unchecks the switch.
        if (watchManager.getMode() != 1) {
            CommonDialog.Builder(this@SafeProtectActivity).apply {
                setTitle(com.baidu.duer.superapp.commonui.R.string.common_ui_tip_title)
                setMessageResWithGravity(R.string.map_watch_safe_protect_tips, Gravity.START)
                setPositiveButton(R.string.map_watch_open_protect) {
                    enableFence(bean, watchManager, position, it)
                }
                setConfirmTextColor(Color.parseColor("#3C77FC"))
                setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel) {
                    revertSwitch(switchButton, bean, it)
                }
                setCancelable(true)
                show()
            }
            return
        }
        bean.setStatus(true)
        updateFence(protectAdapter.getBeans(), position, bean)
    }

    private fun enableFence(
        bean: FenceItem,
        watchManager: DeviceManager,
        position: Int,
        view: View
    ) {
        // Sets the status, requests mode 1 without waiting for it, and then uploads the list.
        bean.setStatus(true)
        watchManager.switchToMode(
            1,
            null
        )
        updateFence(protectAdapter.getBeans(), position, bean)
    }

    private fun revertSwitch(switchButton: Switch, bean: FenceItem, view: View) {
        // Detach the callback so unchecking the switch does not report a change
        protectAdapter.setCallBack(null)
        // Only the local switch and bean change here. Nothing is uploaded, because onSwitchOn sent
        // nothing before the dialog appeared.
        switchButton.isChecked = false
        protectAdapter.setCallBack(this)
        bean.setStatus(false)
    }

    private fun initData() {
        // On failure, only the empty view is updated and an error toast is shown. The list stays
        // empty and the add button stays disabled.
        SafeProtectManager.INSTANCE.fetchFences {
            if (it) {
                reloadData()
            } else {
                updateEmptyView()
                SystemUtils.showShortToast(this@SafeProtectActivity, "无法连接服务器，请稍后重试")
            }
        }
    }

    private fun deleteCloudData(ids: ArrayList<Long>) {
        LocationApi().deleteFences(ids, object : HttpCallback2<String>() {
            override fun onSuccess(result: String?) {
                // The fetch result flag is ignored here, so the list is rebuilt from whatever the
                // cache holds. The protect status is not posted after a delete.
                SafeProtectManager.INSTANCE.fetchFences {
                    reloadData()
                    dismissProgress()
                }
            }

            override fun onFail(code: Int, msg: String?) {
                dismissProgress()
                SystemUtils.showShortToast(this@SafeProtectActivity, "无法连接服务器，请稍后重试")
            }
        })
    }

    private fun refreshCloudData(beans: ArrayList<FenceItem>) {
        LocationApi().updateFences(beans, object : HttpCallback2<String>() {
            override fun onSuccess(result: String?) {
                // Reloads the list, posts the protect status, and only then closes the progress
                // dialog, so the dialog covers the whole refresh.
                SafeProtectManager.INSTANCE.fetchFences {
                    reloadData()
                    postProtectStatus()
                    dismissProgress()
                }
            }

            override fun onFail(code: Int, msg: String?) {
                // The server's list replaces the local edit. A failed fetch has emptied the cache,
                // so the screen keeps its list rather than show none (a later add would upload
                // only the new fence).
                SafeProtectManager.INSTANCE.fetchFences {
                    if (it) {
                        reloadData()
                    }
                    dismissProgress()
                }
                SystemUtils.showShortToast(this@SafeProtectActivity, "无法连接服务器，请稍后重试")
            }
        })
    }

}
