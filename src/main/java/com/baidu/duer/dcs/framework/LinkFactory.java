/*
 * Picks one client implementation when constructed by trying three candidates in a fixed order:
 * the ACL client looked up by name, then the Puffer client class referenced directly, then the DCS
 * client looked up by name. It records the matching LinkType. getAudioInput and getDcsClient then
 * branch on that type and build their objects through reflected constructors, whose parameter
 * lists differ per link type. A failure in either factory method is logged and the method returns
 * null, and it also returns null when no link type was recorded, so callers must check for null.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.androidsystemimpl.audioinput.AudioInputImpl;
import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.IDcsResponseDispatcher;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.recorder.NullAudioRecordImpl;
import com.baidu.duer.dcs.link.puffer.androidsystemimpl.audioinput.PufferNoAudioInputImpl;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.tts.TtsToSpeakDirectiveData;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.lang.reflect.Constructor;

/**
 * 自适应DCS各个连接通道
 */
public class LinkFactory {
    /**
     * Log tag used by every message from this factory.
     */
    private final String TAG = "LinkFactory";

    /**
     * Client class picked in the constructor; getDcsClient looks up its constructor reflectively,
     * so the class must match the parameter list expected for linkType.
     */
    private Class clientClass;
    /**
     * Link type picked in the constructor; it stays null if no candidate block completes, and then
     * neither factory method matches a branch.
     */
    private LinkType linkType;

    /**
     * constructor
     */
    public LinkFactory() {
        try {
            // Class.forName throws when the ACL client class is not packaged; the empty catch
            // below then falls through to the next candidate.
            clientClass = Class.forName("com.baidu.duer.dcs.link.acl.ACLDcsClient");
            linkType = LinkType.ACL;
            // Returning at the first success gives ACL priority over PUFFER, and PUFFER priority
            // over DCS.
            return;
        } catch (Exception e) {
        }

        try {
            // Referenced as a class literal rather than looked up by name.
            clientClass = PufferDcsClient.class;
            linkType = LinkType.PUFFER;
            return;
        } catch (Exception e) {
        }

        try {
            // Last candidate, looked up by name like ACL.
            clientClass = Class.forName("com.baidu.duer.dcs.link.dcs.DcsClient");
            linkType = LinkType.DCS;
            return;
        } catch (Exception e) {
        }
        // Reached only when all three blocks failed; linkType is left unassigned, so later calls
        // fall through to return null.
        clientClass = null;
        LogUtil.ecf(TAG, "no link is correct,please check your apk is right?");
    }

    /**
     * 获取录音数据输入的类
     *
     * @param audioRecorder 录音的回调
     * @return link基于 audioRecorder的实现
     */
    public BaseAudioInput getAudioInput(BaseAudioRecorder audioRecorder) {
        // The audio input class depends on the link type and, for Puffer, on the kind of recorder
        // passed in.
        try {
            if (linkType == LinkType.ACL) {
                // ACL wraps the recorder in AudioInputImpl, the same as DCS below.
                Constructor constructor = AudioInputImpl.class.getConstructor(BaseAudioRecorder.class);
                constructor.setAccessible(true);
                return (BaseAudioInput) constructor.newInstance(audioRecorder);
            } else if (linkType == LinkType.PUFFER) {
                // On Puffer, a NullAudioRecordImpl recorder gets PufferNoAudioInputImpl and any
                // other recorder gets AudioInputImpl.
                if (audioRecorder instanceof NullAudioRecordImpl) {
                    LogUtil.dc(TAG, "switch-PUFFER-PufferNoAudioInputImpl");
                    Constructor constructor = PufferNoAudioInputImpl.class
                            .getConstructor(BaseAudioRecorder.class);
                    constructor.setAccessible(true);
                    return (BaseAudioInput) constructor.newInstance(audioRecorder);
                } else {
                    LogUtil.dc(TAG, "switch-PUFFER-AudioInputImpl");
                    Constructor constructor = AudioInputImpl.class.getConstructor(BaseAudioRecorder.class);
                    constructor.setAccessible(true);
                    return (BaseAudioInput) constructor.newInstance(audioRecorder);
                }
            } else if (linkType == LinkType.DCS) {
                Constructor constructor = AudioInputImpl.class.getConstructor(BaseAudioRecorder.class);
                constructor.setAccessible(true);
                return (BaseAudioInput) constructor.newInstance(audioRecorder);
            }
        } catch (Exception e) {
            // A missing constructor, or an exception thrown inside a constructor (wrapped by
            // reflection), ends up here and is logged before returning null.
            e.printStackTrace();
            LogUtil.ecf(TAG, "getAudioInput", e);
        }
        // Also reached when linkType is null.
        return null;
    }

