package dispatch;

import com.baidu.duer.webview.WebHandlerData;

/** One call the page made through a bridge url, as the parsed handler data. */
public class BridgeRequest {
    private final WebHandlerData event;

    public BridgeRequest(WebHandlerData event) {
        this.event = event;
    }

    public WebHandlerData getEvent() {
        return event;
    }
}
