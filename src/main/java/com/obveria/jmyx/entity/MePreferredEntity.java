/*
 * Holds one record of ten String fields behind plain getters and setters, each null until set and
 * never checked. Nothing links the fields: zh_moneys and zh_money are independent values, and so
 * are lefturl and righturl.
 */
package com.obveria.jmyx.entity;

public class MePreferredEntity {
    private String id;
    private String zh_orders;
    private String zh_time;
    private String cc;
    /**
     * Held as text; numeric use needs parsing, since as Strings "10" orders before "9".
     */
    private String zh_num;
    /**
     * Distinct from zh_money just below despite the similar name; the two setters must not be
     * swapped.
     */
    private String zh_moneys;
    private String zh_money;
    private String zh_order_type;
    private String lefturl;
    private String righturl;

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

    public String getZh_num() {
        return zh_num;
    }

    public void setZh_num(String zh_num) {
        this.zh_num = zh_num;
    }

    public String getZh_moneys() {
        return zh_moneys;
    }

    public void setZh_moneys(String zh_moneys) {
        this.zh_moneys = zh_moneys;
    }

    public String getZh_money() {
        return zh_money;
    }

    public void setZh_money(String zh_money) {
        this.zh_money = zh_money;
    }

    public String getZh_order_type() {
        return zh_order_type;
    }

    public void setZh_order_type(String zh_order_type) {
        this.zh_order_type = zh_order_type;
    }

    public String getLefturl() {
        return lefturl;
    }

    public void setLefturl(String lefturl) {
        this.lefturl = lefturl;
    }

    public String getRighturl() {
        return righturl;
    }

    public void setRighturl(String righturl) {
        this.righturl = righturl;
    }
}
