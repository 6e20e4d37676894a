/*
 * Source-only string constants naming translation modes; this activity reports MEETING as its
 * source text.
 */
package com.baidu.duer.superapp.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 翻译模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TransMode {
    String DIALOGUE = "DIALOGUE";
    String MEETING = "MEETING";
    String VOICE_NOTES = "VOICE_NOTES";
    String CHAT = "CHAT";
}
