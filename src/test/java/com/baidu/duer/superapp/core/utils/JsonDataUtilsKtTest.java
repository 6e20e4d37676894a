package com.baidu.duer.superapp.core.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screens' check of a cached or fetched answer (hasValidData): an answer that is not JSON is not valid.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonDataUtilsKtTest {

    @Test
    public void anAnswerThatIsNotJsonIsNotValid() {
        assertFalse(JsonDataUtilsKtKt.hasValidData("<html>busy</html>"));
    }
}
