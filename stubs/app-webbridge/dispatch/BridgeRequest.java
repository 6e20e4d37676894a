/* Stand-in for the app's bridge request dispatch.BridgeRequest (package absent from the first commit): one call the
 * page made through a bridge url, as the parsed handler data. */
package dispatch;

import com.baidu.duer.webview.WebHandlerData;

public class BridgeRequest {
    private final WebHandlerData event;

    public BridgeRequest(WebHandlerData event) {
        this.event = event;
    }

    public WebHandlerData getEvent() {
        return event;
    }
}
