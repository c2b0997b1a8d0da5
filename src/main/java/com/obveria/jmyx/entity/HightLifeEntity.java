/*
 * Holds one listing record of eleven fields with getters and setters and no logic. Ten of the
 * fields are strings, and zh_omun is a float, so it reads 0.0 when unset while the string fields
 * read null.
 */
package com.obveria.jmyx.entity;

public class HightLifeEntity {
    private String id;
    private String zh_name;
    private String zh_pica;
    private String zh_address;
    private String cat_type;
    /**
     * zh_zmun is a string while zh_omun next to it is a float, so zh_zmun must be parsed before
     * the two can be used together in arithmetic.
     */
    private String zh_zmun;
    private float zh_omun;
    private String zh_top;
    private String url;
    /**
     * otype and cat_type are plain strings, and this class defines no set of allowed values for
     * them.
     */
    private String otype;
    /**
     * Kept as text as well, so it holds whatever string it was given and must be parsed before it
     * is used as a number.
     */
    private String zh_discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_pica() {
        return zh_pica;
    }

    public void setZh_pica(String zh_pica) {
        this.zh_pica = zh_pica;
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

    public String getZh_top() {
        return zh_top;
    }

    public void setZh_top(String zh_top) {
        this.zh_top = zh_top;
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

    public String getZh_discount() {
        return zh_discount;
    }

    public void setZh_discount(String zh_discount) {
        this.zh_discount = zh_discount;
    }
}
