/*
 * Hosts the equalizer screens inside a dialog-styled activity and drives them from LiveData. It
 * uses an activity-scoped EqualizerViewModel and an EqGlobalViewModel obtained through
 * ViewModelHelper. pageIndex picks the fragment shown in the container, and closeEvent goes
 * through the same back handling as the hardware back key, letting the top initialized fragment
 * react first. Loading events from both view models share one non-cancelable dialog. onCreate
 * registers a forever-observer and a DMA callback, and onDestroy removes both using the same
 * instances.
 */
package com.baidu.duer.superapp.equalizer

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.handler.ProcessStep
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.FragmentNavigator
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.equalizer.ui.EqualizerCustomFragment
import com.baidu.duer.superapp.equalizer.ui.EqualizerHomePageFragment
import com.baidu.duer.superapp.equalizer.ui.EqualizerNotesFragment
import com.baidu.duer.superapp.equalizer.ui.EqualizerSuccessFragment
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.baidu.duer.superapp.core.R as CoreR
import com.baidu.duer.superapp.device.R as DeviceR

@Route(path = "/equalizer/EqualizerActivity")
class EqualizerActivity : DialogActivity() {

    /**
     * Not obtained through ViewModelProvider(this); its showLoading events drive the same loading
     * dialog as the page's own view model.
     */
    private val globalViewModel by lazy {
        ViewModelHelper.getViewModel(EqGlobalViewModel::class.java)
    }

    /**
     * Scoped to this activity through ViewModelProvider(this), so it outlives configuration
     * changes and is cleared when the activity finishes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(EqualizerViewModel::class.java)
    }

    /**
     * Kept as a field so onDestroy can pass removeObserver the exact instance given to
     * observeForever; a fresh lambda would not match and would stay registered.
     */
    private val finishObserver = Observer<Void> { onFinishRequested() }

    /**
     * Held in a field so setDmaCallback and removeDmaCallback receive the same object; its
     * process() answers true on every call.
     */
    private val processor = AlwaysProcessCallback()

    private class AlwaysProcessCallback : ProcessStep {
        override fun process(): Boolean = true
    }

