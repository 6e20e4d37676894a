/*
 * Restricts int parameters to the two translation directions, English to Chinese as 0 and Chinese
 * to English as 1; the check applies only at source level.
 */
package com.baidu.duer.superapp.device.trans.configuration;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({LanguageFlag.ENGLISH_to_CHINESE, LanguageFlag.CHINESE_TO_ENGLISH})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface LanguageFlag {
    int ENGLISH_to_CHINESE = 0;
    int CHINESE_TO_ENGLISH = 1;
}
