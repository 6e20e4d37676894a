/*
 * Groups the language name constants CHINESE, ENGLISH and JAPANESE in an annotation type kept only
 * in source.
 */
package com.baidu.duer.superapp.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Language {

    String CHINESE = "CHINESE";
    String ENGLISH = "ENGLISH";
    String JAPANESE = "JAPANESE";

}
