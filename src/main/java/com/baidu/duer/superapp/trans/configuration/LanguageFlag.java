/*
 * Source-only annotation for int parameters giving translation direction: 0 means English to
 * Chinese, 1 means Chinese to English.
 */
package com.baidu.duer.superapp.trans.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface LanguageFlag {
    int ENGLISH_to_CHINESE = 0;
    int CHINESE_TO_ENGLISH = 1;
}
