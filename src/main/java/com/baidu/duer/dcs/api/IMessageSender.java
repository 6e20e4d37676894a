package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 需要提供给DeviceModule或者是ClienContextModule使用的接口
 */
@KeepClassAll
public interface IMessageSender {
    /**
     * 发送json格式的事件
     *
     * @param eventJson        json字符串
     * @param responseListener 事件响应的监听
     */
    void sendEvent(String eventJson, IResponseListener responseListener);

    /**
     * 发送一个二进制类型的事件请求，该请求包含一个附件
     *
     * @param event            请求
     * @param attachedFile     附件
     * @param attachedWavForm  附件波形
     * @param responseListener 事件响应监听器
     * @return 事件的唯一ID
     */
    String sendEvent(Event event, InputStream attachedFile, HashMap<String, Object> attachedWavForm, IResponseListener responseListener);

    /**
     * 发送一个二进制类型的事件请求，该请求不包含附件
     *
     * @param event
     * @param clientContextList
     * @param responseListener
     * @return
     */
    String sendEvent(Event event, ArrayList<ClientContext> clientContextList, IResponseListener responseListener);

    /**
     * This cancels an event by the unique id a sendEvent call returned. whichOne is passed through
     * as given.
     */
    void cancelEvent(int whichOne, String eventId, IResponseListener responseListener);

    /**
     * 关闭事件请求的附件流
     *
     * @param eventId          要关闭的事件的唯一ID
     * @param responseListener 事件响应监听器
     */
    void endEvent(String eventId, IResponseListener responseListener);

    /**
     * @param event            事件
     * @param responseListener
     * @return
     */
    String sendEvent(Event event, IResponseListener responseListener);

    String sendEventAndAttachClientContext(Event event, InputStream attachedFile, HashMap<String, Object> attachedWavForm, IResponseListener responseListener);

    /**
     * The DLP event is given as a JSONObject, not a string.
     */
    void sendEventForDlp(JSONObject dlpEvent, IResponseListener responseListener);

    /**
     * model is sent as raw bytes, with dialogId and eventName passed as given.
     */
    void sendEventForPB(byte[] model, String dialogId, String eventName, IResponseListener dcsResponseListener);

    /**
     * This is separate from sendEventAndAttachClientContext; the names differ by one letter, and
     * this one takes no attachment.
     */
    String sentEventAndAttachClientContext(Event event, IResponseListener responseListener);
}
