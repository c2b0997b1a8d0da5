/*
 * Holds a pic, a news_url and a zh_discount as plain Strings; allbean's PicBean extends it, so
 * these fields also fill each entry of allbean's pic list.
 */
package com.obveria.jmyx.entity;

public class SilderImageEntity {
    private String pic;
    private String news_url;
    private String zh_discount;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getZh_discount() {
        return zh_discount;
    }

    public void setZh_discount(String zh_discount) {
        this.zh_discount = zh_discount;
    }
}
