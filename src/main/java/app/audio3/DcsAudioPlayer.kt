/*
 * Turns audio controls into events or queries sent through the dialog client from
 * AppComponentHolder, and acts on the shared media player directly to stop, pause, seek and
 * resume. Most controls key their event on the AudioInfo token, while play modes use the latest
 * stream token from AudioUtils. play either stops the player or calls replay. replay either
 * resumes a paused player or hands off to playByType, which picks a deep-link URL through
 * playByUrl or a fixed text query through sendTextQuery. The player field is filled lazily by
 * ensurePlayer, which play, playPrevious and playNext call before they use it.
 */
package app.audio3

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dcs.api.IChannelMediaPlayer
import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.devicemodule.form.Form
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.helper.ControllerEventHelper
import com.baidu.duer.superapp.audio.notification.AudioNotificationManager
import com.baidu.duer.superapp.audio.thirdparty.LocalAudioPlayerManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.report.AudioPlayStateReport
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RadioButtonClickedPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.utils.AudioUtils
import app.audio5.AudioManager2
import app.music.QueryUrls
import app.util5.SystemUtils
import component.AppComponentHolder

class DcsAudioPlayer : NoOpAudioControl() {
	/**
	 * Set by ensurePlayer from AudioUtils.getMediaPlayer3() and not replaced once it is non-null.
	 * It stays null only while that lookup returns null.
	 */
	var player: IMediaPlayer? = null
	
	companion object {
		const val TAG = "DcsAudioPlayer"
		
		/**
		 * Used by playByUrl. The unicast prefix is followed by the item id plus offset and
		 * optional list_id parameters; the music prefix is followed by the item id alone.
		 */
		const val UNICAST_PLAY_PREFIX = "evnonex://audio_unicast/play?playtoken="
		const val MUSIC_PLAY_PREFIX = "evnonex://audio_music/play?token="
	}
	
	/**
	 * Sends nothing when audioInfo or its token is null. The speed string is passed into the event
	 * unchanged.
	 */
	override fun setSpeed(audioInfo: AudioInfo?, speed: String) {
		if (audioInfo != null) {
			audioInfo.token?.let {
				AppComponentHolder.getInstance().getDialogClient().sendEvent(ControllerEventHelper.speedButtonClicked(it, speed),
						null)
			}
		}
	}
	
	override fun setPlayMode(audioInfo: AudioInfo?, recyclerType: Int) {
		// Returns before the dialog client is touched while the component holder is not
		// initialized.
		if (!AppComponentHolder.getInstance().isInitialized()) {
			return
		}
		if (audioInfo != null) {
			// buildPlayModeEvent throws for an unmapped recyclerType, and the exception propagates
			// out of this method.
			AppComponentHolder.getInstance().getDialogClient()
					.sendEvent(buildPlayModeEvent(audioInfo, recyclerType), null)
		}
	}
	
	override fun seekTo(audioInfo: AudioInfo?, seekProgress: Int) {
		// A fresh lookup is used here instead of the cached player field. It only supplies
		// duration and state; the seek itself goes to the audio player module.
		val player = AudioUtils.getMediaPlayer3()
		if (player != null) {
			// seekProgress is a percentage of the duration. For example, 25 on a duration of
			// 240000 gives 25 * 240000 / 100 = 60000. Multiplying first keeps small percentages
			// from truncating to zero.
			val seekOffset = (seekProgress * player.getDuration() / 100).toInt()
			// A computed offset of zero or less is sent as 1. Nothing happens if the audio player
			// module is null.
			AudioUtils.getAudioPlayer()?.let { audioPlayer ->
				audioPlayer.seekTo(if (seekOffset>0) seekOffset else 1)
				// After a seek in the PAUSED or STOPPED state, the state report records a pause.
				// Other states report nothing here.
				if (player.getPlayState() == IMediaPlayer.PlayState.PAUSED ||
						player.getPlayState() == IMediaPlayer.PlayState.STOPPED) {
					audioPlayer.getStateReport().playbackPaused()
				}
			}
		}
	}
	
	override fun toggleFavorite(audioInfo: AudioInfo?) {
		if (audioInfo == null) {
			return
		}
		// Needs both a token and an initialized component holder. Otherwise no event is sent.
		if (audioInfo.token != null && AppComponentHolder.getInstance().isInitialized()) {
			AppComponentHolder.getInstance().getDialogClient()
					.sendEvent(Form.favoriteButtonClicked(audioInfo.token),
							null)
		}
	}
	
