/*
 * Music service contract: setup with a context, generic url calls with parameters, and an oaid
 * fetch through a callback.
 */
package audio.music

import android.content.Context

interface MusicService {

    fun init(context: Context)

    fun call(url: String, params: Map<String, Any>): Any

    /**
     * 获取 oaid 并回调
     */
    fun fetchOaid(context: Context, listener: OaidListener?)
}
