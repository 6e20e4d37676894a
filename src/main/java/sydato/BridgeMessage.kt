package sydato

/**
 * 方法调用消息：方法名与参数
 */
class BridgeMessage(
    /**
     * 方法名
     */
    var methodName: String,
    /**
     * 方法参数
     */
    var data: Any?
)
