/*
 * Source-retention annotation whose two string constants name where a recording comes from: mobile
 * phone or earphone.
 */
package com.baidu.duer.superapp.device.voicenote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 录音音源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoiceSource {
    String MOBILE_PHONE = "MOBILE_PHONE";

    String EAR_PHONE = "EAR_PHONE";
}
