package childmode

import app.flutter.channel.BaseMethodChannel
import app.flutter.channel.FlutterChildModeChannel as ChildModeNames
import codec.ArgumentEncoder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Child-mode Flutter channel (app.flutter.channel.FlutterChildModeChannel holds its names): the settings service
 * (FlutterChildModeProviderImpl) hands Flutter the parent's child-mode settings ("callParentSettingUpdate") and the
 * child-mode values ("sendPasswordInput"). Flutter calls nothing on it.
 */
class FlutterChildModeChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {

    override fun getChannelName(): String {
        return ChildModeNames.CHANNEL_NAME
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

    fun updateChildModeSettings(param: Map<String, String>) {
        invokeMethod(ChildModeNames.Methods.CALL_PARENT_SETTING_UPDATE, ArgumentEncoder.encode(param))
    }

    fun updateChildModeValues(param: Map<String, Any>) {
        invokeMethod(ChildModeNames.Methods.SEND_PASSWORD_INPUT, ArgumentEncoder.encode(param))
    }
}
