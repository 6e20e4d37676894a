/*
 * Parses a music tag response body straight into MusicTagList. It then wraps the bean in an
 * EntryResponseInter whose status is taken from the bean's own fields.
 */
package com.baidu.dueros.libopenapi;

import android.text.TextUtils;

import com.baidu.dueros.libopenapi.bean.MusicTagList;
import com.google.gson.Gson;

public class MusicTagListParser extends BaseParser {
    public MusicTagListParser() {
        super(MusicTagList.class);
    }

    @Override
    public EntryResponseInter<MusicTagList> parse(String responseText) {

        // Null or empty text, a null Gson result and any parse exception all return null instead
        // of a response.
        if (!TextUtils.isEmpty(responseText)) {
            MusicTagList musicTagList;
            try {
                musicTagList = new Gson().fromJson(responseText, MusicTagList.class);
                if (musicTagList == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }

            EntryResponseInter<MusicTagList> responseInter = new EntryResponseInter<MusicTagList>();
            responseInter.setData(musicTagList);
            // The bean's getStatus value becomes the Status code, and its getCode value is passed
            // as the message.
            responseInter.setStatus(new Status(musicTagList.getStatus(), musicTagList.getCode()));
            return responseInter;
        }
        return null;
    }
}
