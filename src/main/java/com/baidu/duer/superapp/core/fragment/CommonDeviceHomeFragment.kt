/*
 * Base for device home screens: it inflates a shared layout, overlays a full-size loading widget,
 * builds the subclass's fetcher and starts loading once the view exists. Subclasses supply
 * createFetcher and loadData, and the loading widget's retry action calls loadData again. mFetcher
 * is assigned in onCreateView, so loadData, first run from onViewCreated, can already use it.
 */
package com.baidu.duer.superapp.core.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.HomeLoadingWidget

abstract class CommonDeviceHomeFragment : BaseFragment() {

    lateinit var mLoadingWidget: CommonLoadingWidget
    lateinit var mFetcher: DataFetcher

    lateinit var mHandler: Handler

    lateinit var mRootView: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the main looper, so work posted through it runs on the UI thread.
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the cast fails if the layout root is not a
        // ConstraintLayout.
        mRootView =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.common_device_home_layout,
                    container,
                    false
                ) as ConstraintLayout
        mLoadingWidget =
            HomeLoadingWidget(context)
        // Added last, so it draws above the layout's existing children and fills the whole root.
        mRootView.addView(
            mLoadingWidget,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val fragment = this
        mLoadingWidget.setRetryable {
            fragment.loadData()
        }

        mFetcher = createFetcher()

        return mRootView
    }

    companion object {
        const val VERSION_TAG = "v2"
    }

    /**
     * Called on each view creation, before onViewCreated triggers loadData.
     */
    abstract fun createFetcher(): DataFetcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    abstract fun loadData()

    interface FetchCallback {
        /**
         * 处理返回数据
         * @param data String?
         * @return Boolean
         */
        fun onSuccess(data: String?): Boolean

        /**
         * 处理返回错误码
         * @param errorCode Int
         */
        fun onError(errorCode: Int)
    }

    interface DataFetcher {
        fun fetch(callback: FetchCallback)
    }

}