	override fun refresh(audioInfo: AudioInfo?) {
		// isNullOrEmpty covers a null audioInfo as well as a null or empty token, and that is what
		// lets the non-null assertion below hold.
		if (audioInfo?.token.isNullOrEmpty()) {
			return
		}
		AppComponentHolder.getInstance().getDialogClient()
				.sendEvent(ControllerEventHelper.refreshButtonClicked(audioInfo?.token!!),
						null)
	}
	
	override fun play(audioInfo: AudioInfo?) {
		ensurePlayer()
		AudioLog.debug(TAG, "pauseOrPlay::" + player?.getPlayState())
		// Acts as a toggle. A playing, preparing or prepared player is stopped; any other state,
		// including a null player, leads to replay.
		when (player?.getPlayState()) {
			IMediaPlayer.PlayState.PLAYING,
			IMediaPlayer.PlayState.PREPARING,
			IMediaPlayer.PlayState.PREPARED -> {
				AudioLog.debug(TAG, "pauseOrPlay stop")
				// Deactivation and stop happen only for an IChannelMediaPlayer. Other player types
				// are left in their current state.
				if (player is IChannelMediaPlayer) {
					val channelPlayer: IChannelMediaPlayer =
						player as IChannelMediaPlayer
					channelPlayer.setActive(false)
					player?.stop()
				}
			}
			else -> {
				// Replay requires the check in isBluetoothConnected. When it fails, a short toast
				// is shown and nothing is sent.
				if (!isBluetoothConnected()) {
					AudioLog.debug(TAG, "pauseOrPlay play disconnected")
					SystemUtils.showShortToast(BaseApplication.getInstance(), "请先连接蓝牙")
					return
				}
				replay(player, audioInfo);
			}
		}
	}
	
	override fun rewind(audioInfo: AudioInfo?) {
	
	}
	
	override fun playPrevious(audioInfo: AudioInfo?) {
		// A null audioInfo or a null token sends nothing.
		if (audioInfo?.token == null) {
			return
		}
		ensurePlayer()
		// The local player is paused before the previous-button event goes out. The same order is
		// used in playNext.
		player?.pause()
		AppComponentHolder.getInstance().getDialogClient()
				.sendEvent(Form.previousButtonClicked(audioInfo.token),
						null)
	}
	
	override fun showPlaylist(audioInfo: AudioInfo?) {
		if (audioInfo?.token == null) {
			return
		}
		AppComponentHolder.getInstance().getDialogClient()
				.sendEvent(Form.playlistButtonClicked(audioInfo.token),
						null)
	}
	
	override fun playNext(audioInfo: AudioInfo?) {
		if (audioInfo?.token == null) {
			return
		}
		ensurePlayer()
		player?.pause()
		AppComponentHolder.getInstance().getDialogClient()
				.sendEvent(Form.nextButtonClicked(audioInfo.token), null)
	}
	
	/**
	 * All three must hold: a current device, the bluetooth_dma type, and connection state 2.
	 */
	fun isBluetoothConnected(): Boolean {
		val device: BaseDevice? = DeviceConnectionManager.getInstance().getCurrentDevice()
		return device != null && device.containsType("bluetooth_dma") &&
				device.getConnectionState() == 2
	}
	
	fun ensurePlayer() {
		if (player == null) {
			player = AudioUtils.getMediaPlayer3()
		}
	}
	
	fun buildPlayModeEvent(audioInfo: AudioInfo?,
	                                            recyclerType: Int): Event {
		// audioInfo is only logged. Every event built here uses the latest stream token instead.
		AudioLog.debug("playModeButtonEvent", "audioInfo::"+audioInfo?.token)
		val token = AudioUtils.getLatestStreamToken()
		// The mapping is 0 to repeat one, 1 to shuffle, 2 to repeat all, 4 to ascending sort and 5
		// to descending sort. A value of 3 or any other value reaches the throw.
		when (recyclerType) {
			0 -> {
				return Form.repeatOneButtonClicked(token)
			}
			1 -> {
				return ControllerEventHelper.shuffleButtonClicked(token)
			}
			2 -> {
				return Form.repeatAllButtonClicked(token, null)
			}
			4 -> {
				return ControllerEventHelper.RadioButtonClickedEvent(
						RadioButtonClickedPayload(
								token,
								"SORT",
								"ASC"))
			}
			5 -> {
				return ControllerEventHelper.RadioButtonClickedEvent(
						RadioButtonClickedPayload(token,
								"SORT",
								"DESC"))
			}
			else -> {
				throw Exception("can't reach here:$recyclerType")
			}
		}
	}
	
