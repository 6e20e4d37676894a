package app.download2;

import org.json.JSONObject;

/**
 * One image a page asks for (imgToBase64): its key (given back with the result), address and the size to load it at
 * (Glide's original size when the page gives none).
 */
public class DownloadItem {

    private final String key;

    private final String url;

    private final int width;

    private final int height;

    public DownloadItem(JSONObject json) {
        key = json.optString("key");
        url = json.optString("url");
        width = json.optInt("width", Integer.MIN_VALUE);
        height = json.optInt("height", Integer.MIN_VALUE);
    }

    public boolean isValid() {
        return url != null && !url.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
