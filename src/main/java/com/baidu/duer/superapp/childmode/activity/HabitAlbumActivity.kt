/*
 * Shows a paged list of habit check-in albums, with a loading screen and a network-error screen.
 * onCreate inflates the layout and puts an animated PNG in the loading view. It then links the
 * list to the adapter and an endless-scroll listener, and starts loading through the view model.
 * The view model's albumList and loadingState LiveData drive updateAlbumList and
 * updateLoadingState. Scrolling to the end or tapping reload calls back into the view model.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.adapter.HabitAlbumListAdapter
import com.baidu.duer.superapp.childmode.bean.HabitAlbumListResponse
import com.baidu.duer.superapp.childmode.util.LoadingState
import com.baidu.duer.superapp.childmode.viewmodel.HabitAlbumViewModel
import com.baidu.duer.superapp.childmode.widget.EndlessRecyclerOnScrollListener
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

/**
 * ARouter uses this path to find and open this screen.
 */
@Route(path = "/childmode/HabitAlbumActivity")
class HabitAlbumActivity : CommonTitleActivity() {

    /**
     * Each view property calls findViewById on first read, so none may be read before
     * setContentView runs.
     */
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.album_list)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it outlives configuration
     * changes such as rotation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HabitAlbumViewModel::class.java)
    }

    private val loadingView by lazy {
        findViewById<ImageView>(R.id.loading_view)
    }

    private val errorView by lazy {
        findViewById<View>(R.id.network_error_view)
    }

    private val reloadView by lazy {
        findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_reload)
    }

    private val adapter by lazy {
        HabitAlbumListAdapter()
    }

    override fun getTitleName(): String {
        return "打卡相册"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupRecyclerView and the loading view, since their lazy lookups need
        // this inflated layout.
        setContentView(R.layout.childmode_habit_album_activity)
        val loadingResId = com.baidu.duer.superapp.core.R.raw.common_loading
        val loadingStream = ResourceStreamLoader(this, loadingResId)
        val imgDrawable = APNGDrawable(loadingStream)
        loadingView.setImageDrawable(imgDrawable)
        setupRecyclerView()
        initData()
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(
            object : EndlessRecyclerOnScrollListener() {
                // Reached the end of the list: request the next page
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            }
        )
    }

    fun initData() {
        // Loading starts before the observers attach, but LiveData hands its latest value to an
        // observer once it becomes active, so an early result is not lost.
        viewModel.initData()
        viewModel.albumList.observe(
            this
        ) {
            updateAlbumList(it)
        }
        viewModel.loadingState.observe(
            this
        ) {
            updateLoadingState(it)
        }

        reloadView.setOnClickListener {
            onReloadClick()
        }
    }

    private fun updateAlbumList(response: HabitAlbumListResponse) {
        // An empty page returns early, so the list already shown stays as it is.
        if (response.list.isEmpty()) {
            return
        }
        // Only the last item of the page records whether more pages follow.
        response.list.last().isHasNext = response.pagingInfo.hasMore
        adapter.setData(response.list)
    }

    private fun updateLoadingState(loadingState: LoadingState?) {
        // Each known state leaves exactly one of the loading, list and error views visible. A null
        // state changes nothing.
        when (loadingState) {
            LoadingState.SUCCESS -> {
                loadingView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
            }
            LoadingState.LOADING -> {
                loadingView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                errorView.visibility = View.GONE
            }
            LoadingState.ERROR -> {
                errorView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                recyclerView.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun onReloadClick() {
        // Reload starts again from the first load rather than from loadMore.
        viewModel.initData()
    }
}
