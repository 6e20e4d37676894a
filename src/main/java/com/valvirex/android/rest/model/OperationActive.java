package com.valvirex.android.rest.model;

/**
 * An operation activity pushed to the app (subType 19): its id, kind, picture and page address.
 */
public class OperationActive {

    private String id;
    private int type;
    private String image1;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The kinds of activity; a LAYER one is shown as a chat box notice. */
    public enum OperationActivityType {
        LAYER(1);

        private final int type;

        OperationActivityType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
