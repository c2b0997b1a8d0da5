/*
 * Holds a pic string and a new_url string with getters and setters.
 */
package com.obveria.jmyx.entity;

public class HightLifeSilEntity {
    private String pic;
    /**
     * Stored as it is given, with no check on its form.
     */
    private String new_url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNew_url() {
        return new_url;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }
}
