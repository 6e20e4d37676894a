package com.baidu.nadcore.player.model;

/**
 * Name and string value pair, used as a request parameter.
 */
public interface NameValuePair {
    /**
     * Gets the name.
     *
     * @return String name The name of this <tt>NameValuePair</tt>
     */
    String getName();

    /**
     * Gets the value.
     *
     * @return String value The value of this  <tt>NameValuePair</tt>
     */
    String getValue();
}
