/*
 * Lets JS start QQ or QQ Music login through the SpeakerManager singleton, registered under the
 * name "QQMusicModule".
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * qq音乐模块桥接文件
 */
public class QQMusicModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;

    public QQMusicModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }


    @Override
    public String getName() {
        return "QQMusicModule";
    }

    /**
     * 登录 qq
     */
    @ReactMethod
    public void qqLogin() {
        // Passes the activity currently in front, which getCurrentActivity returns as null when
        // there is none, along with 0 and the OTHERS login source.
        SpeakerManager.getInstance().loginQq(getCurrentActivity(), 0, LoginStatusEvent.LoginSourceEnum.OTHERS);
    }

    /**
     * 登录 qq 音乐
     */
    @ReactMethod
    public void qqMusicLogin(String qqNickName) {
        // Same activity, 0 and OTHERS source as qqLogin, but starts the QQ Music login.
        SpeakerManager.getInstance().loginQqMusic(getCurrentActivity(), 0, LoginStatusEvent.LoginSourceEnum.OTHERS);
    }

    @ReactMethod
    public void isQQInstalled(final Callback successCallback) {
        successCallback.invoke(true);
    }

}
