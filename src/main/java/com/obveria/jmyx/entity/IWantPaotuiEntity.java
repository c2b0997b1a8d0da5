/*
 * Holds one task record of fourteen string fields with getters and setters and no logic. The class
 * is Serializable, and every field is a String, so the whole object can be serialized. Two places
 * are each described by a name together with a lat and lng pair.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;

public class IWantPaotuiEntity implements Serializable {
    private String id;
    private String zh_title;
    /**
     * zh_class and zh_classs are separate fields whose names differ by one letter; their getters
     * are getZh_class and getZh_classs, and it is easy to mix them up.
     */
    private String zh_class;
    private String zh_classs;
    /**
     * time stays a string, and any parsing or formatting is left to the caller.
     */
    private String time;
    /**
     * zh_pmoney is text, so it must be parsed before any arithmetic; for example, the string
     * "12.5" becomes the number 12.5 only after Double.parseDouble.
     */
    private String zh_pmoney;
    private String zh_address_name;
    private String zh_over_name;
    private String zh_typeone;
    private String zh_desc;
    /**
     * The address point is zh_address_lat with zh_address_lng, and the over point is zh_over_lat
     * with zh_over_lng; all four are strings and must be parsed before they are used as
     * coordinates.
     */
    private String zh_address_lat;
    private String zh_address_lng;
    private String zh_over_lat;
    private String zh_over_lng;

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

    public String getZh_class() {
        return zh_class;
    }

    public void setZh_class(String zh_class) {
        this.zh_class = zh_class;
    }

    public String getZh_classs() {
        return zh_classs;
    }

    public void setZh_classs(String zh_classs) {
        this.zh_classs = zh_classs;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZh_pmoney() {
        return zh_pmoney;
    }

    public void setZh_pmoney(String zh_pmoney) {
        this.zh_pmoney = zh_pmoney;
    }

    public String getZh_address_name() {
        return zh_address_name;
    }

    public void setZh_address_name(String zh_address_name) {
        this.zh_address_name = zh_address_name;
    }

    public String getZh_over_name() {
        return zh_over_name;
    }

    public void setZh_over_name(String zh_over_name) {
        this.zh_over_name = zh_over_name;
    }

    public String getZh_typeone() {
        return zh_typeone;
    }

    public void setZh_typeone(String zh_typeone) {
        this.zh_typeone = zh_typeone;
    }

    public String getZh_desc() {
        return zh_desc;
    }

    public void setZh_desc(String zh_desc) {
        this.zh_desc = zh_desc;
    }

    public String getZh_address_lat() {
        return zh_address_lat;
    }

    public void setZh_address_lat(String zh_address_lat) {
        this.zh_address_lat = zh_address_lat;
    }

    public String getZh_address_lng() {
        return zh_address_lng;
    }

    public void setZh_address_lng(String zh_address_lng) {
        this.zh_address_lng = zh_address_lng;
    }

    public String getZh_over_lat() {
        return zh_over_lat;
    }

    public void setZh_over_lat(String zh_over_lat) {
        this.zh_over_lat = zh_over_lat;
    }

    public String getZh_over_lng() {
        return zh_over_lng;
    }

    public void setZh_over_lng(String zh_over_lng) {
        this.zh_over_lng = zh_over_lng;
    }
}
