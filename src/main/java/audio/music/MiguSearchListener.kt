/*
 * Callback that receives either a found MiguSong or a MiguException.
 */
package audio.music

import com.baidu.duer.superapp.service.audio.MiguException
import com.baidu.duer.superapp.service.audio.MiguSong

/**
 * MiGu 搜索结果回调接口
 */
interface MiGuSearchListener {
    fun onSuccess(result: MiguSong)
    fun onError(ex: MiguException)
}
