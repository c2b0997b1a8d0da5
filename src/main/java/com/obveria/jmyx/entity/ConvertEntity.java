/*
 * Holds six string fields with getters and setters and no logic; every field reads null until it
 * is set.
 */
package com.obveria.jmyx.entity;

public class ConvertEntity {
    /**
     * The names namet and mun are used as they are written here, including in their getters and
     * setters.
     */
    private String namet;
    private String mun;
    /**
     * type and times are strings as well, so any number or date they hold must be parsed by the
     * caller.
     */
    private String type;
    private String times;
    private String pic;
    private String url;

    public String getNamet() {
        return namet;
    }

    public void setNamet(String namet) {
        this.namet = namet;
    }

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
