/*
 * Registers "ai.nlpLexer" with service, api and stringMap arguments, routed to the shared
 * "/aiRequest" path.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class AiNlpLexerScheme {
    /**
     * The literals split tokens across pieces, for example "\"method\":" ends one piece and its
     * value starts the next, so only the joined string is valid JSON.
     */
    public static final String schemaJson = "{\"args\":[{\"name\":\"service\"," +
            "\"value\":\"string\"},{\"name\":\"api\",\"value\":\"string\"},{\"name\":\"stringMap\"," +
            "\"value\":\"Object\"}],\"path\":\"/aiRequest\",\"method\":" +
            "\"Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":" +
            "\"ai.nlpLexer\",\"invoke\":\"swan.method.url\"}";
}
