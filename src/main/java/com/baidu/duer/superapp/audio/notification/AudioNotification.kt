/*
 * Builds and refreshes the ongoing audio playback notification from an AudioInfo, using two
 * RemoteViews layouts: an expanded one and a collapsed one. createNotification(AudioInfo) takes
 * the text, the previous/next/favorite control states and the art URL out of the payload, then
 * calls refreshNotification. That method writes the play state and text into both layouts and
 * builds the Notification through the builder overload. The layouts are recreated with their click
 * intents only when the item token changes, and the art is reloaded only when its URL differs from
 * the last one loaded, so both pieces of state carry over between calls.
 */
package com.baidu.duer.superapp.audio.notification

import android.app.Notification
import android.app.Service
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.audio5.AudioManager2
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.AudioLog

/**
 * Audio playback notification
 */
class AudioNotification : BaseAudioNotification<AudioInfo> {
    // Expanded notification layout
    private lateinit var expandingRemoteViews: RemoteViews
    // Collapsed notification layout
    private lateinit var collspacingRemoteViews: RemoteViews
    // Art URL currently shown
    private var currentArtUrl: String? = ""

    /**
     * Token of the item the current layouts were built for; it starts empty, so the first item
     * with a non-empty token rebuilds the layouts the constructor made.
     */
    var token = ""


    constructor(service: Service, notificationId: Int) : super(service, notificationId) {
        // The layouts must exist before any refresh, because the lateinit fields are read there.
        createRemoteViews()
    }

    /**
     * Bind the click pending intents of the buttons
     */
    fun bindClickIntents(remoteViews: RemoteViews) {
        // Each button gets its own request code (previous 2, next 1, favorite 4, play/pause 3,
        // close 5); close shares code 5 with the delete intent set in the builder.
        remoteViews.setOnClickPendingIntent(R.id.audio_notification_previous, createPendingIntent(2))
        remoteViews.setOnClickPendingIntent(R.id.audio_notification_next, createPendingIntent(1))
        remoteViews.setOnClickPendingIntent(R.id.audio_notification_favorite, createPendingIntent(4))
        remoteViews.setOnClickPendingIntent(R.id.audio_notification_pause_play, createPendingIntent(3))
        remoteViews.setOnClickPendingIntent(R.id.audio_notification_close, createPendingIntent(5))
    }

    override fun createNotification(audioInfo: AudioInfo): Notification {
        // A new token means a new item: the fresh layouts start with none of the earlier view
        // actions, and createRemoteViews binds the click intents on them again.
        if (!TextUtils.equals(token, audioInfo.token)) {
            createRemoteViews()
            token = audioInfo.token
        }
        // Payload fields that are empty keep these empty defaults; controls that are absent leave
        // previous and next disabled and favorite unselected.
        var title = ""
        var subtitle = ""
        var artist = ""
        var url: String? = ""
        var preStatus = false
        var nextStatus = false
        var enabledFavorite = false
        val payload = audioInfo.payload
        val content = payload.content
        val controls = payload.controls
        if (!TextUtils.isEmpty(content.title)) {
            title = content.title
        }
        if (!TextUtils.isEmpty(content.titleSubtext1)) {
            subtitle = content.titleSubtext1
        }
        if (!TextUtils.isEmpty(content.titleSubtext2)) {
            artist = content.titleSubtext2
        }
        // For any type other than UNICAST, artist takes the title and title takes the first
        // subtext.
        if (!TextUtils.equals(audioInfo.payload.content.audioItemType, AudioTypeEnum.UNICAST.name)) {
            artist = title
            title = subtitle
        }
        // If a control name appears more than once, the last entry wins; names other than the
        // three constants are ignored.
        controls?.let { list ->
            for (name in list) {
                when (name.getName()) {
                    ACTION_FAVORITE -> {
                        enabledFavorite = name.isSelected
                    }
                    ACTION_NEXT -> {
                        nextStatus = name.isEnabled()
                    }
                    ACTION_PREVIOUS -> {
                        preStatus = name.isEnabled
                    }
                }
            }
        }
        var isShowFavorite = !audioInfo.isImmersionMusic()
        val deviceInterface = DeviceConnectionManager.getInstance().getSelectedDevice()
        updateDeviceInfo(deviceInterface, expandingRemoteViews)
        url = audioInfo.payload?.content?.art?.src
        // The arguments go in as (artist, title), filling refreshNotification's (title, artist):
        // with title A, subtext1 B and subtext2 C, a UNICAST item shows C in the name view and A
        // in the artist view, and other types show A and B.
        return refreshNotification(artist, title, preStatus, nextStatus, url, enabledFavorite, isShowFavorite)
    }

