package yb;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.dcs.framework.uicontrol.BaseUiControlHandler;

/**
 * Voice UI-control skill base: a UI-control handler (core.dcs.framework.uicontrol.BaseUiControlHandler) that start()
 * makes the active handler of UiControlManager and stop() removes again; while it is the active one it gets the
 * click-link and unknown-utterance directives and gives the client context (getClientContextPayload).
 */
public abstract class LocationStopper extends BaseUiControlHandler {

    public int getPriority() {
        return 0;
    }

    /** Called when the skill becomes the active handler. */
    public void onRegister() {
    }

    /** Called when the skill stops being a handler. */
    public void onUnregister() {
    }

    /** The client context sent with requests while the skill is active; none by default. */
    public Payload getClientContextPayload() {
        return null;
    }

    public void start() {
        beginUiControl();
    }

    public void stop() {
        endUiControl();
    }

    @Override
    public int getId() {
        // One entry per skill class in UiControlManager's list.
        return getClass().getName().hashCode();
    }

    @Override
    public Payload onGenerateClientContextPayload() {
        return getClientContextPayload();
    }

    @Override
    public void onBeginUiControl() {
        onRegister();
    }

    @Override
    public void onEndUiControl() {
        onUnregister();
    }

    @Override
    public void onClickLink(ClickLinkPayload payload) {
    }

    @Override
    public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
    }
}
