/*
 * Parses a unicast tag response body straight into UnicastTagList. It then wraps the bean in an
 * EntryResponseInter whose status is taken from the bean's own fields.
 */
package com.baidu.dueros.libopenapi;

import android.text.TextUtils;

import com.baidu.dueros.libopenapi.bean.UnicastTagList;
import com.google.gson.Gson;

public class UnicastTagListParser extends BaseParser {
    public UnicastTagListParser() {
        super(UnicastTagList.class);
    }

    @Override
    public EntryResponseInter<UnicastTagList> parse(String responseText) {

        // Null or empty text, a null Gson result and any parse exception all return null instead
        // of a response.
        if (!TextUtils.isEmpty(responseText)) {
            UnicastTagList unicastTagList;
            try {
                unicastTagList = new Gson().fromJson(responseText, UnicastTagList.class);
                if (unicastTagList == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }

            EntryResponseInter<UnicastTagList> responseInter = new EntryResponseInter<UnicastTagList>();
            responseInter.setData(unicastTagList);
            // The Status is built from the bean's status code and its msg field.
            responseInter.setStatus(new Status(unicastTagList.getStatus(), unicastTagList.getMsg()));
            return responseInter;
        }
        return null;
    }
}