	/**
	 * Returns silently when audioInfo, its payload or the payload content is null. Otherwise it
	 * chooses between resuming the given player and starting playback from the saved position.
	 */
	fun replay(mediaPlayer: IMediaPlayer?, audioInfo: AudioInfo?) {
		if (audioInfo == null) {
			return
		}
		AudioLog.debug(TAG, "replay check:: ${audioInfo.payload}, ${audioInfo.payload?.getContent()}")
		val payload: RenderPlayerInfoPayload? = audioInfo.payload
		if (payload == null || payload.getContent() == null) {
			return
		}
		// Called only after the payload checks pass, and before either branch sends anything.
		AppComponentHolder.getInstance().getDialogClient().stopSpeaker2()
		val audioType = payload.getContent().getAudioItemType()
		val audioItemId = payload.getAudioItemId()
		val audioAlbumId: String? = payload.getAudioAlbumId()
		
		// The item type of the current audio from AudioManager2 is compared with the requested
		// type. A plain resume is only attempted when they match and the item is available, or
		// when immersion music is active.
		val latestAudioInfo: AudioInfo? = AudioManager2.getInstance().getCurrentAudioInfo()
		val latestAudioType: String? =
				latestAudioInfo?.payload?.getContent()?.getAudioItemType()
		// 在发起播放前，需要校验当前是否有连接可用的设备
		if (TextUtils.equals(audioType,
						latestAudioType) && !audioInfo.isUnvailable() ||
				AudioManager2.getInstance().isImmersionMusic()) {
			var hasValidDevice = false // 是否连接成功
			val connectedDevice: BaseDevice? =
					DeviceConnectionManager.getInstance().getCurrentDevice()
			// A null device, or a device of neither type, leaves hasValidDevice false and shows no
			// toast. Only a device of a known type outside state 2 shows the toast and returns,
			// and it does not return when swan music is active.
			if (connectedDevice != null) {
				if (connectedDevice.containsType(
								"general_show") ||
						connectedDevice.containsType(
								"bluetooth_dma")) {
					if (connectedDevice.getConnectionState()
									== 2) {
						hasValidDevice = true
					} else {
						if (!AudioManager2.getInstance().isSwanMusic()) {
							val activity: Activity =
									ActivityLifecycleManager.getInstance().getLastActivity()
							SystemUtils.showShortToast(activity, activity.getString(R.string.audio_no_device_connected))
							return
						}
					}
				}
			}
			// && binds tighter than ||, so an ERROR state resumes without the device condition.
			// PAUSED or STOPPED resumes only with swan music, immersion music or a valid device.
			if ((AudioManager2.getInstance().isSwanMusic() ||
							AudioManager2.getInstance().isImmersionMusic() ||
							hasValidDevice) &&
					(mediaPlayer?.getPlayState() ==
					IMediaPlayer.PlayState.PAUSED ||
					mediaPlayer?.getPlayState() ==
					IMediaPlayer.PlayState.STOPPED) ||
					mediaPlayer?.getPlayState() ==
					IMediaPlayer.PlayState.ERROR) {
				// Only an IChannelMediaPlayer is resumed, and it is reactivated first. Other
				// player types do nothing on this path and get no fallback query.
				if (mediaPlayer is IChannelMediaPlayer) {
					val channelMediaPlayer: IChannelMediaPlayer =
							mediaPlayer
					channelMediaPlayer.setActive(true)
					AudioLog.debug(TAG, "replay resume player")
					channelMediaPlayer.resume()
					val av: SuperAppAudioPlayerModule? = AudioUtils.getAudioPlayer()
					val report: AudioPlayStateReport? = av?.getStateReport()
					// The state report is updated only when both the module and its report exist.
					if (report != null) {
						report.playbackResumed()
					}
				}
			} else {
				// The saved position is passed on, but only the unicast URLs in playByUrl use it.
				val currentTime: Long = audioInfo.currentTime
				playByType(audioItemId,
						audioAlbumId,
						currentTime,
						audioType)
			}
		} else {
			// Reached for a different item type, or for an unavailable item without immersion
			// music. Playback then starts anew from the saved position.
			AudioLog.debug("DcsAudioPlayer", "replay url:: text query")
			val currentTime: Long = audioInfo.currentTime
			playByType(audioItemId,
					audioAlbumId,
					currentTime,
					audioType)
		}
		
	}

