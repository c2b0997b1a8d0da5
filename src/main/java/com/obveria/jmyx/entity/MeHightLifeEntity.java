/*
 * Holds one record of twelve String fields, each reached only through its own getter and setter,
 * with no parsing, validation or copying. Every field starts as null, and the accessor names keep
 * the fields' underscores, as getZh_orders for zh_orders, so a field and its accessor pair must be
 * renamed together.
 */
package com.obveria.jmyx.entity;

public class MeHightLifeEntity {
    private String id;
    private String zh_orders;
    private String zh_name;
    /**
     * Stored exactly as given; no date or time format is enforced here, so comparing two records
     * by this value is a text comparison.
     */
    private String zh_time;
    private String cc;
    private String mun;
    /**
     * Text, not a number: any arithmetic on it needs parsing by the caller, and a non-numeric
     * value only fails there.
     */
    private String allprice;
    private String zh_order_type;
    private String zh_shopid;
    private String comment;
    private String shop_tel;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_orders() {
        return zh_orders;
    }

    public void setZh_orders(String zh_orders) {
        this.zh_orders = zh_orders;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getZh_time() {
        return zh_time;
    }

    public void setZh_time(String zh_time) {
        this.zh_time = zh_time;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getZh_order_type() {
        return zh_order_type;
    }

    public void setZh_order_type(String zh_order_type) {
        this.zh_order_type = zh_order_type;
    }

    public String getZh_shopid() {
        return zh_shopid;
    }

    public void setZh_shopid(String zh_shopid) {
        this.zh_shopid = zh_shopid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
