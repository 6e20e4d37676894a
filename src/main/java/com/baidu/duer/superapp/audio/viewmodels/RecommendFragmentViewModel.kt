/*
 * Loads further recommendation pages from a caller-supplied url and publishes each through one
 * LiveData, exposed writable as _recommendLiveData. Every reply overwrites the same RecommendBean,
 * marked as not the first page and holding the list as given, even null.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.audio4.RecommendRepository
import com.baidu.duer.superapp.audio.bean.RecommendBean
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo

class RecommendFragmentViewModel(application: Application, private val recommendRepository: RecommendRepository
) : AndroidViewModel(application) {

    private val recommendBean = RecommendBean()
    private val recommendLiveData = MutableLiveData<RecommendBean>()

    val _recommendLiveData: MutableLiveData<RecommendBean>
        get() = recommendLiveData

    /**
     * Unlike the player screen's listener, there is no empty or stale check; every reply is
     * posted.
     */
    private val recommendListener = object : RecommendRepository.RecommendListener {
        override fun onResult(recommendInfoList : ArrayList<RecommendRenderInfo>?) {
                recommendBean.isFistPage=false
                recommendBean.recommendInfoList=recommendInfoList
          recommendLiveData.postValue(recommendBean)
        }
    }

    fun loadNextPage(nextPageUrl: String) {
        recommendRepository.fetchRecommendList(nextPageUrl, recommendListener)
    }
}
