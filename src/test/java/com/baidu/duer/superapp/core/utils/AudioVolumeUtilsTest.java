package com.baidu.duer.superapp.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The voice wave's bar height (normalize): levels between 40 and 90 dB map onto 0 to 1, louder ones stay at 1.
 */
public class AudioVolumeUtilsTest {

    @Test
    public void aLevelAboveTheMaximumGivesAFullBar() {
        assertEquals(1.0, AudioVolumeUtils.normalize(120), 0.0);
    }
}
