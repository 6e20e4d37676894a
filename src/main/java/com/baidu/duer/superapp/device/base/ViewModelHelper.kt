/*
 * Helpers for getting view models without a fragment. Both getters build a provider on the
 * application object with AndroidViewModelFactory, so every instance is application-scoped and
 * shared.
 */
package com.baidu.duer.superapp.device.base

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.BaseApplication

object ViewModelHelper {
    fun getApplicationOrThrow(activity: Activity): Application {
        val application: Application? = activity.getApplication()
        check(application != null) {
            ("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.")
        }
        return application
    }

    fun createViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(
            getApplicationOrThrow(
                activity
            )
        )
    }

    /**
     * Despite the name, this scopes to the application rather than to the activity, which is only
     * used to reach the application.
     */
    fun <T : ViewModel> getActivityViewModel(activity: Activity, modelClass: Class<T>) : T{
        // A new provider is made on each call, but instances live in the application's store, so
        // repeated calls with the same class return the same object.
        val activityProvider = ViewModelProvider((activity.applicationContext as BaseApplication),createViewModelFactory(activity))
        return activityProvider!!.get(modelClass)
    }

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // Uses BaseApplication.appContext, so no activity is needed; the casts require appContext
        // to be the BaseApplication instance.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.appContext as Application)
        val appProvider = ViewModelProvider(
            BaseApplication.appContext as BaseApplication, factory
        )
        return appProvider.get(modelClass)
    }
}
