/*
 * Parses a JSON string into a DataBean using fastjson.
 */
package app.json;

import com.alibaba.fastjson.JSON;

import bean.DataBean;

public class JsonUtils {

    public static DataBean fromJson(String data) {
        return JSON.parseObject(data, DataBean.class);
    }
}
