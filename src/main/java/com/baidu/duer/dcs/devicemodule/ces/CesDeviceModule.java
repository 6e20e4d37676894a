package com.baidu.duer.dcs.devicemodule.ces;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The statistics interface: the server switches the SDK's statistics reporting (CES) on or off.
 */
@KeepClassAll
public class CesDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.ces";
    public static final String KEY_CES_ENABLED = "ces_enabled";

    public CesDeviceModule() {
        super(NAMESPACE);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        JSONObject payload = directive.getPayloadJsonObject();
        if ("SetCesSwitch".equals(directive.getName()) && payload != null) {
            PreferenceUtil.put(SystemServiceManager.getAppContext(), KEY_CES_ENABLED, payload.optBoolean("enable", true));
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "Ces cannot handle the directive " + directive.getName());
        }
    }

    public static boolean isCesEnabled() {
        return (Boolean) PreferenceUtil.get(SystemServiceManager.getAppContext(), KEY_CES_ENABLED, true);
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
    }
}