    fun refreshNotification(title: String?, artist: String?, preStatus: Boolean, nextStatus: Boolean,
                            url: String?, favoriteStatus: Boolean, showFavorite: Boolean): Notification {
        // While playing, the play/pause button shows the player_notification_play drawable,
        // otherwise the pause drawable; both layouts get the same image.
        val isPlaying = AudioManager2.getInstance().isPlaying
        expandingRemoteViews.setImageViewResource(R.id.audio_notification_pause_play,
            if (isPlaying)
                R.drawable.player_notification_play
            else
                R.drawable.player_notification_pause)
        collspacingRemoteViews.setImageViewResource(R.id.audio_notification_pause_play,
            if (isPlaying)
                R.drawable.player_notification_play
            else
                R.drawable.player_notification_pause)

        bindViews(expandingRemoteViews, title, artist, favoriteStatus, preStatus, nextStatus, showFavorite)
        bindViews(collspacingRemoteViews, title, artist, favoriteStatus, preStatus, nextStatus, showFavorite)
        val notification = createNotification(expandingRemoteViews, collspacingRemoteViews)

        try {
            AudioLog.debug("buildNotification", "buildNotification::" + title + " :: " + TextUtils.equals(currentArtUrl, url))
            // The remembered URL starts as an empty string, so the first URL is loaded; a repeated
            // URL skips the image loads on later refreshes.
            if (!TextUtils.equals(currentArtUrl, url)) {
                // The expanded layout only gets the art under the same condition that makes the
                // builder attach it as the big content view.
                if (NotificationHelper.isNotSupported()) {
                    loadImageUrl(url, R.id.audio_notification_icon, expandingRemoteViews, notification)
                }
                loadImageUrl(url, R.id.audio_notification_icon, collspacingRemoteViews, notification)
                val id = NotificationHelper.getLauncherIconId(getAppContext())
                loadRoundedImage(id, R.id.audio_notification_device_icon, expandingRemoteViews, notification, 10f
                )
                // The URL is recorded only after every load call returns, so if one throws, the
                // URL stays unrecorded and the next refresh tries again; the exception is dropped
                // and the notification is still returned.
                currentArtUrl = url
            }
        } catch (e: Exception) {
        }
        return notification
    }

    /**
     * Create notification
     */
    fun createNotification(expandRemoteViews: RemoteViews, collspaceView: RemoteViews): Notification {
        // Ongoing, not auto-cancelled, alerting only once and with no sound, vibration or default
        // effects, so repeated refreshes update silently.
        val builder = NotificationCompat.Builder(getAppContext(), NotificationHelper.getChannelId(getAppContext()))
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setShowWhen(true)
        builder.setOnlyAlertOnce(true)
        builder.setWhen(System.currentTimeMillis())
        builder.setCategory("AUDIO_NOTIFICATION_GROUP")
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setSmallIcon(NotificationHelper.getNotificationIconId(getAppContext()))
        if (NotificationHelper.isNotSupported()) {
            builder.setCustomBigContentView(expandRemoteViews)
        }
        builder.setCustomContentView(collspaceView)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        builder.setChannelId(NotificationHelper.getChannelId(getAppContext()))
        // Tapping the body sends request code 6; dismissing the notification sends 5, the same
        // code as the close button.
        builder.setContentIntent(createPendingIntent(6))
        builder.setDeleteIntent(createPendingIntent(5))
        builder.setDefaults(0)
        builder.setVibrate(null)
        builder.setSound(null)
        val notification = builder.build()
        return notification
    }

    /**
     * Create the notification remote views
     */
    private fun createRemoteViews() {
        // Initialize the expanded layout
        expandingRemoteViews = RemoteViews(getAppContext().packageName, R.layout.audio_notification_expand_remote_view)
        // Initialize the collapsed layout
        collspacingRemoteViews =
            RemoteViews(getAppContext().packageName, R.layout.audio_notification_collspace_remote_view)
        // New RemoteViews carry no click intents, so both layouts must be bound every time they
        // are rebuilt.
        bindClickIntents(expandingRemoteViews)
        bindClickIntents(collspacingRemoteViews)
    }

    /**
     * Load view data
     */
    private fun bindViews(remoteViews: RemoteViews, title: String?, artist: String?, favorites: Boolean,
                          preStatus: Boolean, nextStatus: Boolean, isShowFavorite: Boolean) {

        // Song name
        remoteViews.setTextViewText(R.id.audio_notification_name, title)
        // Singer
        remoteViews.setTextViewText(R.id.audio_notification_artist, artist)

        if (isShowFavorite) {
            // Favorites
            remoteViews.setViewVisibility(R.id.audio_notification_favorite, View.VISIBLE)
            remoteViews.setImageViewResource(
                R.id.audio_notification_favorite,
                if (favorites)
                    R.drawable.player_notification_is_favorite
                else
                    R.drawable.player_notification_not_favorite
            )
        } else {
            // INVISIBLE rather than GONE keeps the hidden favorite button's space in the layout.
            remoteViews.setViewVisibility(R.id.audio_notification_favorite, View.INVISIBLE)
        }
        // setEnabled is called by method name on the remote view, disabling previous or next when
        // the payload marks them so.
        remoteViews.setBoolean(R.id.audio_notification_previous, "setEnabled", preStatus)
        remoteViews.setBoolean(R.id.audio_notification_next, "setEnabled", nextStatus)
    }

    companion object {
        const val ACTION_PREVIOUS = "PREVIOUS"
        const val ACTION_NEXT = "NEXT"
        const val ACTION_FAVORITE = "FAVORITE"
    }
}
