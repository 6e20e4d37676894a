package com.baidu.nadcore.player.model;

/**
 * Immutable pair; the value may be any type and is rendered with toString.
 */
public final class ParamPair<V> implements NameValuePair {
    public final String name;

    public final V value;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     *
     * @param name  The name.
     * @param value The value.
     */
    public ParamPair(String name, V value) {
        super();
        this.name = name;
        this.value = value;
    }

    /**
     * Get the name.
     *
     * @return The name.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public V getValueObject() {
        return value;
    }

    /**
     * Get the value.
     *
     * @return The value.
     */
    @Override
    public String getValue() {
        V value = getValueObject();
        // A null value becomes "", so toString gives "name=" for it.
        if (value == null) {
            return "";
        }
        return value.toString();
    }


    /**
     * Get a String representation of this pair.
     *
     * @return A string representation.
     */
    @Override
    public String toString() {
        // Needs a non-null name: StringBuilder throws on a null string.
        return new StringBuilder(getName()).append('=').append(getValue()).toString();
    }
}
