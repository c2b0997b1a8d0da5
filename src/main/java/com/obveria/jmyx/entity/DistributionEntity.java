/*
 * Holds a title, a picture and a news URL, all as strings, with plain getters and setters.
 */
package com.obveria.jmyx.entity;

public class DistributionEntity {
    private String title;
    private String pic;
    /**
     * Stored exactly as it is given; nothing here checks its form.
     */
    private String news_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
}