	fun playByUrl(audioItemId: String,
	                                          audioAlbumId: String?,
	                                          currentTime: Long,
	                                          audioType: String) {
		val url: String
		// MUSIC and MUSIC_VIDEO ignore the album id and the position. For example, id 42 gives
		// MUSIC_PLAY_PREFIX + "42". For other types, id 42 at time 3000 without an album gives
		// UNICAST_PLAY_PREFIX + "42&offset=3000".
		if (audioType == AudioTypeEnum.MUSIC.name ||
				audioType == AudioTypeEnum.MUSIC_VIDEO.name) {
			url = MUSIC_PLAY_PREFIX + audioItemId
		} else if (audioAlbumId == null) {
			url =
					UNICAST_PLAY_PREFIX + audioItemId + "&offset=" + currentTime
		} else {
			url = UNICAST_PLAY_PREFIX + audioItemId + "&list_id=" +
					audioAlbumId + "&offset=" + currentTime
		}
		AudioLog.debug(TAG, "replay url:: $url, $audioType")
		val playerManager: LocalAudioPlayerManager? =
				AudioNotificationManager.getOrCreate(BaseApplication.getInstance()).getLocalAudioPlayerManager()
		// The flag is set on the local audio player manager before the query is sent. A null
		// manager skips the flag, but the query is still sent.
		playerManager?.setJalvozoPlaying(true)
		AppComponentHolder.getInstance().getDialogClient()
				.sendQuery2(url)
	}
	
	fun playByType(audioItemId: String,
	                                          audioAlbumId: String?,
	                                          currentTime: Long,
	                                          audioType: String) {
		AudioLog.debug(TAG, "replay postEventAndAttachClientContext")
		// MUSIC, MUSIC_VIDEO and UNICAST build a URL. JOKE, NEWS and RADIO send the resume query.
		// Every other type sends the play query.
		if (audioType == AudioTypeEnum.MUSIC.name ||
				audioType == AudioTypeEnum.MUSIC_VIDEO.name) {
			playByUrl(audioItemId, audioAlbumId,
					currentTime, audioType)
		} else if (audioType == AudioTypeEnum.JOKE.name ||
				audioType == AudioTypeEnum.NEWS.name ||
				audioType == AudioTypeEnum.RADIO.name) {
			sendTextQuery(QueryUrls.resumeUrl)
		} else if (audioType == AudioTypeEnum.UNICAST.name) {
			playByUrl(audioItemId, audioAlbumId,
					currentTime, audioType)
		} else {
			sendTextQuery(QueryUrls.playUrl)
		}
	}
	
	/**
	 * Uses the same flag-then-query order as playByUrl, but sends the given text unchanged.
	 */
	fun sendTextQuery(textTemplate: String) {
		val context: Context = BaseApplication.getInstance()
		val playerManager: LocalAudioPlayerManager? =
				AudioNotificationManager.getOrCreate(context).getLocalAudioPlayerManager()
		playerManager?.setJalvozoPlaying(true)
		AppComponentHolder.getInstance().getDialogClient()
				.sendQuery2(textTemplate)
	}
	
	override fun openLink(linkClick: String?, isToast: Boolean,
	                                               isToPlayerActivity: Boolean, withDialogId: Boolean) {
		// openDeviceLink sends this same url-clicked event, with null as the second argument in
		// both.
		AppComponentHolder.getInstance().getDialogClient()
				.sendUrlClickedEvent(linkClick, null, withDialogId)
	}
	
	override fun openAppLink(linkClick: String?, appName: String?, channel: String?,
	                                                  iResponseListener: IResponseListener?, isToast: Boolean) {
		// The listener is passed to sendLinkClick as given, so it may be null.
		AppComponentHolder.getInstance().getDialogClient()
				.sendLinkClick(linkClick, appName, channel, iResponseListener)
	}
	
	override fun openDeviceLink(clientId: String?, deviceId: String?,
	                                                     linkClick: String?, isToast: Boolean,
	                                                     isToPlayerActivity: Boolean, withDialogId: Boolean) {
		AppComponentHolder.getInstance().getDialogClient()
				.sendUrlClickedEvent(linkClick, null, withDialogId)
	}
}
