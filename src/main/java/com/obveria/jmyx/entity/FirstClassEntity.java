/*
 * Holds a cateImage string and an id; IndexButtomListViewEntity has these same two fields plus a
 * goods list.
 */
package com.obveria.jmyx.entity;

public class FirstClassEntity {
    private String cateImage;
    private String id;

    public String getCateImage() {
        return cateImage;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
