/*
 * Receives REST results and forwards them to the business module. For some status codes in arg1 it
 * first sends a kick-out or network notice to the activity proxy module. The module is held
 * weakly, so results that arrive after it is collected are dropped. Whatever the status, the
 * original message then goes to the module's thread through sendThreadMessage.
 */
package com.valvirex.vulture.manager;

import android.log.LoggerFactoryXY;
import android.os.Message;

import com.valvirex.vulture.net.RestApiAccessor;
import com.obvovik.call.R;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.logging.Logger;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * 处理服务器返回的消息
 *
 */

public class RestApiResponseDispatcher implements RestApiAccessor.RestApiListener {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger(RestApiResponseDispatcher.class.getSimpleName());
    private final WeakReference<BusinessModule> mRef;
    private IModuleContainer mModuleContainer;

    public RestApiResponseDispatcher(BusinessModule businessModule,IModuleContainer moduleContainer) {
        mRef = new WeakReference<>(businessModule);
        mModuleContainer = moduleContainer;
    }

    @Override
    public void onRestApiResult(Message message) {
        BusinessModule businessModule = mRef.get();
        if (businessModule == null) {
            return;
        }
        ModuleTag fromModuleTag = businessModule.getModuleTag();
        LOGGER.info("Rest result " + message+", message.what:" + message.what);

        // arg1 carries the status: 401 produces message 1006 with a string resource id in arg1 and
        // 401 again in arg2, while 410 produces 1007 with no arguments.
        if (message.arg1 == 401) {// 服务器返回账号密码错误
            Message kickoutMessage = Message.obtain();
            kickoutMessage.what = 1006;
            kickoutMessage.arg1 = R.string.dialog_kicked_out_security_key_invalid;
            kickoutMessage.arg2 = 401;
            mModuleContainer.sendMessage(fromModuleTag,ModuleTag.ACTIVITY_PROXY_MODULE, kickoutMessage);
        } else if (message.arg1 == 410) {// 服务器返回token过期,跳转到登录页
            Message kickoutMessage = Message.obtain();
            kickoutMessage.what = 1007;
            mModuleContainer.sendMessage(fromModuleTag,ModuleTag.ACTIVITY_PROXY_MODULE, kickoutMessage);
        } else if (message.arg1 == 500 && message.obj instanceof UnknownHostException) {
            Message unknownHostMessage = Message.obtain();
            unknownHostMessage.what = 2001;
            // Sent with BUSINESS_MODULE as the source rather than the module's own tag; only a 500
            // whose obj is an UnknownHostException triggers it, and any other 500 just passes
            // through.
            mModuleContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, unknownHostMessage);
        }
        LOGGER.info("message.what:" + message.what + ",message:" + message);
        // Runs after any notice, so the activity proxy is told before the business module handles
        // the result.
        businessModule.sendThreadMessage(message);
    }

}
