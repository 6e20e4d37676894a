/*
 * Holds boxjs.invokePluginPayment as a JSON string at /invokePluginPayment, calling
 * _naPlugin.invokePluginPayment in jsonString mode.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/webview")
public class InvokePluginPaymentSchema {
    /**
     * The arg named args is marked isRequired, and its type holds currencyType string, paymentArgs
     * Object and fee number; pluginVersion and cb are string=, while providerRootPath,
     * pluginProvider, slaveId and componentId are plain string.
     */
    public static final String schema =
            "{\"args\":[{\"name\":\"args\",\"value\":{\"isRequired\":true,\"type\":" +
                    "{\"currencyType\":\"string\",\"paymentArgs\":\"Object\"," +
                    "\"fee\":\"number\"}}},{\"name\":\"providerRootPath\",\"value\":\"string\"}," +
                    "{\"name\":\"pluginVersion\",\"value\":\"string=\"}," +
                    "{\"name\":\"pluginProvider\",\"value\":\"string\"}," +
                    "{\"name\":\"slaveId\",\"value\":\"string\"}," +
                    "{\"name\":\"componentId\",\"value\":\"string\"}," +
                    "{\"name\":\"cb\",\"value\":\"string=\"}],\"path\":\"/invokePluginPayment\"," +
                    "\"method\":\"_naPlugin.invokePluginPayment\",\"authority\":\"swanAPI\"," +
                    "\"name\":\"boxjs.invokePluginPayment\",\"invoke\":\"swan.method.jsonString\"}";
}
