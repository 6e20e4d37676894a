package com.baidu.duer.superapp.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hosted, the Flutter pages' transitions: a page link carries its opening animation (pageAnim) and its closing one
 * (exitPageAnim) as "ENTER_EXIT" pairs; the host reads each back by name, any case, an unknown name as no
 * animation, and a value that is not a pair as none at all.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageAnimTest {

    @Test
    public void aPageLinkCarriesBothPairs() {
        String link = PageAnimUrlKt.appendPageAnimParams(FlutterRouter.buildFlutterUrl("HiChatConversation"),
                FlutterPageAnim.RIGHT, FlutterPageAnim.LEFT, FlutterPageAnim.LEFT, FlutterPageAnim.RIGHT);
        Uri uri = Uri.parse(link);
        assertEquals("HiChatConversation", uri.getQueryParameter("page"));
        assertEquals(new Pair<>(FlutterPageAnim.RIGHT, FlutterPageAnim.LEFT),
                FlutterPageAnim.obtainAnimByString(uri.getQueryParameter(FlutterPageAnim.getPAGE_ANIM())));
        assertEquals(new Pair<>(FlutterPageAnim.LEFT, FlutterPageAnim.RIGHT),
                FlutterPageAnim.obtainAnimByString(uri.getQueryParameter(FlutterPageAnim.getEXIT_PAGE_ANIM())));

        assertEquals("Page?pageAnim=EMPTY_EMPTY&exitPageAnim=EMPTY_EMPTY",
                PageAnimUrlKt.appendPageAnimParams("Page", FlutterPageAnim.EMPTY, FlutterPageAnim.EMPTY,
                        FlutterPageAnim.EMPTY, FlutterPageAnim.EMPTY));
        assertEquals("", PageAnimUrlKt.appendPageAnimParams("", FlutterPageAnim.TOP, FlutterPageAnim.TOP,
                FlutterPageAnim.TOP, FlutterPageAnim.TOP));
    }

    @Test
    public void namesAreReadInAnyCaseAndUnknownOnesAsNoAnimation() {
        assertEquals(new Pair<>(FlutterPageAnim.BOTTOM, FlutterPageAnim.ALPHA), FlutterPageAnim.obtainAnimByString("bottom_Alpha"));
        assertEquals(new Pair<>(FlutterPageAnim.EMPTY, FlutterPageAnim.TOP), FlutterPageAnim.obtainAnimByString("spin_top"));
        assertEquals(new Pair<>(FlutterPageAnim.LEFT, FlutterPageAnim.EMPTY), FlutterPageAnim.obtainAnimByString("left_"));
    }

    @Test
    public void aValueThatIsNotAPairGivesNoTransition() {
        assertNull(FlutterPageAnim.obtainAnimByString("left"));
        assertNull(FlutterPageAnim.obtainAnimByString("left_right_top"));
        assertNull(FlutterPageAnim.obtainAnimByString(""));
        assertNull(FlutterPageAnim.tryCreateActivityOptionsCompat(org.robolectric.RuntimeEnvironment.getApplication(), "left"));
    }
}
