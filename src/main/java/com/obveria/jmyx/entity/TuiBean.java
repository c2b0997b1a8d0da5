/*
 * Holds five String fields, img, zh_name, zh_discount, url and otype, behind plain accessors; each
 * is null until set.
 */
package com.obveria.jmyx.entity;

public class TuiBean {
    private String img;
    private String zh_name;
    /**
     * Text, so any numeric use needs parsing; otype below is likewise only ever a String.
     */
    private String zh_discount;
    private String url;
    private String otype;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_discount() {
        return zh_discount;
    }

    public void setZh_discount(String zh_discount) {
        this.zh_discount = zh_discount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }
}
