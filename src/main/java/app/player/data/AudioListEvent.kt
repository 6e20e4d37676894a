package app.player.data

import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload

/**
 * A page of the play list (the audio items of the current album or queue) for the music list and the player's
 * list page.
 */
class AudioListEvent(val payload: RenderAudioListPayload?)
