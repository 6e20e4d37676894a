package com.baidu.duer.dcs.oauth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice service's token store: a token stored with its lifetime in seconds stays valid for that
 * long, also for the next manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenBaseManagerTest {

    @Test
    public void aTokenForThirtyDaysIsValidAndKept() {
        HashMap<String, String> token = new HashMap<>();
        token.put("access_token", "t1");
        token.put("expires_in", "2592000");
        SimpleAccessTokenManager manager = new SimpleAccessTokenManager();
        manager.storeTokenInfo(token);

        assertTrue(manager.isValid());
        assertEquals("t1", new SimpleAccessTokenManager().getAccessToken());
    }
}
