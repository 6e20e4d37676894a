/*
 * Exposes the community helper's singleton as the registered CommunityProvider service:
 * getMessageType returns the cached type, while fetchMessageType sends a gateway request and
 * returns its result.
 */
package com.baidu.duer.superapp.community.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.community.helper.CommunityMessageHelper
import app.community.CommunityProvider

@Service(declare = CommunityProvider::class)
class CommunityProviderImpl : CommunityProvider {
    override fun getMessageType(): String {
        return CommunityMessageHelper.instance.getMessageType()
    }

    override fun fetchMessageType(): String {
        return CommunityMessageHelper.instance.fetchMessageType()
    }
}
