/*
 * Converts download records and their byte-range tasks to and from org.json objects. A record's
 * top-level keys are url, location, userAgent, name, path and length, and its ranges go in a tasks
 * array whose elements each hold start, end and already. Writers build this layout from a
 * DownloadBean, optionally with a separate RangeDownloadTask list. Readers rebuild either the
 * range tasks alone or a full DownloadBean with its task beans. In both readers every range takes
 * its URL from the record's location key and shares the record's name, path and user agent.
 */
package app.download3;

import com.baidu.duer.superapp.download.bean.DownloadBean;
import com.baidu.duer.superapp.download.bean.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import download.worker.RangeDownloadTask;

public class DownloadJson {

    /**
     * Does nothing when either argument is null; otherwise puts the six header fields at the top
     * level, replacing keys already present.
     */
    public static void writeBeanFields(JSONObject taskJson, DownloadBean data) throws JSONException {
        if (taskJson == null || data == null) {
            return;
        }
        taskJson.put("url", data.getUrl());
        taskJson.put("location", data.getLocation());
        taskJson.put("userAgent", data.getUserAgent());
        taskJson.put("name", data.getName());
        taskJson.put("path", data.getPath());
        taskJson.put("length", data.getLength());
    }

    /**
     * Null or empty input gives null; malformed JSON is only printed, leaving object null so
     * readTaskList also returns null.
     */
    public static List<RangeDownloadTask> parseTaskList(String json) {
        JSONObject object = null;
        if (json == null || "".equals(json)) {
            return null;
        }
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return readTaskList(object);
    }

    public static List<RangeDownloadTask> readTaskList(JSONObject taskJson) {
        if (taskJson == null) {
            return null;
        }
        // A missing or empty tasks array yields null, not an empty list, so callers must
        // null-check.
        JSONArray jsonArr = taskJson.optJSONArray("tasks");
        if (jsonArr == null || jsonArr.length() == 0) {
            return null;
        }
        List<RangeDownloadTask> tasks = new ArrayList<RangeDownloadTask>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            DownloadTaskBean.Builder taskBuilder = new DownloadTaskBean.Builder();
            // Only start, end and already differ per element; a missing number reads as 0 through
            // optLong.
            taskBuilder
                    .url(taskJson.optString("location"))
                    .name(taskJson.optString("name"))
                    .path(taskJson.optString("path"))
                    .userAgent(taskJson.optString("userAgent"))
                    .start(obj.optLong("start"))
                    .end(obj.optLong("end"))
                    .already(obj.optLong("already"));

            DownloadTaskBean taskData = taskBuilder.build();
            RangeDownloadTask task = new RangeDownloadTask(taskData);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Writes nothing for a null or empty list, so the output has no tasks key and reading it back
     * gives null.
     */
    public static void writeTaskList(JSONObject taskJson, List<RangeDownloadTask> tasks) throws JSONException {
        if (taskJson == null || tasks == null || tasks.size() == 0) {
            return;
        }
        JSONArray jsonArr = new JSONArray();
        for (RangeDownloadTask task : tasks) {
            JSONObject obj = new JSONObject();
            obj.put("start", task.getTaskBean().getStart());
            obj.put("end", task.getTaskBean().getEnd());
            // already is read from the task itself, while start and end come from its bean.
            obj.put("already", task.getAlready());
            jsonArr.put(obj);
        }
        taskJson.put("tasks", jsonArr);
    }

    /***************bean to json***************/
    public static JSONObject beanToJson(final DownloadBean data) {
        // Unlike writeBeanFields this omits userAgent, so jsonToBean on this output gets
        // optString's default for it.
        JSONObject data_json = new JSONObject();
        try {
            data_json.put("url", data.getUrl());
            data_json.put("location", data.getLocation());
            data_json.put("name", data.getName());
            data_json.put("path", data.getPath());
            data_json.put("length", data.getLength());
            List<DownloadTaskBean> tasks = data.getDownloadTaskBeanList();
            if (tasks != null && tasks.size() > 0) {
                JSONArray jsonArr = new JSONArray();
                for (DownloadTaskBean task : tasks) {
                    JSONObject obj = new JSONObject();
                    obj.put("start", task.getStart());
                    obj.put("end", task.getEnd());
                    obj.put("already", task.getAlready());
                    jsonArr.put(obj);
                }
                data_json.put("tasks", jsonArr);
            }
        } catch (JSONException e) {
            // Any JSONException discards the partly built object and returns null;
            // beanToJsonWithTasks does the same.
            data_json = null;
            e.printStackTrace();
        }
        return data_json;
    }

    /**
     * Combines writeBeanFields and writeTaskList into the layout that readTaskList and jsonToBean
     * read back.
     */
    public static JSONObject beanToJsonWithTasks(DownloadBean data, List<RangeDownloadTask> tasks) {
        JSONObject taskJson = new JSONObject();
        try {
            writeBeanFields(taskJson, data);
            writeTaskList(taskJson, tasks);
        } catch (JSONException e) {
            taskJson = null;
            e.printStackTrace();
        }
        return taskJson;
    }

    /**
     * Null, empty or unparsable input returns null.
     */
    public static DownloadBean parseBean(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }
        try {
            return jsonToBean(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***************json to bean***************/
    public static DownloadBean jsonToBean(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        DownloadBean.Builder downloadBuilder = new DownloadBean.Builder();
        downloadBuilder
                .url(jsonObj.optString("url"))
                .name(jsonObj.optString("name"))
                .userAgent(jsonObj.optString("userAgent"))
                .path(jsonObj.optString("path"))
                .length(jsonObj.optLong("length"));

        DownloadBean data = downloadBuilder.build();
        // location is set on the built bean instead of through the builder.
        data.setLocation(jsonObj.optString("location"));
        JSONArray jsonArr = jsonObj.optJSONArray("tasks");
        // A record with no ranges is rejected whole, returning null even though its header fields
        // were read.
        if (jsonArr == null || jsonArr.length() == 0) {
            return null;
        }
        List<DownloadTaskBean> tasks = new ArrayList<DownloadTaskBean>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            DownloadTaskBean.Builder builder = new DownloadTaskBean.Builder();
            builder
                    .url(jsonObj.optString("location"))
                    .name(jsonObj.optString("name"))
                    .path(jsonObj.optString("path"))
                    .userAgent(jsonObj.optString("userAgent"))
                    .start(obj.optLong("start"))
                    .end(obj.optLong("end"))
                    .already(obj.optLong("already"));
            DownloadTaskBean taskData = builder.build();
            tasks.add(taskData);
        }
        data.setDownloadTaskBeanList(tasks);
        return data;
    }
}
