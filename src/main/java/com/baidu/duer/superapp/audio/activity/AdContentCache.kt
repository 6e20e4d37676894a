/*
 * Saves the latest player advertisement config to CacheStore under playerAd/data, removing any
 * older copy first. It then preloads the ad image into Glide's disk cache, so it can later show
 * without a fresh download.
 */
package com.baidu.duer.superapp.audio.activity

import com.baidu.duer.superapp.audio.api.AdvertisementConfigsResult
import com.baidu.duer.superapp.core.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.util5.CacheStore

fun cacheAdContent(context: PlayerActivity, result: AdvertisementConfigsResult) {
    CacheStore.removeFile(context.applicationContext, "playerAd", "data")
    CacheStore.writeObject(context.applicationContext, result, "playerAd", "data")
    // With no image URL, only the config is cached and Glide is skipped.
    val imageUrl = result.imgUrl ?: return
    Glide.with(BaseApplication.getAppContext())
            .asFile()
            .apply(
                    RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.DATA)
                            .priority(Priority.NORMAL)
                            .skipMemoryCache(false)
            )
            .load(imageUrl)
            .preload()
}
