/*
 * Loads country codes from the Country_Code.json asset and gives each one a pinyin string and a
 * head letter. It then builds the picker's list: the entries sorted by pinyin or English name, led
 * by a static common-used block, with a header row at every change of head letter. The constructor
 * reads the file, and getCodeList builds the list and the letter index. getLetters returns null
 * until getCodeList has run.
 */
package com.iqiyi.loginui.customwidgets.countrycode;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class CountryCodeData {

    /**
     * Static, so every instance shares it. updateSelected replaces its entry at index 0, and that
     * choice lasts as long as the class stays loaded.
     */
    private static ArrayList<CountryCodeItem> commonUsed = new ArrayList<CountryCodeItem>();

    /**
     * Set to 11 in the static block: the replaceable first slot plus ten fixed entries.
     */
    private static int usualLength = 0;

    private boolean isUseCN = false;

    private ArrayList<String> letters;

    private ArrayList<CountryCodeItem> codeList;

    public CountryCodeData(Context context, boolean isUseCN) {
        // isUseCN must be set before readAccessFile, which reads it to choose each head letter.
        this.isUseCN = isUseCN;
        this.codeList = readAccessFile(context);
    }

    static {

        // Slot 0 holds the most recently picked country. It starts as China and is replaced by
        // updateSelected.
        commonUsed.add(0, new CountryCodeItem(100042, "+86", "China", "\u4e2d\u56fd\u5927\u9646", "CN"));

        commonUsed.add(new CountryCodeItem(100042, "+86", "China", "\u4e2d\u56fd\u5927\u9646", "CN"));
        commonUsed.add(new CountryCodeItem(100174, "+886", "Taiwan", "\u4e2d\u56fd\u53f0\u6e7e", "TW"));
        commonUsed.add(new CountryCodeItem(100076, "+852", "Hong Kong SAR China", "\u4e2d\u56fd\u9999\u6e2f", "HK"));
        commonUsed.add(new CountryCodeItem(100105, "+853", "Macao SAR China", "\u4e2d\u56fd\u6fb3\u95e8", "MO"));
        commonUsed.add(new CountryCodeItem(100088, "+81", "Japan", "\u65e5\u672c", "JP"));
        commonUsed.add(new CountryCodeItem(100093, "+82", "Korea", "\u97e9\u56fd", "KR"));
        commonUsed.add(new CountryCodeItem(100188, "+1", "United States of America", "\u7f8e\u56fd", "US"));
        commonUsed.add(new CountryCodeItem(100037, "+1", "Canada", "\u52a0\u62ff\u5927", "CA"));
        commonUsed.add(new CountryCodeItem(100187, "+44", "United Kiongdom", "\u82f1\u56fd", "GB"));
        commonUsed.add(new CountryCodeItem(100016, "+61", "Australia", "\u6fb3\u5927\u5229\u4e9a", "AU"));
        usualLength = commonUsed.size();
    }

    // 按照中文拼音排序
    public class LetterComparatorCN implements Comparator<Object> {

        @Override
        public int compare(Object arg0, Object arg1) {
            CountryCodeItem obj1 = (CountryCodeItem) arg0;
            CountryCodeItem obj2 = (CountryCodeItem) arg1;
            return obj1.pinyin.compareTo(obj2.pinyin);
        }
    }

    // 按照英文字母排序
    public class LetterComparatorEN implements Comparator<Object> {

        @Override
        public int compare(Object arg0, Object arg1) {
            CountryCodeItem obj1 = (CountryCodeItem) arg0;
            CountryCodeItem obj2 = (CountryCodeItem) arg1;
            return obj1.country_name_en.compareTo(obj2.country_name_en);
        }
    }

    /**
     * The list must already be common-used entries followed by sorted items. The scan starts at
     * the second sorted item (index 12), taking "A" as the first item's letter, and inserts a
     * header row before each item whose letter differs. The inserted row takes index i, and the
     * triggering item moves to i+1, where it now matches lastHeader.
     */
    private void insertSubTitle() {
        letters = new ArrayList<String>();
        // The common-used label, then "A". These two letters go in for the block and section added
        // below the loop.
        letters.add("\u5e38");
        letters.add("A");

        String lastHeader = "A";
        for (int i = usualLength + 1; i < codeList.size(); i++) {
            String header = codeList.get(i).headLetter;
            if (!header.equals(lastHeader)) {
                lastHeader = header;
                codeList.add(i, new CountryCodeItem(header, header, true));
                letters.add(lastHeader);
            }
        }//countrylist中插入归类元素

        // Inserted at 1, so slot 0 stays first. The fixed entries then sit at 2..11, which puts
        // the first sorted item at 12. The "A" header goes in at 12, just before that item.
        codeList.add(1, new CountryCodeItem("In Common Used", "\u5e38\u7528\u5730\u533a", true));
        codeList.add(usualLength + 1, new CountryCodeItem("A", "A", true));
    }

    /**
     * Each call sorts a copy of the current list, prepends the common-used entries as they stand
     * at that moment and rebuilds letters. A pick made through updateSelected therefore shows up
     * in lists built afterwards.
     */
    public ArrayList<CountryCodeItem> getCodeList() {
        CountryCodeItem[] temp = codeList.toArray(new CountryCodeItem[0]);

        Arrays.sort(temp, isUseCN ? new LetterComparatorCN() : new LetterComparatorEN());
        codeList = new ArrayList<CountryCodeItem>(Arrays.asList(temp));

        codeList.addAll(0, commonUsed);

        insertSubTitle();
        return codeList;
    }

    public ArrayList<String> getLetters() {
        return letters;
    }

    /**
     * The asset is read in one go, with available() as its size. Any read error leaves fileCont
     * empty and returns an empty list.
     */
    public ArrayList<CountryCodeItem> readAccessFile(Context context) {
        String fileCont = "";
        try {
            InputStream is = context.getResources().getAssets().open("Country_Code.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();

            fileCont = new String(EncodingUtils.getString(buffer, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<CountryCodeItem> list = new ArrayList<CountryCodeItem>();
        if (fileCont == null || fileCont.isEmpty()) {
            return list;
        }

        try {
            JSONArray json = new JSONArray(fileCont);
            CountryCodeItem item = null;
            int size = json.length();
            Gson gson = new Gson();

            for (int i = 0; i < size; i++) {
                item = gson.fromJson(json.get(i).toString(), CountryCodeItem.class);
                try {
                    // If the pinyin conversion throws, the English name is used instead, so
                    // sorting and head letters still have a string.
                    String pinyinEN = HanziToPinyin.getInstance().getPinYin(item.country_name_cn);
                    item.pinyin = pinyinEN;
                } catch (Exception e) {
                    e.getMessage();
                    item.pinyin = item.country_name_en;
                }

                item.headLetter = isUseCN ? item.pinyin.substring(0, 1) : item.country_name_en.substring(0, 1);

                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Changes the static list, so every later CountryCodeData sees this item in slot 0.
     */
    public void updateSelected(CountryCodeItem item) {
        commonUsed.set(0, item);
    }
}
