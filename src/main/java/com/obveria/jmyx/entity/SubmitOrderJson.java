/*
 * Holds two Strings, an int zh_num and a double zh_price behind plain accessors.
 */
package com.obveria.jmyx.entity;

public class SubmitOrderJson {
    private String zh_goodid;
    private String zh_name;
    /**
     * Primitives default to 0 and 0.0, so an unset zh_num or zh_price reads as zero rather than
     * null; negative values pass unchecked.
     */
    private int zh_num;
    private double zh_price;

    public String getZh_goodid() {
        return zh_goodid;
    }

    public void setZh_goodid(String zh_goodid) {
        this.zh_goodid = zh_goodid;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public int getZh_num() {
        return zh_num;
    }

    public void setZh_num(int zh_num) {
        this.zh_num = zh_num;
    }

    public double getZh_price() {
        return zh_price;
    }

    public void setZh_price(double zh_price) {
        this.zh_price = zh_price;
    }
}
