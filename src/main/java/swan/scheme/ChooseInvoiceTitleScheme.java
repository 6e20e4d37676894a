/*
 * Declares "chooseInvoiceTitle" with an invokeFrom argument of type "string=" and a cb of plain
 * "string", sent to "/chooseInvoiceTitle".
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class ChooseInvoiceTitleScheme {
    /**
     * The two type strings differ only by the trailing "=", so copying one argument entry over the
     * other changes the declared type.
     */
    public static final String schemaJson
            = "{"
            + "\"args\":["
            + "{\"name\":\"invokeFrom\",\"value\":\"string=\"},"
            + "{\"name\":\"cb\",\"value\":\"string\"}],"
            + "\"path\":\"/chooseInvoiceTitle\","
            + "\"method\":\"Bdbox_android_jsbridge.dispatch\","
            + "\"authority\":\"swanAPI\","
            + "\"name\":\"chooseInvoiceTitle\","
            + "\"invoke\":\"swan.method.url\""
            + "}";
}
