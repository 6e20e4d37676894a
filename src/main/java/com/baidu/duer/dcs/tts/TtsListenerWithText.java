package com.baidu.duer.dcs.tts;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * 将TtsListener与text封装为一个.
 */
@KeepClassAll
public class TtsListenerWithText {
    /**
     * Pairs a text with its listener. After the no-arg constructor both stay null until the
     * setters are called.
     */
    private ITts.TtsListener listener;
    private String text;

    /**
     * 默认无参构造函数.
     */
    public TtsListenerWithText() {
    }

    /**
     * 构造函数.
     *
     * @param text     文本
     * @param listener 回调
     */
    public TtsListenerWithText(String text, ITts.TtsListener listener) {
        // Both values are stored as given; neither is checked for null.
        this.text = text;
        this.listener = listener;
    }

    /**
     * 获取TtsListener.
     *
     * @return TtsListener listener
     */
    public ITts.TtsListener getListener() {
        return listener;
    }

    /**
     * 获取text.
     *
     * @return String text
     */
    public String getText() {
        return text;
    }

    /**
     * 设置TtsListener.
     *
     * @param listener 回调
     */
    public void setListener(ITts.TtsListener listener) {
        this.listener = listener;
    }

    /**
     * 设置text.
     *
     * @param text 文本
     */
    public void setText(String text) {
        this.text = text;
    }
}
