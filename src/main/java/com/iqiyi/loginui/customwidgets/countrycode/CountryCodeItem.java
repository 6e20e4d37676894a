/*
 * One row of the picker: either a country parsed from JSON or a header row. Gson fills country
 * fields through the empty constructor. The other two constructors set the names and compute
 * pinyin and headLetter from them.
 */
package com.iqiyi.loginui.customwidgets.countrycode;

public class CountryCodeItem {

    public int country_id;

    public String country_code;

    public String country_name_en;

    public String country_name_cn;

    public String pinyin;

    public String headLetter;

    // Filled by Gson from the "ab" key of the country code JSON
    public String ab;

    public boolean isSubTitle = false;

    public CountryCodeItem() {

    }

    public CountryCodeItem(int id, String code, String en_name, String cn_name, String abbr) {
        country_id = id;
        country_code = code;
        country_name_cn = cn_name;
        country_name_en = en_name;
        ab = abbr;
        isSubTitle = false;

        pinyin = HanziToPinyin.getInstance().getPinYin(cn_name);
        // headLetter is the first character of the pinyin, so an empty pinyin would make substring
        // throw.
        headLetter = pinyin.substring(0, 1);
    }

    public CountryCodeItem(String en_name, String cn_name, boolean subTitle) {
        country_name_cn = cn_name;
        country_name_en = en_name;
        isSubTitle = subTitle;

        // A header row uses its English title as pinyin, so its headLetter is that title's first
        // character. For example, the "A" header gets "A", which is the row getPositionByLetter
        // can find for that letter.
        pinyin = !subTitle ? HanziToPinyin.getInstance().getPinYin(cn_name) : en_name;
        headLetter = pinyin.substring(0, 1);
    }
}
