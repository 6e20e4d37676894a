/*
 * Base fragment that builds its typed view model through the subclass's createViewModel in
 * onCreate and subscribes to that model's messages once the view exists. It also hands out further
 * view models from providers scoped to this fragment, its activity or the whole application. Each
 * provider is created on first request and then cached in a field. The application-scoped provider
 * uses the application object as the owner, together with AndroidViewModelFactory.
 */
package com.baidu.duer.superapp.device.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.ToastUtil

/**
 * viewModel is assigned in onCreate from createViewModel, so it must not be read before onCreate.
 */
abstract class BaseVmFragment<T : BaseViewModel> : DataBindingFragment() {

    var fragmentProvider: ViewModelProvider? = null
    var activityProvider: ViewModelProvider? = null
    var appProvider: ViewModelProvider? = null

    var initialized: Boolean = false

    lateinit var viewModel: T

    /**
     * check throws IllegalStateException with this message when the fragment has no activity.
     */
    fun checkAttached(fragment: Fragment) {
        check(fragment.activity != null) {
            "Can't create ${"ViewModelProvider"} for detached fragment"
        }
    }

    fun getApplicationOrThrow(activity: Activity): Application {
        val application: Application? = activity.getApplication()
        check(application != null) {
            ("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.")
        }
        return application
    }

    /**
     * Activity-scoped: fragments of the same activity that ask for the same class share one
     * instance.
     */
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (activityProvider == null) {
            activityProvider =  ViewModelProvider(mActivity)
        }
        return activityProvider!!.get(modelClass)
    }

    fun createViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        checkAttached(this)
        return ViewModelProvider.AndroidViewModelFactory.getInstance(
            getApplicationOrThrow(
                activity
            )
        )
    }

    /**
     * Scoped to the application object, so the instance outlives activities and is shared
     * app-wide; the cast requires the application context to be a BaseApplication.
     */
    open fun <T : ViewModel> getAppViewModel(modelClass: Class<T>): T {
        if (appProvider == null) {
            appProvider = ViewModelProvider(
                (mActivity.applicationContext as BaseApplication),
                createViewModelFactory(mActivity)
            )
        }
        return appProvider!!.get(modelClass)
    }

    /**
     * Scoped to this fragment, so the instance is cleared with the fragment and not shared with
     * siblings.
     */
    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (fragmentProvider==null){
            fragmentProvider = ViewModelProvider(this)
        }
        return fragmentProvider!!.get(modelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreate because viewLifecycleOwner is only available once
        // the view exists.
        observeMessages()
    }

    /**
     * Toast显示提示消息
     */
    fun observeMessages() {
        // Uses the view lifecycle as owner, so the observer is removed when the view is destroyed.
        viewModel.messageEvent.observe(viewLifecycleOwner) {
            ToastUtil.showCenterToast(mActivity, it)
        }
    }

    abstract fun createViewModel(): T

    /**
     * True only when this fragment is the last entry in the activity's fragment manager list.
     */
    fun isTopFragment() =
        activity!!.supportFragmentManager.fragments.last() == this

    /**
     * By default this delegates to the host activity's back handling and does nothing when
     * detached.
     */
    open fun onBackPressed() {
        activity?.onBackPressed()
    }
}
