/*
 * Declares a contact upload call and a content-observer registration call, both without arguments
 * or results.
 */
package com.baidu.duer.superapp.service.phonecall;

public interface PhoneCallProvider {

    void uploadContacts();

    void registerContentObserver();
}
