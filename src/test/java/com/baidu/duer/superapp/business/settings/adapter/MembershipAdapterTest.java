package com.baidu.duer.superapp.business.settings.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The member cards of the me page: a card's title shows its bracketed part in red and is cut to fit the card.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipAdapterTest {

    @Test
    public void aLongTitleWhoseClosingBracketFallsBeyondTheCutIsOnlyCut() {
        MembershipAdapter adapter = new MembershipAdapter();
        assertEquals("开通<font color='#FF0000'>会员</font>享特权", adapter.highlightTitle("开通[会员]享特权"));
        assertEquals("立即开通[小度超级会员年卡限...", adapter.highlightTitle("立即开通[小度超级会员年卡限时特惠活动]"));
    }
}
