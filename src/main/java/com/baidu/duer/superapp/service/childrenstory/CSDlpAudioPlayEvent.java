/*
 * An event that carries one story playback url, stored as given in a public field.
 */
package com.baidu.duer.superapp.service.childrenstory;

/**
 * * 消息结构体定义：儿童故事播放url
 */
public class CSDlpAudioPlayEvent {
    public String url;

    public CSDlpAudioPlayEvent(String url){
        this.url = url;
    }
}
