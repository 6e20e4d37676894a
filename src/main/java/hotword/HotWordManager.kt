/*
 * Keeps an in-memory pool of hot-word names fetched through SearchRepository and hands out a
 * random one. registerListener passes handleHotWordUpdate as the callback. Each callback moves to
 * the main thread and appends the names from payload.findResource.list to words. randomWord
 * returns null until a successful callback has added at least one name.
 */
package hotword

import com.baidu.duer.superapp.search.bean.HotWordPayload
import app.search.SearchRepository
import app.util5.SystemUtils
import java.util.LinkedList
import java.util.Random

object HotWordManager {
    private val words = LinkedList<String>()

    private fun addHotWords(isSuccess: Boolean, payload: HotWordPayload?) {
        if (isSuccess && payload != null && null != payload.findResource){
            val hotList = payload.findResource?.list
            if (hotList != null){
                hotList.forEach {
                    words.addLast(it.name)
                }
            }
        }
    }

    fun randomWord(): String? {
        if (words.size < 1) {
            return null
        }
        return words[Random().nextInt(words.size)]
    }

    fun handleHotWordUpdate(
        isSuccess: Boolean,
        payload: HotWordPayload?,
        code: Int,
        error: String?
    ) {
        SystemUtils.runOnMainThread {
            addHotWords(isSuccess, payload)
        }
    }

    fun registerListener() {
        SearchRepository.fetchHotWords(this::handleHotWordUpdate)
    }
}
