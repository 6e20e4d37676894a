/*
 * Implements the declared QplayProvider service by forwarding each call to a singleton,
 * QPlayManager or TmeHandler, and returning its boolean.
 */
package com.baidu.duer.superapp.qplay;

import com.baidu.android.skeleton.annotation.service.Service;

import qplay.QplayProvider;

@Service(declare = QplayProvider.class)
public class QplayProviderImpl implements QplayProvider {
    @Override
    public boolean isQplayConnected() {
        return QPlayManager.getInstance().isConnected();
    }

    @Override
    public boolean handleLoginRequired(String param) {
        return TmeHandler.getInstance().handleLoginRequired(param);
    }
}