    /**
     * Built lazily on first use; back and outside touches cannot dismiss it, so it closes only
     * through showLoading(false).
     */
    private val loadingDialog by lazy {
        Dialog(this, DeviceR.style.device_common_dialog).apply {
            setContentView(DeviceR.layout.device_dialog_loading)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    private val dmaDeviceProvider: DeviceManager by lazy {
        Skeleton.getInstance().generateServiceInstance(
                DeviceManager::class.java)
    }

    /**
     * 关闭均衡器页面
     */
    private fun onFinishRequested() {
        finish()
    }

    /**
     * 触发“返回”操作
     */
    private fun onBackRequested() {
        onBackPressed()
    }

    /**
     * 均衡器页面显示或隐藏Loading框
     *
     * @param show: true - 显示 false - 隐藏
     */
    private fun onLoadingVisibilityChanged(show: Boolean?) {
        showLoading(show)
    }

    /**
     * 全局显示或隐藏Loading框
     *
     * @param show: true - 显示 false - 隐藏
     */
    private fun onGlobalLoadingChanged(show: Boolean?) {
        showLoading(show)
    }

    /**
     * 界面跳转
     *
     * @param pageIndex: 页面标识
     */
    private fun switchFragment(pageIndex: Int?) {
        // Mapping: 0 is home, 1 notes, 2 custom and 3 success, while null or any other value does
        // nothing. Home and notes pop back to an existing instance instead of stacking a
        // duplicate. For example, pageIndex 1 with notes already present pops back to it. Home
        // replaces the container's content while the others are added on top.
        when (pageIndex) {
            0 -> {
                // 均衡首页
                val fragmentName = EqualizerHomePageFragment::class.java.simpleName
                if (FragmentNavigator.hasFragment(supportFragmentManager,
                                fragmentName)) {
                    FragmentNavigator.popBackStackTo(supportFragmentManager,
                            fragmentName)
                } else {
                    FragmentNavigator.replaceFragment(supportFragmentManager,
                            DeviceR.id.fragment_container,
                            EqualizerHomePageFragment())
                }
            }

            1 -> {
                val fragmentName = EqualizerNotesFragment::class.java.simpleName
                if (FragmentNavigator.hasFragment(supportFragmentManager,
                                fragmentName)) {
                    FragmentNavigator.popBackStackTo(supportFragmentManager,
                            fragmentName)
                } else {
                    FragmentNavigator.addFragment(supportFragmentManager,
                            DeviceR.id.fragment_container,
                            EqualizerNotesFragment())
                }
            }

            // Success and custom always add a new instance, even if one is already in the manager.
            3 -> {
                FragmentNavigator.addFragment(supportFragmentManager,
                        DeviceR.id.fragment_container,
                        EqualizerSuccessFragment())
            }

            2 -> {
                FragmentNavigator.addFragment(supportFragmentManager,
                        DeviceR.id.fragment_container,
                        EqualizerCustomFragment())
            }
        }
    }

    /**
     * 监听LiveData变化
     */
    private fun observeViewModels() {
        // observeForever ignores the lifecycle, so a reload event finishes the activity even while
        // it is stopped. The matching removal in onDestroy keeps the observer from holding the
        // activity afterwards.
        viewModel.reloadEvent.observeForever(finishObserver)

        // These lifecycle-bound observers stop delivering once the activity is destroyed and need
        // no manual removal.
        viewModel.pageIndex.observe(this, Observer { switchFragment(it) })

        viewModel.closeEvent.observe(this, Observer { onBackRequested() })

        viewModel.showLoading.observeEvent(this,
                Observer { onLoadingVisibilityChanged(it) })

        globalViewModel.showLoading.observeEvent(this,
                Observer { onGlobalLoadingChanged(it) })

    }

    /**
     * 显示或隐藏Loading框
     *
     * @param show: true - 显示 false - 隐藏
     */
    private fun showLoading(show: Boolean?) {
        // A null value is ignored, and repeated true or false values are no-ops. A new APNG
        // drawable is therefore only created when the dialog actually goes from hidden to shown.
        show?.also {
            if (it) {
                if (!loadingDialog.isShowing) {
                    val loader =
                            ResourceStreamLoader(
                                    this,
                                    CoreR.raw.common_duloading)
                    val drawable = APNGDrawable(loader)
                    loadingDialog.findViewById<ImageView>(DeviceR.id.loading_img)
                            .setImageDrawable(drawable)
                    loadingDialog.show()
                }
            } else {
                if (loadingDialog.isShowing) {
                    loadingDialog.cancel()
                }
            }
        }
    }

    override fun onBackPressed() {
        val manager = supportFragmentManager
        // With an empty back stack, the default back handling closes the activity.
        if (manager.backStackEntryCount == 0) {
            super.onBackPressed()
            return
        }
        // The last fragment in the manager's list is taken as the current page. It handles back
        // itself only once initialized; otherwise the default behaviour pops the back stack.
        val pageFragment: BaseVmFragment<*>? =
                manager.getFragments().last() as BaseVmFragment<*>?

        if (pageFragment != null && pageFragment!!.initialized) {
            pageFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceR.layout.device_activity_equalizer)
        window.setStatusBarColor(
                resources.getColor(R.color.equalizer_page_bg))
        setFontSystemBar(false)

        // 监听LiveData
        observeViewModels()

        IntentFilter().addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)

        // The earbuds' wake-ups are held while this page is open: the same processor instance is
        // set here and removed again in onDestroy.
        dmaDeviceProvider.setDmaCallback(processor)
    }

    /**
     * Removes what onCreate registered before the superclass tears down, using the same observer
     * and callback objects.
     */
    override fun onDestroy() {
        viewModel.reloadEvent.removeObserver(finishObserver)
        dmaDeviceProvider.removeDmaCallback(processor)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only volume up and down are intercepted, and only when the top fragment is the custom
        // page. Returning true there consumes the key, so the system volume stays unchanged and a
        // suggestion toast appears instead.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 检测用户按下音量加减
            val fragments = supportFragmentManager.getFragments()
            if (fragments.last() is EqualizerCustomFragment) {
                ToastUtil.showToastRes(
                        this, R.string.equalizer_toast_suggest_volume)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // testing is false while the activity is visible and set back to true in onStop.
        viewModel.testing = false
    }

    override fun onStop() {
        super.onStop()
        viewModel.testing = true
    }
}
