/*
 * Exposes contacts-observer registration and contacts upload through the PhoneCallProvider service
 * interface, passing each call to the manager singleton. Both calls do nothing until init has set
 * a context.
 */
package com.baidu.duer.superapp.business.phonecall;

import com.baidu.android.skeleton.annotation.service.Service;

import com.baidu.duer.superapp.service.phonecall.PhoneCallProvider;

/**
 * Implementation of {@link PhoneCallProvider}
 */
@Service(declare = PhoneCallProvider.class)
public class PhoneCallProviderImpl implements PhoneCallProvider {
    @Override
    public void registerContentObserver() {
        PhoneCallManager.getInstance().registerContactsObserver();
    }

    @Override
    public void uploadContacts() {
        PhoneCallManager.getInstance().uploadContacts();
    }
}
