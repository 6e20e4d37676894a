package com.baidu.duer.superapp.map.setting.citypicker;

/**
 * A city of the city picker's list: its name, its pinyin (the list jumps to a letter by its first
 * letter) and its row type (0 a city, 1 the located city).
 */
public class CityItem {
    public static final int TYPE_CITY = 0;
    public static final int TYPE_LOCATION = 1;

    private final String name;
    private final String pinyin;
    private final int type;

    public CityItem(String name, String pinyin) {
        this(name, pinyin, TYPE_CITY);
    }

    protected CityItem(String name, String pinyin, int type) {
        this.name = name;
        this.pinyin = pinyin;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getType() {
        return type;
    }
}
