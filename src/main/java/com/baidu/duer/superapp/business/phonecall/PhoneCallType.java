package com.baidu.duer.superapp.business.phonecall;

import java.io.Serializable;

/**
 * Phone call type, phonecall or select contact.
 */

public enum PhoneCallType implements Serializable  {
    // phonecall type
    PHONE_CALL,
    // select contact type
    SEARCH_CONEACT
}
