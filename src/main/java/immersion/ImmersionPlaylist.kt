/*
 * Holds one shared immersive playlist and a current position in it. Callers load a list with
 * setMusicList, step through it with moveByState, and read the current item, its audio URLs, or a
 * preload window of URLs around it. Most members lock on the object, but getNeedPreLoadUrls,
 * setCurrentIndex, getCurrentIndex and getSize do not.
 */
package immersion

import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo
import logging.Logger2

/**
 * 沉浸式播放列表
 */
object ImmersionPlaylist {

    private var musicList: List<ImmersionMusicInfo>? = null

    private var currentIndex = 0

    /**
     * Number of items on each side of the current one that getNeedPreLoadUrls covers.
     */
    const val PRELOAD_RANGE = 3

    @Synchronized
    fun setMusicList(musicInfoList: List<ImmersionMusicInfo>?, startIndex: Int) {
        // Lists are compared by equality. Both branches end with the index set to startIndex, and
        // only an unequal list replaces the stored one.
        if (musicList != musicInfoList) {
            musicList = musicInfoList
            currentIndex = startIndex
        } else if (currentIndex != startIndex) {
            currentIndex = startIndex
        }
    }

    @Synchronized
    fun getCurrentInfo(): ImmersionMusicInfo? {
        var currentInfo: ImmersionMusicInfo? = null
        val count = musicList?.size ?: 0
        // Returns null when the list is missing or the index is at or past its end.
        if (count > currentIndex) {
            currentInfo = musicList?.get(currentIndex)
        }

        return currentInfo
    }

    @Synchronized
    fun getCurrentUrls(): MutableList<String> {
        val immersionMusicInfo = getCurrentInfo()
        val result = mutableListOf<String>()
        immersionMusicInfo?.let {
            for (info in it.music_list) {
                result.add(info.music_url)
            }
        }

        return result
    }


    fun getNeedPreLoadUrls(): MutableList<String> {

        val result = mutableListOf<String>()

        musicList?.let {
            // The window is the current index plus or minus PRELOAD_RANGE, clamped to the list.
            // With size 10 and index 5 it covers 2 to 8. With size 2 and index 0 the end is 2, and
            // the size check below skips that index.
            val startIndex = if (currentIndex > PRELOAD_RANGE) currentIndex - PRELOAD_RANGE else 0
            val endIndex =
                if (currentIndex + PRELOAD_RANGE > it.size) it.size else currentIndex + PRELOAD_RANGE

            if (startIndex <= endIndex) {
                for (mIndex in startIndex until endIndex + 1) {
                    if (mIndex < it.size) {
                        // Each item adds its first audio URL, if it has one, then its video URL.
                        val preloadUrls = it[mIndex].music_list
                        if (preloadUrls != null && preloadUrls.size > 0) {
                            result.add(preloadUrls[0].music_url)
                        }
                        // 视频
                        result.add(it[mIndex].detail_mp4_url)
                    }
                }
            }

            Logger2.getLogger("Immersion")
                .info("Immersion:::::  getNeedPreLoadUrls startIndex=$startIndex endIndex=$endIndex  data size = ${it.size}  result = $result")
        }


        return result
    }

    @Synchronized
    fun moveByState(state: Int) {
        if (musicList == null) {
            return
        }
        // 2: 下一个，3: 上一个
        if (state == 2) {
            if (currentIndex + 1 < musicList!!.size) {
                setCurrentIndex(currentIndex + 1)
            } else {
                setCurrentIndex(0)
            }
        } else if (state == 3) {
            if (currentIndex > 0) {
                setCurrentIndex(currentIndex - 1)
            } else {
                setCurrentIndex((musicList?.size?.minus(1) ?: 0).coerceAtLeast(0))
            }
        }
    }

    /**
     * Stores the index with no range check.
     */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getSize(): Int {
        return musicList?.size ?: 0
    }

    @Synchronized
    fun getMusicList(): List<ImmersionMusicInfo>? {
        return musicList
    }
}
