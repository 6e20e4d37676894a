package listencare

import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.flutter.channel.BaseMethodChannel
import app.flutter.channel.ListenCareChannel
import codec.ArgumentEncoder
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.utils.getAppStorageDir
import com.baidu.duer.superapp.flutter.channel.raisechildassistant.NetDiskAuthorizeHelper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Handler of app.flutter.channel.ListenCareChannel's "com.baidu.ListenCare" calls, which ChannelRegistry registers. The
 * recorded audio files live in the app's "listencare" storage folder; the net-disk authorization is the raising-child
 * channel's guide page; the notification calls read and open this app's notification settings.
 */
class ListenCareMethodChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    private val authorizeHelper = NetDiskAuthorizeHelper()

    override fun getChannelName(): String {
        return ListenCareChannel.CHANNEL_NAME
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = BaseApplication.getAppContext()
        when (call.method) {
            ListenCareChannel.Methods.GET_AUDIO_FILE_PATH ->
                result.success(ArgumentEncoder.encode(getAppStorageDir(AUDIO_DIR).absolutePath))
            ListenCareChannel.Methods.DELETE_AUDIO_FILE -> {
                val path = call.argument<String>("filePath")
                result.success(ArgumentEncoder.encode(path != null && File(path).delete()))
            }
            ListenCareChannel.Methods.OATH_NET_DISK -> authorizeHelper.authorize(call, result)
            ListenCareChannel.Methods.GET_NOTIFICATION_SETTINGS ->
                result.success(ArgumentEncoder.encode(NotificationManagerCompat.from(context).areNotificationsEnabled()))
            ListenCareChannel.Methods.OPEN_NOTIFICATION -> {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val AUDIO_DIR = "listencare"
    }
}
