/*
 * Holds one phone number in a public field and has only the default constructor.
 */
package com.baidu.duer.superapp.service.phonecall;

/**
 * PhoneCall拨号
 */

public class PhoneCallEvent {
    public String phoneNumber;
}
