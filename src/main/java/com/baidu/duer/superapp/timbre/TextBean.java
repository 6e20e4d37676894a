/*
 * Plain data holder pairing a text string with an int type.
 */
package com.baidu.duer.superapp.timbre;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinkers from renaming or removing this class.
 */
@Keep
public class TextBean {
    public String text;
    public int type;
}
