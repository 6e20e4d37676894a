package com.valvirex.vulture.manager.report;

/**
 * One event report as the statistics server takes it: the collection it goes to and its content.
 */
public class CollectionReport {
    private String collection;
    private Object content;

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
