/*
 * String constants naming the recording source; the annotation is discarded after compilation.
 */
package com.baidu.duer.superapp.voicenote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VoiceSource {
    String MOBILE_PHONE = "MOBILE_PHONE";
    String EAR_PHONE = "EAR_PHONE";
}
