/*
 * Holds two strings, top_pic_url and url, with getters and setters.
 */
package com.obveria.jmyx.entity;

public class GuangGaoModel {
    private String top_pic_url;
    /**
     * Both values are stored as they are given; nothing here checks them or builds them.
     */
    private String url;

    public String getTop_pic_url() {
        return top_pic_url;
    }

    public void setTop_pic_url(String top_pic_url) {
        this.top_pic_url = top_pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
