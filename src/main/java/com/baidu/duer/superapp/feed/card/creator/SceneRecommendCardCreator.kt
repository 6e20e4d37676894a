package com.baidu.duer.superapp.feed.card.creator

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.feed.R
import com.baidu.duer.superapp.feed.adapter.SceneRecommendAdapter
import com.baidu.duer.superapp.feed.card.entity.SceneRecommendCardInfo
import log.Logger2
import router.UrlRouter

/**
 * The scene recommendation card (5328, "operation.RenderSceneRecommend"): a horizontal row of scenes (at most
 * maxCount when it is set), framed by the "more scenes" item at both ends as the adapter lays them out; the more
 * item opens its link.
 */
class SceneRecommendCardCreator : CompactCardCreator(), SceneRecommendAdapter.OnItemClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SceneRecommendAdapter

    override fun typeId(): Int {
        return TYPE_ID
    }

    override fun layout(): Int {
        return R.layout.feed_scene_recommend_card
    }

    override fun onCreateView(itemView: View) {
        recyclerView = itemView.findViewById(R.id.feed_scene_recommend_list)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = SceneRecommendAdapter(context)
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
        super.onBindView(itemInfo, position)
        val cardInfo = itemInfo?.itemData as? SceneRecommendCardInfo ?: return
        var scenes: List<SceneRecommendCardInfo.Entity> = cardInfo.list ?: emptyList()
        val maxCount = cardInfo.maxCount ?: 0
        if (maxCount in 1 until scenes.size) {
            scenes = scenes.subList(0, maxCount)
        }
        // A new list each time: the adapter adds the more item to the list it is given.
        adapter.setData(ArrayList<Any>(scenes), cardInfo.moreScene)
    }

    override fun onItemClick(view: View, itemInfo: Any) {
        if (itemInfo is SceneRecommendCardInfo.MoreScene) {
            if (!TextUtils.isEmpty(itemInfo.linkUrl)) {
                UrlRouter.getInstance().open(itemInfo.linkUrl)
            }
        } else if (itemInfo is SceneRecommendCardInfo.Entity) {
            Logger2.tag(TAG).info("scene clicked: ${itemInfo.id} ${itemInfo.sceneTitle}")
        }
    }

    companion object {
        private const val TYPE_ID = 5328
        private const val TAG = "SceneRecommendCardCreator"
    }
}
