/*
 * Holds one record of nineteen fields, all Strings except zh_typeone, set and read only through
 * plain accessors with no checks. The class is Serializable and declares no serialVersionUID, so
 * the runtime derives one from its structure; adding, removing or retyping a field changes that
 * value, and instances serialized before the change then fail to deserialize. Every field is
 * itself serializable, a String or an int.
 */
package com.obveria.jmyx.entity;

import java.io.Serializable;

public class MePaotuiEntity implements Serializable {
    private String id;
    private String zh_title;
    private String zh_classs;
    private String times;
    /**
     * A text amount; no currency or number format is checked.
     */
    private String zh_pmoney;
    /**
     * The only primitive field: it defaults to 0 rather than null, so an unset value can't be told
     * apart from an explicit 0.
     */
    private int zh_typeone;
    /**
     * mun and num further down are separate fields; setting one never touches the other.
     */
    private String mun;
    private String type;
    private String zh_address_name;
    private String zh_over_name;
    private String nickname;
    private String userpic;
    private String num;
    private String zh_tels;
    private String zh_desc;
    /**
     * zh_address_lat and zh_address_lng pair with zh_address_name, as zh_over_lat and zh_over_lng
     * pair with zh_over_name. The coordinates are kept as text, so using them needs parsing, e.g.
     * Double.parseDouble on each, and a malformed value throws NumberFormatException at that
     * point, not here.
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

    public String getZh_classs() {
        return zh_classs;
    }

    public void setZh_classs(String zh_classs) {
        this.zh_classs = zh_classs;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getZh_pmoney() {
        return zh_pmoney;
    }

    public void setZh_pmoney(String zh_pmoney) {
        this.zh_pmoney = zh_pmoney;
    }

    public int getZh_typeone() {
        return zh_typeone;
    }

    public void setZh_typeone(int zh_typeone) {
        this.zh_typeone = zh_typeone;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getZh_tels() {
        return zh_tels;
    }

    public void setZh_tels(String zh_tels) {
        this.zh_tels = zh_tels;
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