    /**
     * 获取dcsClient
     *
     * @param sdkBuilder                dcs sdk builder
     * @param responseDispatcher        response数据的分发
     * @param ttsToSpeakDirectiveData   tts的数据
     * @param restartWakeupListener     RestartWakeupListener启动唤醒监听
     * @return 对应连接通道的DcsClient
     */
    public AbsDcsClient getDcsClient(DcsSdkBuilder sdkBuilder, IDcsResponseDispatcher responseDispatcher,
                                     TtsToSpeakDirectiveData ttsToSpeakDirectiveData,
                                     IOnRestartWakeupListener restartWakeupListener) {
        // Each link's client takes a different constructor signature, and all three draw the
        // config provider and decoder from sdkBuilder.
        try {
            if (linkType == LinkType.ACL) {
                // The ACL client also takes a long-connection flag; boolean.class matches the
                // primitive parameter, and newInstance unboxes the Boolean argument.
                Constructor constructor = clientClass.getConstructor(IDcsResponseDispatcher.class,
                                                                     SdkConfigProvider.class,
                                                                     IDecoder.class,
                                                                     boolean.class);
                constructor.setAccessible(true);
                return (AbsDcsClient) constructor.newInstance(responseDispatcher, sdkBuilder
                        .getSdkConfigProvider(), sdkBuilder.getDecoder(), sdkBuilder.hasLongConnection());
            } else if (linkType == LinkType.PUFFER) {
                // Only the Puffer client receives the TTS data and the restart-wakeup listener;
                // the other link types ignore both arguments.
                Constructor constructor = clientClass.getConstructor(IDcsResponseDispatcher.class,
                                                                     SdkConfigProvider.class,
                                                                     IDecoder.class,
                                                                     TtsToSpeakDirectiveData.class,
                                                                     IOnRestartWakeupListener.class);
                constructor.setAccessible(true);
                return (AbsDcsClient) constructor.newInstance(responseDispatcher, sdkBuilder
                        .getSdkConfigProvider(), sdkBuilder.getDecoder(), ttsToSpeakDirectiveData,
                                                              restartWakeupListener);
            } else if (linkType == LinkType.DCS) {
                // The DCS client takes only the dispatcher, the config provider and the decoder.
                Constructor constructor = clientClass.getConstructor(IDcsResponseDispatcher.class,
                                                                     SdkConfigProvider.class,
                                                                     IDecoder.class);
                constructor.setAccessible(true);
                return (AbsDcsClient) constructor.newInstance(responseDispatcher, sdkBuilder
                        .getSdkConfigProvider(), sdkBuilder.getDecoder());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reflection or constructor failures are logged, and the method then returns null.
            LogUtil.ecf(TAG, "getDcsClient", e);
        }
        // Also reached when linkType is null.
        return null;
    }

    /**
     * 获取DCS连接类型
     *
     * @return dcs连接类型
     */
    public LinkType getLinkType() {
        // Null when the constructor recorded no link type.
        return linkType;
    }

    /**
     * 目前支持的三种DCS链接类型
     */
    @KeepClassAll
    public enum LinkType {
        ACL,
        DCS,
        PUFFER
    }
}
