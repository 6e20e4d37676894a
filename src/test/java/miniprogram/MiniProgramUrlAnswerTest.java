package miniprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import http.Response2;

/**
 * The answer to "which mini program plays this track" (the audio page's mini-program button): the link is read
 * from the first resource; a refused request or a failed call answers "no".
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramUrlAnswerTest {
    private final List<Object> answers = new ArrayList<>();
    private final MiniClientHelper.FetchUrlCallback callback = new MiniClientHelper.FetchUrlCallback(
            (ok, url) -> {
                answers.add(ok);
                answers.add(url);
            });

    @Test
    public void theLinkComesFromTheFirstResource() {
        String body = "{\"status\":0,\"payload\":{\"resources\":["
                + "{\"payload\":{\"item\":{\"miniProgramUrl\":\"swan://app/1/pages/play?id=9\"}}},"
                + "{\"payload\":{\"item\":{\"miniProgramUrl\":\"swan://app/2\"}}}]}}";
        callback.onSuccess(new Response2<>(200, "/xiaoduapp/v1/http", body, body));
        assertTrue((Boolean) answers.get(0));
        assertEquals("swan://app/1/pages/play?id=9", answers.get(1));

        answers.clear();
        String empty = "{\"status\":0,\"payload\":{\"resources\":[]}}";
        callback.onSuccess(new Response2<>(200, "/xiaoduapp/v1/http", empty, empty));
        assertTrue((Boolean) answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void aRefusalOrAFailureAnswersNo() {
        String refused = "{\"status\":1001,\"msg\":\"no auth\"}";
        callback.onSuccess(new Response2<>(200, "/xiaoduapp/v1/http", refused, refused));
        callback.onFail(500, new RuntimeException("down"));
        assertEquals(4, answers.size());
        assertFalse((Boolean) answers.get(0));
        assertNull(answers.get(1));
        assertFalse((Boolean) answers.get(2));
    }

    @Test
    public void aRefusedTokenRequestAnswersNo() {
        // the mini-program host's token for the selected device, asked before a link opens
        String refused = "{\"status\":1001,\"msg\":\"no auth\"}";
        new MiniClientHelper.TokenCallback((ok, info) -> {
            answers.add(ok);
            answers.add(info);
        }).onSuccess(new Response2<>(200, "/xiaoduapp/v1/Miniprogram/genthirdpartytoken", refused, refused));
        assertEquals(2, answers.size());
        assertFalse((Boolean) answers.get(0));
        assertNull(answers.get(1));
    }
}
