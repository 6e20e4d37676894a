package com.baidu.duer.dcs.devicemodule.crablite;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.HashMap;

/**
 * The crash-report interface: the server asks for the SDK's logs (UploadLog), which go to the crash
 * SDK as an event.
 */
@KeepClassAll
public class CrabLiteDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.crab";
    private final IDcsSdk dcsSdk;

    public CrabLiteDeviceModule(IMessageSender messageSender, IDcsSdk dcsSdk) {
        super(NAMESPACE, messageSender);
        this.dcsSdk = dcsSdk;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        if ("UploadLog".equals(directive.getName())) {
            CrabSDK.onEvent("dcs_upload_log", directive.rawPayload);
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "Crab cannot handle the directive " + directive.getName());
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
    }
}
