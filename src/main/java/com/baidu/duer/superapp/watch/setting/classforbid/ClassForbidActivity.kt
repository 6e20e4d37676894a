/*
 * Lists the DurationBean periods held by WatchSettingManager and lets the user add, edit, toggle
 * or delete them. Add and edit go through ClassEditForbidActivity with request code 1 and return
 * through onActivityResult. Every change mutates the adapter's list in place and is then uploaded
 * by saveDurations. On success, the list is stored in WatchSettingManager and the watch is sent a
 * refresh message. Whether the upload succeeds or fails, the list is redrawn from the manager.
 * When EXTRA_NEED_CLOUD_DATA is true, the manager syncs from the server before the first draw.
 * While the list is empty, an animated APNG empty view is shown.
 */
package com.baidu.duer.superapp.watch.setting.classforbid

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.WatchTipsBarManager
import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

import app.watch.dlp.DlpWatchDemandManager

import app.util5.DensityUtils2
import util.ToastUtil

import http.HttpCallback2

import report.RtcCallReporter

import log.Logger2

@Route(path = "/watch/ClassForbidActivity")
class ClassForbidActivity : CommonTitleActivity(),
    ClassForbidCallback {
    //禁用无数据View
    private lateinit var mEmptyView: View
    private lateinit var mForbidRv: RecyclerView
    private lateinit var mForbidAdapter: ClassForbidAdapter
    private lateinit var mAddView: View
    // 时段是否已成功保存到服务器
    private var cloudSynced: Boolean = false

    private fun updateEmptyView() {
        // Visibility follows the manager's stored durations, not the adapter, so an unsaved local
        // change does not hide the empty view.
        val emptyVisible = WatchSettingManager.getInstance().durations.isEmpty()
        if (emptyVisible) mEmptyView.visibility = View.VISIBLE else mEmptyView.visibility = View.GONE
    }

    private fun updateAddButton() {
        // At the limit the button is only dimmed. It stays enabled so that a click can still reach
        // the limit toast in the click listener.
        if (mForbidAdapter.itemCount >= WatchSettingManager.getInstance().getDoNotDisturbMaxOrDefault()) {
            mAddView.alpha = 0.3f
        } else {
            mAddView.alpha = 1f
        }
        // initView disables the button, and only this method enables it. Because only refreshList
        // calls this method, the button stays disabled after a failed cloud sync.
        mAddView.isEnabled = true
    }

    private fun addDuration(beans: ArrayList<DurationBean>, duration: DurationBean?) {
        // A null duration is ignored, so nothing is uploaded.
        if (null != duration) {
            beans.add(duration)
            saveDurations(beans)
        }
    }

    private fun removeDuration(beans: ArrayList<DurationBean>, position: Int) {
        // An out-of-range position is ignored. This includes the -1 that onActivityResult uses
        // when KEY_INDEX is missing, so the call becomes a no-op.
        if (position in 0 until beans.size) {
            beans.removeAt(position)
            saveDurations(beans)
        }
    }

    private fun replaceDuration(beans: ArrayList<DurationBean>, position: Int, duration: DurationBean?) {
        // The change needs both a non-null bean and a valid index. For example, with three beans,
        // position 3 is rejected.
        if (null != duration && position in 0 until beans.size) {
            beans[position] = duration
            saveDurations(beans)
        }
    }

    private fun refreshList() {
        mForbidAdapter.setBeans(WatchSettingManager.getInstance().durations)
        updateEmptyView()
        updateAddButton()
    }

    fun initView() {
        mEmptyView = findViewById(R.id.protect_empty_view)
        // mScanDrawable is declared as lateinit further down and must be assigned here before
        // startScanAnim runs.
        mScanDrawable = APNGDrawable(ResourceStreamLoader(applicationContext, R.raw.watch_no_class_forbid))
        val iconView = mEmptyView.findViewById<ImageView>(com.baidu.duer.superapp.core.R.id.iv_icon)
        val layoutParams = iconView.layoutParams
        // The icon is forced to a square of 139 dp on each side.
        layoutParams.width = DensityUtils2.dpToPx(this@ClassForbidActivity, 139f)
        layoutParams.height = DensityUtils2.dpToPx(this@ClassForbidActivity, 139f)
        iconView.layoutParams = layoutParams
        iconView.setImageDrawable(mScanDrawable)
        startScanAnim()
        mEmptyView.findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_title).text =
            getString(R.string.watch_no_class_forbid_title)
        mEmptyView.findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_hint).text =
            getString(R.string.watch_no_class_forbid_hint)
        mForbidRv = findViewById(R.id.class_forbid_rv)
        mForbidAdapter = ClassForbidAdapter(this, this)
        mForbidRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mForbidRv.adapter = mForbidAdapter
        mAddView = findViewById(R.id.add_forbid_tv)
        mAddView.isEnabled = false
        mAddView.setOnClickListener {
            // Open item views are collapsed before the limit check, so they are closed even when
            // the add is refused.
            mForbidAdapter.closeAllItems()
            if (mForbidAdapter.itemCount >= WatchSettingManager.getInstance().getDoNotDisturbMaxOrDefault()) {
                ToastUtil.showShortToast(
                    this@ClassForbidActivity, R.string.watch_add_up_to_limit
                )
                return@setOnClickListener
            }
            val intent = Intent(this@ClassForbidActivity, ClassEditForbidActivity::class.java)
            // 101 marks an add, matching the operation codes handled in onActivityResult.
            intent.putExtra("KEY_OPERATION", 101)
            startActivityForResult(intent, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_class_forbid_activity)
        initView()
        // The extra defaults to false, so without it the list is drawn immediately from the
        // manager's cached data.
        if (intent?.getBooleanExtra(EXTRA_NEED_CLOUD_DATA, false) == true) {
            // 同步云端数据
            WatchSettingManager.getInstance().syncSettingsWithoutDevice { success ->
                if (success) {
                    refreshList()
                } else {
                    updateEmptyView()
                    ToastUtil.showShortToast(this, "无法连接服务器，请稍后重试")
                }
            }
        } else {
            refreshList()
        }
        RtcCallReporter.report()
    }

    override fun onStatusChanged(position: Int, duration: DurationBean, open: Boolean, buttonView: Switch) {
        // A switch toggle arrives as an updated bean and replaces the one at its position, which
        // triggers a full upload.
        replaceDuration(mForbidAdapter.getBeans(), position, duration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 时段保存成功过才显示提示栏
        if (cloudSynced) {
            WatchTipsBarManager.getInstance().startTipSchedule()
        }
        stopScanAnim()
        // Pending adapter callbacks are cancelled so they do not run after the activity is gone.
        mForbidAdapter.cancelPendingCallbacks()
    }

    override fun onDelete(position: Int) {
        CommonDialog.Builder(this).apply {
            setTitle(getString(R.string.watch_class_forbid_delete_confirm))
            setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                // Nothing is removed unless the user confirms. Cancel and dismissal leave the list
                // untouched.
                removeDuration(mForbidAdapter.getBeans(), position)
            }
            setConfirmTextColor(Color.parseColor("#3C77FC"))
            setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {

            }
            setCancelable(true)
        }.show2()
    }

    override fun onEdit(position: Int, item: DurationBean) {
        val intent = Intent(this@ClassForbidActivity, ClassEditForbidActivity::class.java)
        intent.putExtra("KEY_INDEX", position)
        intent.putExtra("KEY_BEAN", item)
        // KEY_INDEX is passed to the editor so that its returned index can locate the bean that
        // onActivityResult replaces or removes.
        intent.putExtra("KEY_OPERATION", 103)
        startActivityForResult(intent, 1)
    }

    private lateinit var mScanDrawable: APNGDrawable
    fun startScanAnim() {
        // Animation start and stop failures are logged and swallowed, so they never interrupt
        // setup or teardown.
        try {
            mScanDrawable.start()
        } catch (e: Exception) {
            Logger2.logError(e, "startAnim exception here")
        }
    }

    fun stopScanAnim() {
        try {
            mScanDrawable.stop()
        } catch (e: Exception) {
            Logger2.logError(e, "stopScanAnim exception here")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 with data is handled, and the request code is not checked. Any
        // other result leaves the list unchanged.
        if (resultCode == 101 && data != null) {
            val operation = data.getIntExtra(
                "KEY_OPERATION",
                101
            )
            val index = data.getIntExtra("KEY_INDEX", -1)
            // A missing or non-DurationBean extra becomes null below, which turns add and replace
            // into no-ops.
            val bean = data.getSerializableExtra("KEY_BEAN")
            val beans = mForbidAdapter.getBeans()
            // 101新增，102删除，103修改
            when (operation) {
                101 -> {
                    val duration = if (bean is DurationBean) bean else null
                    addDuration(beans, duration)
                }
                103 -> {
                    val duration = if (bean is DurationBean) bean else null
                    replaceDuration(beans, index, duration)
                }
                102 -> {
                    removeDuration(beans, index)
                }
            }
        }
    }

    private fun saveDurations(beans: ArrayList<DurationBean>) {
        // The full list is uploaded, not just the changed item.
        GatewayHttpWatchHelper().updateClassForbid(
            beans,
            object : HttpCallback2<String?>() {
                override fun onSuccess(data: String?) {
                    cloudSynced = true
                    DlpWatchDemandManager.getInstance()
                        .sendRefreshSettings(
                            true,
                            "duerwatch://settings/do_not_disturb/unavailable_time",
                            null
                        )
                    // The manager is updated only after the server accepts the list, so the
                    // manager always holds the last saved state.
                    WatchSettingManager.getInstance().setDurations(beans)
                    refreshList()
                }

                override fun onFail(code: Int, errMsg: String?) {
                    ToastUtil.showShortToast(this@ClassForbidActivity, "无法连接服务器，请稍后重试")
                    // Failure also redraws from the manager, so the adapter shows the manager's
                    // last stored durations.
                    refreshList()
                }
            },
        )
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_class_forbid)
    }

    companion object {
        const val EXTRA_NEED_CLOUD_DATA = "KEY_NEED_CLOUD_DATA"
    }
}
