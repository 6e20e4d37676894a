/*
 * Builds JsBridge handlers for the page's passportLogin and passportLogout calls and routes each
 * one to an IViewHandler callback, passing along the CallBackFunction so that callback can answer
 * the page. Each getter returns a new PassBridge bound to a fixed name and to the view handler
 * given to the constructor; name() gives the key to register it under.
 */
package com.iqiyi.passportsdk.widgets.webview;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class PJsHandler {

    public static final String TAG = "PJsHandler";
    private IViewHandler viewHandler;

    public interface IViewHandler {
        void onLogin(CallBackFunction handler);
        void onLogout(CallBackFunction handler);
    }

    private static final String LOGIN = "passportLogin";
    private static final String LOGOUT = "passportLogout";

    public PJsHandler(IViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    public class PassBridge implements BridgeHandler {

        private String name;
        private IViewHandler viewHandler;

        public PassBridge(String name, IViewHandler viewHandler) {
            this.name = name;
            this.viewHandler = viewHandler;
        }

        @Override
        public void handler(String data, CallBackFunction function) {
            // The page's data argument is ignored; with a null view handler or an unknown name,
            // the page never gets a reply.
            if (viewHandler != null) {
                switch (name) {
                    case LOGIN:
                        viewHandler.onLogin(function);
                        break;
                    case LOGOUT:
                        viewHandler.onLogout(function);
                        break;
                }
            }
        }

        public String name() {
            return name;
        }
    }

    public PassBridge getLoginHandler() {
        return new PassBridge(LOGIN, viewHandler);
    }

    public PassBridge getLogoutHandler() {
        return new PassBridge(LOGOUT, viewHandler);
    }
}
