/*
 * Adapts the Broadlink library's NetworkIRCodeCallback to an IrCodeSession. Both callback methods
 * follow one path: reject a null action or param, reject a session with no user id or no login
 * session, then match the action case-insensitively against fixed names and pass param to the
 * matching session method, returning its string unchanged. Every rejection and every unknown
 * action is logged and returns null.
 */
package app.irda;

import cn.com.broadlink.networkapi.NetworkIRCodeCallback;

import logging.Logger2;

public final class IrCodeCallback implements NetworkIRCodeCallback {
    /**
     * Held for the callback's lifetime; its login fields are read on every call, so logging in or
     * out takes effect without rebuilding the callback.
     */
    public final IrCodeSession session;

    public IrCodeCallback(IrCodeSession irCodeSession) {
        session = irCodeSession;
    }

    // Dispatches air conditioner IR code actions; requires a logged-in session.
	@Override
	public final String translateIRCode(String action, String param) {
		// A null action or a null param both fall through to the shared log at the end of the
		// method.
		if (action != null) {
			if (param != null) {
				if (IrCodeSession.getUserId(session) == null) {
					Logger2.log("acIRCodeOperation not login");
					return null;
				} else if (IrCodeSession.getLoginSession(session) == null) {
					Logger2.log("acIRCodeOperation not login");
					return null;
				} else if (action.equalsIgnoreCase("acStatus")) {
					return this.session.queryAcStatus(param);
				} else {
					if (action.equalsIgnoreCase("acIrCodeQuery")) {
						return this.session.queryAcIrCode(param);
					}
					if (action.equalsIgnoreCase("acIrCodeBind")) {
						return this.session.bindAcIrCode(param);
					}
					Logger2.log("Not support action: ".concat(action));
					return null;
				}
			}
		}
		Logger2.log("acIRCodeOperation input action or param is null");
		return null;
	}

	// Dispatches IR code list actions; requires a logged-in session.
	@Override
	public final String queryIRCode(String action, String param) {
		if (action == null || param == null) {
			Logger2.log("irCodeOperation input action or param is null");
			return null;
		} else if (IrCodeSession.getUserId(this.session) == null) {
			Logger2.log("irCodeOperation not login");
			return null;
		} else if (IrCodeSession.getLoginSession(this.session) == null) {
			Logger2.log("irCodeOperation not login");
			return null;
		} else if (action.equalsIgnoreCase("irCodeListQuery")) {
			return this.session.queryIrCodeList(param);
		} else {
			if (action.equalsIgnoreCase("irCodeCreate")) {
				return this.session.createIrCode(param);
			}
			if (action.equalsIgnoreCase("irCodeUpdate")) {
				return this.session.updateIrCode(param);
			}
			if (action.equalsIgnoreCase("irCodeListDelete")) {
				return this.session.deleteIrCodeList(param);
			}
			if (action.equalsIgnoreCase("irCodeQuery")) {
				return this.session.queryIrCode(param);
			}
			// Any other name, including a near miss such as "irCodeList", ends here with null.
			Logger2.log("Not support action: ".concat(action));
			return null;
		}
	}
}
