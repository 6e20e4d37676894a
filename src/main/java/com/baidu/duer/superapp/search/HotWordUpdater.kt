/*
 * Parses a hot-word response, then on the main thread builds the music and unicast grid adapters
 * from hotWords and findWords. It also binds the find list to the result's history. Tapping a find
 * entry runs a search and reports a FIND click.
 */
package com.baidu.duer.superapp.search

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.Response
import app.search.SearchRepository

internal suspend fun SearchActivity.handleHotWords(response: Response<String>) {
    val result = parseHotWord(response.body())
    withContext(Dispatchers.Main) {
        result?.let {
            // Both lists must be non-empty, or nothing is updated, so the !! below cannot fail.
            if (it.hotWords.isNullOrEmpty() || it.findWords.isNullOrEmpty()) return@let
            hotMusicAdapter = HotWordAdapter(it.hotWords!!, "MUSIC_HOT")
            mHotMusicGridView.adapter = hotMusicAdapter
            hotUnicastAdapter = HotWordAdapter(it.findWords!!, "UNICAST_HOT")
            mHotUnicastGridView.adapter = hotUnicastAdapter
            // Adapters and the find list are bound in every state, but the layouts become visible
            // only in state 1.
            if (state == 1) {
                mHotLayout.visibility = View.VISIBLE
                mHotMusicLayout.visibility = View.VISIBLE
                mHotUnicastLayout.visibility = View.VISIBLE
                mFindLayout.visibility = View.VISIBLE
            }
            mFindView.setData(it.history)
            mFindView.setOnItemClickListener { _, item ->
                setHotWordQuery(item.query)
                search(query)
                SearchRepository.reportClick("FIND")
            }
        }
    }
}
