/*
 * Holds seven String fields behind plain accessors, each null until set; nothing is parsed,
 * trimmed or validated.
 */
package com.obveria.jmyx.entity;

public class SeconhandListEntity {
    private String id;
    private String zh_title;
    /**
     * A price held as text; numeric use needs parsing by the caller, and a non-number only fails
     * there.
     */
    private String zh_price;
    private String zh_pic;
    private String zh_username;
    /**
     * Stored as any string, with no phone-number format enforced.
     */
    private String zh_tel;
    /**
     * Kept as given; nothing checks that it is a well-formed address.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_title() {
        return zh_title;
    }

    public void setZh_title(String zh_title) {
        this.zh_title = zh_title;
    }

    public String getZh_price() {
        return zh_price;
    }

    public void setZh_price(String zh_price) {
        this.zh_price = zh_price;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_username() {
        return zh_username;
    }

    public void setZh_username(String zh_username) {
        this.zh_username = zh_username;
    }

    public String getZh_tel() {
        return zh_tel;
    }

    public void setZh_tel(String zh_tel) {
        this.zh_tel = zh_tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
