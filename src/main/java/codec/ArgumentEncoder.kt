package codec

/**
 * Flutter channel argument encoder (the channels also name it encoding.ArgumentEncoder, photoinfo.ArgumentEncoder,
 * app.flutter.util.ArgumentEncoder, converter.JsonConverter and codec.argumentsEncode): a value sent over a method
 * channel, as a call's arguments or a call's answer, goes in a map under "data" (an empty map for null); photoInfo
 * wraps a photo's info map, or the cropped photo's bytes, the same way.
 */
object ArgumentEncoder {
    const val KEY_DATA = "data"

    @JvmStatic
    fun encode(value: Any?): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        if (value != null) {
            map[KEY_DATA] = value
        }
        return map
    }

    @JvmStatic
    fun photoInfo(info: Any?): MutableMap<String, Any> = encode(info)
}

fun Any?.argumentsEncode(): MutableMap<String, Any> = ArgumentEncoder.encode(this)
