/*
 * Serializable holder for one hint entry: source and target text, a URL, a title, an id, an
 * integer language flag and a left-side flag. Every field is reached only through plain getters
 * and setters, with no validation or defaults beyond Java's own.
 */
package com.baidu.duer.superapp.trans.data;

import java.io.Serializable;

public class HintData implements Serializable{

    private String from;
    private String to;
    private String url;
    private int languageFlag;
    private String title;
    /**
     * Backs both isLeft() and setLeft(); it is false until set, just as languageFlag is 0 and the
     * strings are null.
     */
    private boolean isLeft;
    private String id;

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public int getLanguageFlag() {
        return languageFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguageFlag(int languageFlag) {
        this.languageFlag = languageFlag;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
