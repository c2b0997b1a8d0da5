/*
 * Holds eight fields, seven Strings and one float, behind plain accessors with no checks; the
 * Strings start as null.
 */
package com.obveria.jmyx.entity;

public class MeShopCollectionEntity {
    private String zh_shop_id;
    private String zh_name;
    private String zh_pic;
    private String zh_address;
    private String cat_type;
    private String zh_zmun;
    /**
     * The only numeric field, unlike the similar zh_zmun above. As a float it starts at 0.0 rather
     * than null and holds a binary approximation, e.g. 4.7f is not exactly 4.7, so compare it with
     * a tolerance rather than ==.
     */
    private float zh_omun;
    /**
     * Stored as given; nothing checks that it is a well-formed address.
     */
    private String url;

    public String getZh_shop_id() {
        return zh_shop_id;
    }

    public void setZh_shop_id(String zh_shop_id) {
        this.zh_shop_id = zh_shop_id;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_pic() {
        return zh_pic;
    }

    public void setZh_pic(String zh_pic) {
        this.zh_pic = zh_pic;
    }

    public String getZh_address() {
        return zh_address;
    }

    public void setZh_address(String zh_address) {
        this.zh_address = zh_address;
    }

    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public String getZh_zmun() {
        return zh_zmun;
    }

    public void setZh_zmun(String zh_zmun) {
        this.zh_zmun = zh_zmun;
    }

    public float getZh_omun() {
        return zh_omun;
    }

    public void setZh_omun(float zh_omun) {
        this.zh_omun = zh_omun;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
