/*
 * Card item data that holds a list of query strings, treats the card as invalid when that list is
 * null or empty, and joins the list into queryStr with CRLF separators.
 */
package com.baidu.duer.superapp.business.phonecall.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallCardInfo extends BaseItemData {
    public List<String> querys = new ArrayList<>();
    public String queryStr = "";

    @Override
    public boolean isInvalid() {
        return querys == null || querys.isEmpty();
    }

    @Override
    public void postProcess() {
        StringBuilder builder = new StringBuilder();
        if (querys != null && querys.size() > 0) {
            int size = querys.size();
            for (int i = 0; i < size; i++) {
                // Adds a separator after every item but the last, so ["a","b","c"] becomes
                // "a\r\nb\r\nc" and a single item gets none.
                if (size > 1 && i < size - 1) {
                    builder.append(querys.get(i));
                    builder.append("\r\n");
                } else {
                    builder.append(querys.get(i));
                }
            }
        }
        // Becomes the empty string when querys is null or empty.
        queryStr = builder.toString();
    }
}
