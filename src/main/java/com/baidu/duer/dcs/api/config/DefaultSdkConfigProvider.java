/*
 * Supplies fixed defaults for most SdkConfigProvider settings; the class stays abstract because
 * pid() and clientId() are left unimplemented, so a subclass must supply those two and override
 * any default it needs changed.
 */
package com.baidu.duer.dcs.api.config;

import com.baidu.duer.dcs.util.HttpProxy;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

@KeepClassAll
public abstract class DefaultSdkConfigProvider implements SdkConfigProvider {

    @Override
    public String appKey() {
        return "com.baidu.dumi.dcs";
    }

    @Override
    public int regionId() {
        return 0;
    }

    @Override
    public HttpProxy httpProxy() {
        // This and the four string getters below return null, so code reading them must cope with
        // an absent value.
        return null;
    }

    @Override
    public String productId() {
        return null;
    }

    @Override
    public String firmwareAuthId() {
        return null;
    }

    @Override
    public String firmwareAuthToken() {
        return null;
    }

    @Override
    public String firmwareVersion() {
        return null;
    }

    @Override
    public String modelAndMic() {
        return null;
    }

    @Override
    public boolean saveAudioData() {
        return false;
    }

    @Override
    public int socketType() {
        return 0;
    }

    @Override
    public boolean asrOnly() {
        return false;
    }

    @Override
    public boolean enableEndlessConversation() {
        return false;
    }

    @Override
    public int asrAudioSource() {
        // Unlike the other integer defaults here, which return 0, the audio source default is -1.
        return -1;
    }

    @Override
    public boolean enableVad() {
        // enableVad and compressPCM are the only boolean settings here that default to true.
        return true;
    }

    @Override
    public int getStreamTimeout() {
        return 0;
    }

    @Override
    public boolean longSpeech() {
        return false;
    }


    @Override
    public boolean compressPCM() {
        return true;
    }
}
