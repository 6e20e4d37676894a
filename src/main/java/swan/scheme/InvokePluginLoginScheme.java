/*
 * Declares "boxjs.invokePluginLoginAndGetUserInfo" with seven arguments. It is routed to
 * "/invokePluginLoginAndGetUserInfo" and mapped to
 * "_naSwan._naPlugin.invokePluginLoginAndGetUserInfo" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/v8"
)
public class InvokePluginLoginScheme {
    /**
     * The first argument is itself named "args", typed by a nested object whose single field
     * timeout is "number=". pluginVersion and cb end in "=", while providerRootPath,
     * pluginProvider, slaveId and componentId are bare "string".
     */
    public static final String schemaJson
            = "{"
            + "\"args\":[{\"name\":\"args\",\"value\":{\"type\":{\"timeout\":\"number=\"}}},"
            + "{\"name\":\"providerRootPath\",\"value\":\"string\"},"
            + "{\"name\":\"pluginVersion\",\"value\":\"string=\"},"
            + "{\"name\":\"pluginProvider\",\"value\":\"string\"},"
            + "{\"name\":\"slaveId\",\"value\":\"string\"},"
            + "{\"name\":\"componentId\",\"value\":\"string\"},"
            + "{\"name\":\"cb\",\"value\":\"string=\"}"
            + "],"
            + "\"path\":\"/invokePluginLoginAndGetUserInfo\","
            + "\"method\":\"_naSwan._naPlugin.invokePluginLoginAndGetUserInfo\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"boxjs.invokePluginLoginAndGetUserInfo\","
            + "\"invoke\":\"swan.method.jsonString\""
            + "}";
}
