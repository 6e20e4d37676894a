/*
 * BaseData entry for the player's audio list, reporting a fixed view type of 105 and wrapping one
 * optional audio item, with playlist and music flags that start false.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload

class PlayerListItem : BaseData() {
    override var viewType = 105
    var audioItemsBean: RenderAudioListPayload.AudioItemsBean? = null
    var isPlayList = false
    var isMusic = false
}
