package ota.upgrade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One upgrade task of a package as the server sends it (see OtaInfo.mergeTasks), with the files it
 * brings. The file list is read from "files", or from a "fileset" object's "list"; getFileList
 * writes the same keys back.
 */
public class UpgradeTasks {
    public String pkg;
    public String taskUpdateTime;
    public boolean fromSession;
    public String packageType;
    public String taskId;
    public String info;
    public String iconUrl;
    public String label;
    public JSONObject tplMap;
    public JSONObject userData;
    public String version;
    public boolean limit;
    public String sessionId;
    public boolean rollback;
    public String rollbackTaskId;
    public int rollbackType;
    public boolean pcdnAvailable;
    public boolean fromCache;
    /** A task the server marks as not to be shown (its check result is not reported to the app). */
    public boolean hidden;
    /** Set once the task's package was installed from a local file. */
    public boolean localInstalled;
    public final List<PackageUpdate> files = new ArrayList<>();

    public static class PackageUpdate {
        public String packageName;
        public String version;
        public String newVersion;
        public String taskId;
        public String fileName;
        public String kind = "";
        public String format = "";
        public String url;
        public int type;
        public int status;
        public int mode;
        public int updType;
        public int fromCache;
        public long size;
        public long fileSize;
        public boolean encrypted;
        public boolean cdnFile;
        public boolean parallelCheck;
        public boolean ignored;
        public String sha1 = "";
        public boolean useSha256;
        public boolean rollback;

        public static PackageUpdate fromJson(JSONObject json, String pkg, String taskId, String version) {
            PackageUpdate update = new PackageUpdate();
            update.packageName = json.optString("package", pkg);
            update.version = json.optString("version", version);
            update.newVersion = update.version;
            update.taskId = taskId;
            update.fileName = json.optString("file_name");
            update.kind = json.optString("kind");
            update.format = json.optString("format");
            update.url = json.optString("url");
            update.type = json.optInt("type");
            update.status = json.optInt("status");
            update.mode = json.optInt("mode", 1);
            update.updType = json.optInt("updtype");
            update.size = json.optLong("size");
            update.fileSize = json.optLong("filesize", update.size);
            update.encrypted = json.optBoolean("encrypted");
            update.cdnFile = json.optBoolean("cdn_file");
            update.parallelCheck = json.optBoolean("parallel_check");
            update.sha1 = json.optString("sha1");
            update.useSha256 = json.optBoolean("use_sha256", update.cdnFile);
            update.rollback = json.optBoolean("rollback");
            return update;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("package", packageName);
            json.put("version", version);
            json.put("file_name", fileName);
            json.put("kind", kind);
            json.put("format", format);
            json.put("url", url);
            json.put("type", type);
            json.put("status", status);
            json.put("mode", mode);
            json.put("updtype", updType);
            json.put("size", size);
            json.put("filesize", fileSize);
            json.put("encrypted", encrypted);
            json.put("cdn_file", cdnFile);
            json.put("parallel_check", parallelCheck);
            json.put("sha1", sha1);
            json.put("use_sha256", useSha256);
            json.put("rollback", rollback);
            return json;
        }
    }

    /** Reads the task's "files" array; returns how many files it holds. */
    public int parseFiles(JSONObject json) {
        return addFiles(json.optJSONArray("files"));
    }

    /** Reads a "fileset" object's "list" array; returns how many files it holds. */
    public int parseFileSet(JSONObject fileSet) {
        return addFiles(fileSet.optJSONArray("list"));
    }

    private int addFiles(JSONArray array) {
        files.clear();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    files.add(PackageUpdate.fromJson(json, pkg, taskId, version));
                }
            }
        }
        return files.size();
    }

    public JSONArray getFileList() throws JSONException {
        JSONArray array = new JSONArray();
        for (PackageUpdate update : files) {
            array.put(update.toJson());
        }
        return array;
    }

    public long getFileSize() {
        long total = 0;
        for (PackageUpdate update : files) {
            total += update.fileSize;
        }
        return total;
    }

    /** The highest update type among the task's files (0 without files). */
    public int getUpdateType() {
        int type = 0;
        for (PackageUpdate update : files) {
            type = Math.max(type, update.updType);
        }
        return type;
    }
}
